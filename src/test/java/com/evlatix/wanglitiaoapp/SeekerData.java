package com.evlatix.wanglitiaoapp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Seeker tests' data (jobs as a company's posting stores them, configuration ids) and taps the runner lacks. */
final class SeekerData {
    private SeekerData() {
    }

    /** The id of a category of the server configuration (type 1 full-time, 2 part-time, 3 area, 4 report). */
    static int cat(int type, String name) throws Exception {
        for (JsonElement e : StubServer.get().conf.get(4).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsInt() == type && c.get("category").getAsString().equals(name)) return c.get("id").getAsInt();
        }
        throw new AssertionError("no category " + name);
    }

    /** The kid of a configuration keyword. */
    static int kw(int type, String word) throws Exception {
        for (JsonElement e : StubServer.get().conf.get(0).getAsJsonArray()) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("type").getAsInt() == type && k.get("keyword").getAsString().equals(word)) return k.get("kid").getAsInt();
        }
        throw new AssertionError("no keyword " + word);
    }

    /** An approved job of the company member, as the posting endpoint stores it; salary from..to a month. */
    static JsonObject job(JsonObject company, int type, String title, int category, int area, int from, int to) throws Exception {
        JsonObject j = new JsonObject();
        int mid = company.get("mid").getAsInt();
        j.addProperty("mid", mid);
        j.addProperty("src_mid", mid);
        j.addProperty("send_mid", mid);
        j.addProperty("src_type", 1);
        j.addProperty("status", 2);
        j.addProperty("type", type);
        j.addProperty("title", title);
        j.addProperty("content", title + "，工作认真负责，待遇从优。");
        j.addProperty("company_name", "示例公司");
        j.addProperty("work_time", "09:00-18:00");
        j.addProperty("work_addr", "民族大道1号");
        j.addProperty("category_ids", String.valueOf(category));
        j.addProperty("work_cateids", String.valueOf(area));
        j.addProperty("walfare_ids", "");
        j.addProperty("sellpoint_ids", "");
        j.addProperty("sellpoints_keyword", "");
        j.addProperty("salary", "[1," + from + "," + to + ",\"\"]");
        j.addProperty("sex_limit", 0);
        j.addProperty("sex", 1);
        StubServer.get().add("job", "jid", j);
        j.add("agent_id", j.get("jid"));
        return j;
    }

    /** The list on the current page of a pager of list fragments. */
    static RecyclerView page(AppRunner app, int pagerId) {
        ViewPager vp = app.view(pagerId);
        long item = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItemId(vp.getCurrentItem());
        Fragment f = ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + item);
        return f.getView().findViewById(R.id.rcv_data);
    }

    /** The texts of one view of every row of a list, laid out tall enough to show them all. */
    static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** Taps the view showing exactly this text (the dialog first, then the screen), or its nearest clickable parent. */
    static AppRunner tap(AppRunner app, String text) {
        Dialog d = app.dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(app.top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' on " + app.describe());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return app.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 20000);
        }
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Turns the wheels of the showing picker dialog to these values and confirms. */
    static AppRunner pick(AppRunner app, int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(app.dialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        return tap(app, "确定");
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }
}
