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

    /** The seeker's filled-in resume base, as the resume endpoints store it. */
    static JsonObject resume(JsonObject seeker) throws Exception {
        JsonObject b = StubServer.get().mine("resumebase", seeker.get("mid").getAsInt());
        b.addProperty("name", "张三");
        b.addProperty("sex", 1);
        b.addProperty("age", 30);
        b.addProperty("birthday", "1995-05");
        b.add("phone", seeker.get("phone"));
        b.addProperty("weixin", "zhangsan88");
        b.addProperty("jizhu_zone", cat(3, "凤岭"));
        b.addProperty("jizhu_addr", "民族大道8号");
        return b;
    }

    /** A full-time job intention of the seeker (with a filled-in resume base). */
    static JsonObject want(JsonObject seeker, String job, String categories) throws Exception {
        resume(seeker);
        JsonObject w = new JsonObject();
        w.add("mid", seeker.get("mid"));
        w.addProperty("type", 1);
        w.addProperty("want_job", job);
        w.addProperty("category_ids", categories);
        w.addProperty("exp_years", 2);
        w.addProperty("expect_salary", "[1,4000,6000,\"\"]");
        w.addProperty("work_cateids", "" + cat(3, "凤岭"));
        w.addProperty("work_city", "青秀区-凤岭");
        return StubServer.get().add("resumewant", "want_id", w);
    }

    /** The list on the current page of a pager of list fragments. */
    static RecyclerView page(AppRunner app, int pagerId) {
        ViewPager vp = app.view(pagerId);
        long item = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItemId(vp.getCurrentItem());
        Fragment f = ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + item);
        return f.getView().findViewById(R.id.rcv_data);
    }

    /** Taps one view of a row of a list. */
    static AppRunner tapRow(AppRunner app, int listId, int position, int id) {
        app.row(listId, position).findViewById(id).performClick();
        return app.settle();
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

    /** With the photo permissions granted, taps the view and picks a small picture in the gallery it opens. */
    static AppRunner photo(AppRunner app, int id) throws Exception {
        android.app.Application a = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(a).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        java.io.File f = new java.io.File(a.getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return app.click(id).answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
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
