/*
 * Drives the enterprise side's job screens end to end under Robolectric against an in-process stub
 * server, then checks the stored job and application rows. Each test starts from a reset server
 * that holds one enterprise member. Where needed it seeds jobs or applications through
 * EnterpriseSeed, signs in as that member and walks the screens with AppRunner. Job status values
 * are read back from the server: a fresh post is stored with 1 and a draft with 8, pausing gives
 * 3, resuming gives 2 and finishing gives 4. Small helpers count list rows, tap label chips and
 * fill the one-field editor dialogs.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.MySendInfoJobListActivity;
import com.evlatix.wanglitiaoapp.activity.PostPostingInfoActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.SendRecruitActivity;
import com.evlatix.wanglitiaoapp.user.activity.ShowUserResumeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Posting jobs, drafts, the posts by status and the active recruitments. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobTest {
    /**
     * Member record of the enterprise created in setup; its mid is the key the tests use to find
     * the jobs that member posted.
     */
    private JsonObject company;

    /**
     * Runs before each test; the reset drops the records of earlier tests, so row counts and
     * "first" lookups see only this test's data.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        company = Users.enterprise("13900000001", "甲公司");
    }

    /**
     * Item count of the adapter behind the rcv_data list on the top screen; the list must already
     * be shown for the cast to have a view to work on.
     */
    private static int rows(AppRunner app) {
        return ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
    }

    /**
     * Clicks the chip at the given index inside a label container, then settles so the selection
     * is applied before the next step reads it.
     */
    private static void label(AppRunner app, int labelsId, int index) {
        ((ViewGroup) app.view(labelsId)).getChildAt(index).performClick();
        app.settle();
    }

    /**
     * Opens a field's editor dialog by clicking its row, types into the dialog input and confirms
     * with tv_ok; it returns the runner so a further click can chain, such as a second tv_ok that
     * saves a draft.
     */
    private static AppRunner edit(AppRunner app, int row, int input, String text) {
        return app.click(row).type(input, text).click(R.id.tv_ok);
    }

    @Test
    public void jobIsPostedThroughAllItsEditors() throws Exception {
        // The position tab offers the send-job entry, which opens the posting form.
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position).click(R.id.llt_send_job);
        assertTrue(app.describe(), app.top() instanceof PostPostingInfoActivity);
        // An empty form is refused at its first check, the title, and the refusal shows as a
        // toast.
        app.click(R.id.tv_send);
        assertEquals("岗位标题不能为空", ShadowToast.getTextOfLatestToast());
        edit(app, R.id.tv_title, R.id.ct_msg, "仓库管理员");
        app.click(R.id.llt_post_title);
        label(app, R.id.labels1, 0);
        // The keyword chip picked above is shown after the label, so the text needs at least one
        // character after the two spaces.
        assertTrue(app.describe(), app.click(R.id.tv_ok).text(R.id.tv_post_title).matches("岗位关健词：  .+"));
        // Picks the first job type row; without a type the send is refused, as the draft test
        // shows.
        app.click(R.id.llt_post_type).clickRow(R.id.rcv_data2, 0).click(R.id.tv_ok);
        app.click(R.id.llt_benefits);
        label(app, R.id.labels1, 0);
        label(app, R.id.labels1, 2);
        app.click(R.id.tv_ok);
        edit(app, R.id.llt_work_time, R.id.ct_msg, "8:00-17:00");
        edit(app, R.id.llt_subsidy, R.id.ct_msg, "餐补每天15元");
        // The work zone is chosen by switching region, confirming the dialog, taking the second
        // area row and saving, before the street is typed.
        app.click(R.id.llt_work_addr).click(R.id.tv_work_zone).click(R.id.tv_switch);
        EnterpriseSeed.clickText(app, "确定").clickRow(R.id.rcv_data2, 1).click(R.id.tv_save_data);
        app.type(R.id.ct_work_addr, "民族大道1号").click(R.id.tv_ok);
        edit(app, R.id.llt_company_name, R.id.ct_msg, "甲公司");
        app.click(R.id.llt_post_ask);
        label(app, R.id.labels1, 3);
        label(app, R.id.labels2, 5);
        app.click(R.id.iv_add_job_skills).type(R.id.ct_input_job_msg, "叉车证").click(R.id.btn_confirm);
        app.click(R.id.tv_ok);
        app.click(R.id.llt_selling_point);
        label(app, R.id.labels1, 0);
        app.click(R.id.tv_ok);
        edit(app, R.id.llt_content, R.id.ct_input_msg, "负责仓库出入库");
        // Accepting the price dialog unchanged gives the salary array checked below.
        app.click(R.id.tv_input_price);
        EnterpriseSeed.clickText(app, "确定");
        app.click(R.id.tv_send);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.top() instanceof SendRecruitActivity);
        // Only one job exists after the reset, so the first job row with the company's mid is the
        // one just posted.
        JsonObject job = StubServer.get().first("job", "mid", company.get("mid").getAsInt());
        assertEquals(1, job.get("status").getAsInt());
        assertEquals("仓库管理员", job.get("title").getAsString());
        assertEquals("8:00-17:00", job.get("work_time").getAsString());
        assertEquals("餐补每天15元", job.get("perk_detail").getAsString());
        assertEquals("民族大道1号", job.get("work_addr").getAsString());
        // Spaces are stripped, so only the stored values count and not how the array was
        // formatted.
        assertEquals("[1,2000,2000,\"\"]", job.get("salary").getAsString().replace(" ", ""));
        // Benefit chips 0 and 2 were chosen, so two comma-separated ids are expected.
        assertEquals(2, job.get("walfare_ids").getAsString().split(",").length);
        assertEquals("叉车证", job.get("skills_keyword").getAsString());
    }

    /**
     * Looks the job up by its jid and returns the status the server now holds, so changes made
     * through the screens can be checked.
     */
    private int status(JsonObject job) throws Exception {
        return StubServer.get().first("job", "jid", job.get("jid").getAsInt()).get("status").getAsInt();
    }

    @Test
    public void draftIsSavedAndEditedAgain() throws Exception {
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position).click(R.id.llt_send_job);
        edit(app, R.id.tv_title, R.id.ct_msg, "临时工");
        // The second tv_ok is the form's own button, which here stores the incomplete form as a
        // draft.
        edit(app, R.id.llt_subsidy, R.id.ct_msg, "交通补贴").click(R.id.tv_ok);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        app.click(R.id.llt_wait_send_list);
        // Drafts are listed under the waiting list, and this draft is its only row.
        assertTrue(app.describe(), app.top() instanceof MySendInfoJobListActivity && rows(app) == 1 && app.screen().contains("临时工"));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_edit_info);
        assertTrue(app.describe(), app.top() instanceof PostPostingInfoActivity && app.screen().contains("编辑岗位") && app.screen().contains("岗位标题：  临时工")
                && app.screen().contains("补贴规则：  交通补贴"));
        // The title and subsidy come back from the draft but the type does not, so sending stops
        // at the type check.
        app.click(R.id.tv_send);
        assertEquals("岗位类型不能为空", ShadowToast.getTextOfLatestToast());
        edit(app, R.id.tv_title, R.id.ct_msg, "装卸临时工").click(R.id.tv_ok);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        JsonObject job = StubServer.get().first("job", "mid", company.get("mid").getAsInt());
        assertEquals("装卸临时工", job.get("title").getAsString());
        assertEquals("交通补贴", job.get("perk_detail").getAsString());
        // Status 8 and a single job row show that saving an edited draft updates it instead of
        // adding a second job.
        assertEquals(8, job.get("status").getAsInt());
        assertEquals(1, StubServer.get().rows("job").size());
    }

    @Test
    public void editedPartTimeDraftKeepsItsSexRequirement() throws Exception {
        // Seeds a part-time draft (type 2, status 8) carrying sex_limit 2, a field none of the
        // editors in this file set.
        EnterpriseSeed.job(company, "促销员", 2, 8).addProperty("sex_limit", 2);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position).click(R.id.llt_wait_send_list);
        // Opens the draft for editing and saves it at once, so any field the editor fails to carry
        // over would be lost here.
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_edit_info).click(R.id.tv_ok);
        assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StubServer.get().first("job", "mid", company.get("mid").getAsInt()).get("sex_limit").getAsInt());
    }

    @Test
    public void postsArePausedResumedAndFinished() throws Exception {
        // Two jobs with status 2 and one with status 1; the approved list must show only the two.
        JsonObject a = EnterpriseSeed.job(company, "仓管A", 1, 2), b = EnterpriseSeed.job(company, "仓管B", 1, 2);
        EnterpriseSeed.job(company, "待审岗位", 1, 1);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position).click(R.id.llt_wait_send_list);
        app.click(R.id.tv_ok_examine);
        assertEquals(2, rows(app));
        // Row 1 is job A, as the status check proves; pausing stores 3 and A leaves this list.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.tv_stop_info);
        assertEquals(3, status(a));
        assertEquals(1, rows(app));
        // The paused tab lists only A, and its posting button sets A back to 2.
        app.click(R.id.tv_stop);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("仓管A"));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_posting_info);
        assertEquals(2, status(a));
        // Back in the approved list, row 0 is B; finishing it stores 4 and the finished tab then
        // shows only B.
        app.click(R.id.tv_ok_examine);
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_finish_info);
        assertEquals(4, status(b));
        app.click(R.id.tv_finish);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("仓管B"));
        // The status 1 job is the only one under the waiting-for-review tab.
        app.click(R.id.tv_wait_examine);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("待审岗位"));
    }

    @Test
    public void activeRecruitmentsAreListedByState() throws Exception {
        // One job each with status 2, 4, 3 and 8 is seeded; the recruiting tab counts three,
        // leaving out only the draft.
        EnterpriseSeed.job(company, "仓管", 1, 2);
        EnterpriseSeed.job(company, "促销员", 2, 4);
        EnterpriseSeed.job(company, "暂停岗位", 1, 3);
        EnterpriseSeed.job(company, "草稿", 1, 8);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position);
        assertEquals(3, rows(app));
        // The finished tab holds the status 4 part-time job, tagged [兼] and offering the part-time
        // roster.
        app.click(R.id.tv_end);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("促销员[兼]") && app.screen().contains("兼职名单"));
        // The ongoing tab holds the status 2 full-time job, tagged [全]; its roster opens a screen
        // titled with the job name.
        app.click(R.id.tv_post_sending);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("仓管[全]") && app.screen().contains("应聘名单"));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_list_name);
        assertTrue(app.describe(), app.screen().contains("岗位名称：仓管"));
    }

    @Test
    public void applicantsMoveThroughTheirStages() throws Exception {
        JsonObject job = EnterpriseSeed.job(company, "仓管", 1, 2);
        // Both seeded applications start at stage 10.
        JsonObject first = EnterpriseSeed.order(job, "赵一", "13800000011", 10);
        JsonObject want = EnterpriseSeed.seekerWant("13800000011", "赵一", "仓库管理");
        // Points the first application's mid and user_mid at a real seeker, so the résumé and chat
        // steps have a member to open; the want id lets the résumé show that seeker's wish.
        for (String k : new String[]{"mid", "user_mid"}) first.add(k, want.get("mid"));
        first.add("user_want_log_id", want.get("want_id"));
        // Polls up to 600 times 100 ms, 60 seconds, for the stub chat server to listen, which the
        // chat step needs; it stops early once listening and does not fail if that never happens.
        for (int i = 0; i < 600 && !stub.server.Chat.listening; i++) Thread.sleep(100);
        EnterpriseSeed.order(job, "钱二", "13600000002", 10);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position);
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_list_name);
        assertEquals(2, rows(app));
        // The batch action is refused until an applicant is ticked.
        app.click(R.id.tv_operation);
        assertEquals("请您选择求职者", ShadowToast.getTextOfLatestToast());
        // Row 1 is the seeker-linked application, as the checks below prove; label 1 of the dialog
        // moves it on with a note.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        app.click(R.id.tv_operation);
        label(app, R.id.labels1, 1);
        app.type(R.id.ct_msg, "周一上午面试").click(R.id.btn_confirm);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Stage 10 becomes 11 and the note is stored, so the stage-10 list keeps only the other
        // application.
        assertEquals(11, first.get("order_status").getAsInt());
        assertEquals("周一上午面试", first.get("order_note").getAsString());
        assertEquals(1, rows(app));
        app.click(R.id.rb_status_1_2);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("赵一") && app.screen().contains("待面试"));
        // CALL_PHONE is granted so tapping the phone opens the dialog; its number link is fired by
        // calling the clickable span directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_phone);
        TextView phone = app.view(R.id.tv_msg);
        assertTrue(app.describe(), phone.getText().toString().contains("13800000011"));
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        app.settle();
        // The tel: URI of the last intent sent outside the app shows the number that would be
        // dialled.
        assertEquals("tel:13800000011", app.outside.get(app.outside.size() - 1).intent.getDataString());
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_name);
        assertTrue(app.describe(), app.top() instanceof ShowUserResumeActivity && app.screen().contains("想找: 仓库管理"));
        app.click(R.id.iv_hide);
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_send_data);
        // Chat opens asynchronously, so the runner waits for ChatActivity before going back.
        app.waitFor(() -> app.top() instanceof ChatActivity).back();
        // A sign-up is added by hand on the stage-10 tab, which then lists it next to the
        // untouched application.
        app.click(R.id.rb_status_1_1).click(R.id.tv_add_baoming);
        app.type(R.id.ct_com_name, "孙三").type(R.id.ct_phone, "13600000003").click(R.id.btn_confirm);
        assertEquals("添加报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(app));
        // Two seeded applications plus the added one share this job's agent_id.
        assertEquals(3, StubServer.get().find("joborder", "agent_id", job.get("agent_id").getAsInt()).size());
    }
}
