/*
 * Covers the seeker's resume hub and its sub-screens against the stub server, asserting both the
 * on-screen lists and the stored rows in resumebase, resumewant and workexp. Each test seeds the
 * seeker in setUp and keeps the result in me. resume and want add the records some screens need
 * before hub signs in and opens the resume list. The helpers area and work fill shared forms and
 * end on the save click. Recycler contents are read with column and driven with tapRow. Lists are
 * therefore checked as whole columns in row order.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.SeekerData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/** The seeker's resume: base info and photo, intentions, job-hunting status, experience, advantage, certificates, education. */
@RunWith(RobolectricTestRunner.class)
public class SeekerResumeTest {
    JsonObject me;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        // Kept per test so resume and want can add records for this same seeded user.
        me = Users.seeker("13800000001");
    }

    static AppRunner hub() {
        // Every test enters the same way: sign in, the my tab, then the resume list.
        return Users.signIn("13800000001").click(R.id.tab_my_center).click(R.id.llt_resumelist);
    }

    /** Picks 广西·南宁 in the area sheet, then a district and one of its zones, and saves. */
    static AppRunner area(AppRunner app, String district, String zone) {
        pick(app.click(R.id.tv_switch), 0, 0);
        return tap(tap(app, district), zone).click(R.id.tv_save_data);
    }

    @Test
    public void baseInfoAndPhoto() throws Exception {
        AppRunner app = hub().click(R.id.tv_edit_resumebase);
        app.type(R.id.ct_name, "张三").click(R.id.tv_ok);
        // Saving with only a name is refused, and the toast names the birth month. The test then
        // fills the remaining fields before saving again.
        assertEquals("出生年月未填写", ShadowToast.getTextOfLatestToast());
        app.type(R.id.ct_wechat, "zhangsan88").type(R.id.ct_juzhu_address, "民族大道8号").click(R.id.rb_full_time);
        tap(app.click(R.id.llt_education), "本科").click(R.id.tv_ok);
        pick(app.click(R.id.llt_date_birth), 1995, 5);
        pick(app.click(R.id.llt_jizhu_zone).click(R.id.tv_switch), 0, 1);
        tap(tap(app, "城中区"), "五星").click(R.id.tv_save_data);
        // the sheet reopens on 南宁 with the 柳州 zone chosen, and saves as it is
        assertTrue(app.describe(), app.click(R.id.llt_jizhu_zone).click(R.id.tv_save_data).top() instanceof com.evlatix.wanglitiaoapp.user.activity.ResumeBaseActivity);
        // The area finally saved is 青秀区 and 凤岭, which is what the stored jizhu_zone is compared
        // with below.
        area(app.click(R.id.llt_jizhu_zone), "青秀区", "凤岭");
        photo(app, R.id.llt_img);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_ok);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Each summary line is matched as a substring of the whole screen text, so the order on
        // screen is not checked. 性别：男 is expected although the test never picks a sex.
        for (String t : new String[]{"姓名：张三", "性别：男", "出生年月：1995-05", "最高学历：本科", "微信号：zhangsan88"}) assertTrue(t, app.screen().contains(t));
        JsonObject base = StubServer.get().rows("resumebase").get(0);
        // jizhu_zone is stored as a number and compared with cat(3, "凤岭"), not with the label.
        assertEquals(cat(3, "凤岭"), base.get("jizhu_zone").getAsInt());
        assertTrue(base.get("icon").getAsString().startsWith("upload/"));
    }

    @Test
    public void jobIntentionsAddEditDelete() throws Exception {
        resume(me);
        AppRunner app = hub().click(R.id.tv_add_job_resumewant).type(R.id.ct_want_job, "销售经理");
        tap(tap(app.click(R.id.llt_post_type), "销售"), "销售代表").click(R.id.tv_ok);
        tap(app.click(R.id.llt_job_experience), "2年经验").click(R.id.tv_ok);
        // This salary pick is what the list later shows as 5000~7000/月 for the first intention.
        pick(app.click(R.id.llt_salary_expectation), 3, 2);
        area(app.click(R.id.llt_work_city), "青秀区", "东盟商务区").click(R.id.tv_ok);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        app.click(R.id.tv_add_job_resumewant).click(R.id.rb_part_time_job).type(R.id.ct_want_job, "促销");
        tap(tap(app.click(R.id.llt_post_type), "兼职促销"), "促销员").click(R.id.tv_ok);
        // The first tv_ok confirms the experience choice and the second tries to save. The save is
        // refused because no work city is set, and the form stays open so area can fill it next.
        tap(app.click(R.id.llt_job_experience), "无经验").click(R.id.tv_ok).click(R.id.tv_ok);
        assertEquals("工作城市不能为空，请您重新录入填写", ShadowToast.getTextOfLatestToast());
        area(app.click(R.id.llt_work_city), "兴宁区", "朝阳").click(R.id.tv_ok);
        // Both intentions sit in one recycler. The address column joins district and zone with a
        // hyphen, as in 青秀区-东盟商务区.
        assertEquals(Arrays.asList("销售经理", "促销"), column(app.view(R.id.rcv_data1), R.id.tv_title));
        assertEquals(Arrays.asList("青秀区-东盟商务区", "兴宁区-朝阳"), column(app.view(R.id.rcv_data1), R.id.tv_address));
        assertEquals("5000~7000/月", column(app.view(R.id.rcv_data1), R.id.tv_price).get(0));

        // Row 0 is edited through its tv_edit button. Only the title changes before saving.
        tapRow(app, R.id.rcv_data1, 0, R.id.tv_edit).type(R.id.ct_want_job, "销售主管").click(R.id.tv_ok);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        tapRow(app, R.id.rcv_data1, 1, R.id.tv_edit).click(R.id.tv_del_info);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting row 1 leaves only the edited intention, and the first stored resumewant row
        // carries the new title.
        assertEquals(Arrays.asList("销售主管"), column(app.view(R.id.rcv_data1), R.id.tv_title));
        assertEquals("销售主管", StubServer.get().rows("resumewant").get(0).get("want_job").getAsString());
    }

    @Test
    public void jobHuntingStatus() throws Exception {
        resume(me);
        AppRunner app = tap(hub().click(R.id.llt_job_search_status), "在职-考虑机会").click(R.id.tv_ok);
        assertEquals("在职-考虑机会", ((TextView) app.view(R.id.tv_my_find_job_status)).getText().toString());
        // The label 在职-考虑机会 is stored as findjob_status 3.
        assertEquals(3, StubServer.get().rows("resumebase").get(0).get("findjob_status").getAsInt());
    }

    /** Fills the open work experience form (start and end month pickers, the content screen) and saves. */
    static AppRunner work(AppRunner app, String company, int fromYear, int toYear) {
        app.type(R.id.ct_company_name, company).type(R.id.ct_want_job, "销售").type(R.id.ct_department, "市场部");
        pick(app.click(R.id.tv_start_time), fromYear, 3);
        pick(app.click(R.id.tv_end_time), toYear, 6);
        // tv_word_msg opens a separate content screen. Its tv_ok returns to the form, and only
        // tv_save_data saves the experience.
        return app.click(R.id.tv_word_msg).type(R.id.ct_msg, "负责客户开发").click(R.id.tv_ok).click(R.id.tv_save_data);
    }

    @Test
    public void workAndProjectExperience() throws Exception {
        // want stores an intention whose post type is the cat id of 销售代表, passed as a string. The
        // experience screens are reached through that intention's read button.
        want(me, "销售经理", "" + cat(1, "销售代表"));
        AppRunner app = hub();
        // The years are swapped (start 2020, end 2018), so the save is refused. The form stays
        // open, and the next line corrects only the end month before saving again.
        work(tapRow(app, R.id.rcv_data1, 0, R.id.tv_biographicalNotes_read).click(R.id.iv_add_work_experience), "甲公司", 2020, 2018);
        assertEquals("离职时间需要大于入职时间", ShadowToast.getTextOfLatestToast());
        pick(app.click(R.id.tv_end_time), 2021, 6).click(R.id.tv_save_data);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        work(app.click(R.id.iv_add_work_experience), "乙公司", 2021, 2023);
        assertEquals(Arrays.asList("甲公司", "乙公司"), column(app.view(R.id.rcv_data1), R.id.tv_name));
        // The second job runs from 2021-03 to 2023-06, 27 months in all, which the list shows as
        // 2年3个月.
        assertEquals("2021-03到2023-06(持续2年3个月)", column(app.view(R.id.rcv_data1), R.id.tv_time).get(1));

        // Rows open through their llt_item container. Renaming row 0 and deleting row 1 leaves one
        // job.
        tapRow(app, R.id.rcv_data1, 0, R.id.llt_item).type(R.id.ct_company_name, "丙公司").click(R.id.tv_save_data);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        tapRow(app, R.id.rcv_data1, 1, R.id.llt_item).click(R.id.tv_del_info);
        assertEquals(Arrays.asList("丙公司"), column(app.view(R.id.rcv_data1), R.id.tv_name));

        app.click(R.id.tv_add_project_experience).type(R.id.ct_project_name, "新店开业");
        pick(app.click(R.id.tv_start_time), 2022, 1);
        pick(app.click(R.id.tv_end_time), 2022, 4);
        // The first tv_ok leaves the description screen and the second saves the project.
        app.click(R.id.tv_project_desc).type(R.id.ct_msg, "组织开业促销活动").click(R.id.tv_ok).click(R.id.tv_ok);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("新店开业"), column(app.view(R.id.rcv_data2), R.id.tv_title));
        // One row remains, the edited job, so the saved project does not add a workexp row.
        assertEquals(1, StubServer.get().rows("workexp").size());
    }

    @Test
    public void advantageCertificatesAndEducation() throws Exception {
        want(me, "销售经理", "" + cat(1, "销售代表"));
        AppRunner app = hub();
        // The advantage is written in the shared ct_msg editor and shown back on the resume
        // screen.
        tapRow(app, R.id.rcv_data1, 0, R.id.tv_biographicalNotes_read).click(R.id.tv_my_advantage).type(R.id.ct_msg, "沟通能力强").click(R.id.tv_save_data);
        assertEquals("沟通能力强", ((TextView) app.view(R.id.tv_resumebase_advantage)).getText().toString());

        // Certificate names are set straight on each row's text view. iv_add appends the second
        // row before it is filled.
        app.click(R.id.iv_add_cert);
        ((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.ct_cert_name)).setText("电工证");
        app.click(R.id.iv_add);
        ((TextView) app.row(R.id.rcv_data, 1).findViewById(R.id.ct_cert_name)).setText("驾驶证");
        app.click(R.id.btn_confirm);
        assertEquals(Arrays.asList("电工证", "驾驶证"), column(app.view(R.id.rcv_data3), R.id.tv_title));

        app.click(R.id.iv_add_edcation);
        ((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.ct_education_name)).setText("广西大学 本科");
        app.click(R.id.btn_confirm);
        assertEquals(Arrays.asList("广西大学 本科"), column(app.view(R.id.rcv_data4), R.id.tv_title));
        JsonObject w = StubServer.get().rows("resumewant").get(0);
        // The stored intention keeps the certificates as one comma-joined string, next to the
        // advantage and education texts.
        assertEquals("沟通能力强|电工证,驾驶证|广西大学 本科", w.get("advantage").getAsString() + "|" + w.get("certs").getAsString() + "|" + w.get("edcations").getAsString());

        // The preview must contain both the certificate and the advantage, and its window must be
        // visible.
        app.click(R.id.tv_show_resume);
        assertTrue(app.screen(), app.screen().contains("电工证") && app.screen().contains("沟通能力强"));
        assertEquals(View.VISIBLE, app.top().getWindow().getDecorView().getVisibility());
    }
}
