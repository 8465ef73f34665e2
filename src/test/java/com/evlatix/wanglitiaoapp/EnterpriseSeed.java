package com.evlatix.wanglitiaoapp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import stub.server.StubServer;

/** Records the enterprise tests start from, as the seekers' and the platform's own actions would leave them. */
final class EnterpriseSeed {
    private EnterpriseSeed() {
    }

    static StubServer s() throws Exception {
        return StubServer.get();
    }

    /** A seeker with a resume and one full-time intention (want) for category 2 (销售代表); answers the want row. */
    static JsonObject seekerWant(String phone, String name, String wantJob) throws Exception {
        int mid = Users.seeker(phone).get("mid").getAsInt();
        JsonObject base = s().mine("resumebase", mid);
        base.addProperty("name", name);
        base.addProperty("sex", 1);
        base.addProperty("age", 25);
        base.addProperty("phone", phone);
        JsonObject w = new JsonObject();
        w.addProperty("mid", mid);
        w.addProperty("type", 1);
        w.addProperty("category_ids", "2");
        w.addProperty("want_job", wantJob);
        w.addProperty("expect_salary", "[1,3000,5000,\"\"]");
        w.addProperty("advantage", "肯吃苦");
        return s().add("resumewant", "want_id", w);
    }

    /** A job of the member with the given status (2 = approved by the platform). */
    static JsonObject job(JsonObject owner, String title, int type, int status) throws Exception {
        JsonObject j = new JsonObject();
        int mid = owner.get("mid").getAsInt();
        for (String k : new String[]{"mid", "src_mid", "send_mid"}) j.addProperty(k, mid);
        j.addProperty("src_type", 1);
        j.addProperty("title", title);
        j.addProperty("type", type);
        j.addProperty("status", status);
        j.addProperty("content", "岗位详情");
        j.addProperty("work_time", "8:00-17:00");
        j.addProperty("company_name", "甲公司");
        j.addProperty("salary", "[1,3000,5000,\"\"]");
        s().add("job", "jid", j);
        j.add("agent_id", j.get("jid"));
        return j;
    }

    /** An application to the job at the given stage. */
    static JsonObject order(JsonObject job, String name, String phone, int status) throws Exception {
        JsonObject o = new JsonObject();
        o.add("jid", job.get("jid"));
        o.add("agent_id", job.get("agent_id"));
        o.add("com_mid", job.get("mid"));
        o.addProperty("mid", 0);
        o.addProperty("user_mid", 0);
        o.addProperty("user_name", name);
        o.addProperty("user_phone", phone);
        o.addProperty("user_sex", 1);
        o.addProperty("order_status", status);
        o.addProperty("show_user_phone", 1);
        o.addProperty("user_want_log_id", 0);
        return s().add("joborder", "order_id", o);
    }

    /** Clicks the view showing exactly this text, in the dialog first, else on the screen. */
    static AppRunner clickText(AppRunner app, String text) {
        Dialog d = app.dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(app.top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " on " + app.describe());
        v.performClick();
        return app.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
