package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.SeekerData.*;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeekerScratchTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void resume() throws Exception {
        JsonObject me = Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        app.click(R.id.tab_my_center);
        app.click(R.id.llt_resumelist);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_edit_resumebase);
        System.out.println("showing " + app.describe());
        app.type(R.id.ct_name, "张三").type(R.id.ct_wechat, "zhangsan88").type(R.id.ct_juzhu_address, "民族大道8号");
        app.click(R.id.llt_education);
        tap(app, "本科");
        app.click(R.id.tv_ok);
        app.click(R.id.llt_date_birth);
        pick(app, 1995, 5);
        app.click(R.id.llt_jizhu_zone);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_switch);
        pick(app, 0, 0);
        System.out.println("showing " + app.describe());
        tap(app, "青秀区");
        tap(app, "凤岭");
        app.click(R.id.tv_save_data);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_ok);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_add_job_resumewant);
        app.type(R.id.ct_want_job, "销售经理");
        app.click(R.id.llt_post_type);
        tap(app, "销售"); tap(app, "销售代表");
        app.click(R.id.tv_ok);
        app.click(R.id.llt_job_experience);
        tap(app, "2年经验");
        app.click(R.id.tv_ok);
        app.click(R.id.llt_salary_expectation);
        pick(app, 3, 2);
        app.click(R.id.llt_work_city);
        app.click(R.id.tv_switch);
        pick(app, 0, 0);
        tap(app, "青秀区"); tap(app, "东盟商务区");
        app.click(R.id.tv_save_data);
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_ok);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("showing " + app.describe());
        System.out.println("rows " + StubServer.get().rows("resumebase") + StubServer.get().rows("resumewant"));
        app.row(R.id.rcv_data1, 0).findViewById(R.id.tv_biographicalNotes_read).performClick();
        app.settle();
        System.out.println("showing " + app.describe());
    }

    @Test
    public void detail() throws Exception {
        JsonObject com = Users.enterprise("13900000009", "示例公司");
        job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        JsonObject me = Users.seeker("13800000001");
        JsonObject base = StubServer.get().mine("resumebase", me.get("mid").getAsInt());
        base.addProperty("name", "张三"); base.addProperty("sex", 1); base.addProperty("phone", "13800000001"); base.addProperty("jizhu_addr", "南宁"); base.addProperty("birthday", "1995-05");
        JsonObject w = new JsonObject(); w.add("mid", me.get("mid")); w.addProperty("type", 1); w.addProperty("want_job", "销售"); w.addProperty("category_ids", "" + cat(1, "销售代表")); w.addProperty("work_cateids", "" + cat(3, "凤岭")); w.addProperty("work_city", "青秀区-凤岭"); w.addProperty("expect_salary", "[1,3000,5000,\"\"]"); w.addProperty("exp_years", 2);
        StubServer.get().add("resumewant", "want_id", w);
        AppRunner app = Users.signIn("13800000001");
        app.row(R.id.rcv_data, 0).findViewById(R.id.llt_item).performClick();
        app.settle();
        System.out.println("showing " + app.describe());
        app.click(R.id.iv_no_collection);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_apply_agent);
        System.out.println("showing " + app.describe());
        app.row(R.id.rcv_data, 0).findViewById(R.id.cb_select).performClick();
        app.settle();
        app.click(R.id.tv_send_data_type);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("showing " + app.describe());
        app.click(R.id.iv_report_info);
        System.out.println("showing " + app.describe());
        tap(app, "虚假信息");
        System.out.println("showing " + app.describe());
        tap(app, "职位信息虚假");
        System.out.println("showing " + app.describe());
        app.type(R.id.ct_input_content, "这个岗位的信息与实际情况严重不符。");
        app.click(R.id.btn_submit);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("showing " + app.describe());
        System.out.println("reports " + StubServer.get().rows("report") + StubServer.get().rows("joborder"));
        app.back();
        app.click(R.id.tab_my_center);
        app.click(R.id.llt_my_collect);
        System.out.println("showing " + app.describe());
        app.back();
        app.click(R.id.llt_already_application);
        System.out.println("showing " + app.describe());
    }

    @Test
    public void look() throws Exception {
        JsonObject com = Users.enterprise("13900000009", "示例公司");
        job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        job(com, 1, "厨师B", cat(1, "厨师"), cat(3, "凤岭"), 6000, 8000);
        job(com, 2, "促销员C", cat(2, "促销员"), cat(3, "凤岭"), 100, 200);
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        System.out.println("showing " + app.describe());
        System.out.println("list " + column(page(app, R.id.vp1), R.id.tv_title));
        app.click(R.id.tv_new_info);
        System.out.println("list " + column(page(app, R.id.vp1), R.id.tv_title));
        app.click(R.id.tv_post);
        System.out.println("showing " + app.describe());
        app.click(R.id.iv_add_label);
        System.out.println("showing " + app.describe());
        tap(app, "销售");
        tap(app, "销售代表");
        System.out.println("showing " + app.describe());
        app.click(R.id.tv_ok);
        System.out.println("showing " + app.describe());
        System.out.println("list " + column(page(app, R.id.vp2), R.id.tv_title));
        app.click(R.id.tab_part_time);
        System.out.println("showing " + app.describe());
        System.out.println("list " + column(page(app, R.id.vp), R.id.tv_title));
    }
}
