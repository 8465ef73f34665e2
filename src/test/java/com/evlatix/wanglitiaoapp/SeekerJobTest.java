/*
 * Covers one job from the seeker's side against a stub server. Setup seeds one company and two
 * full-time jobs, A in 东盟商务区 at 3000-5000 and B in 凤岭 at 6000-8000, which list as rows 0 and 1,
 * and open taps a row's llt_item to reach a job's detail. Tests then check collecting, sending a
 * resume and the joborder row it stores, reporting with a photo, chats that need the stub chat
 * server listening, and the seeker's applications grouped by order status. For that last test,
 * order() writes the rows straight into the server.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.SeekerData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.ReportDetailActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.RecruitmentDetailsActivity;
import com.evlatix.wanglitiaoapp.user.activity.ResumeBaseActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.Chat;
import stub.server.StubServer;

/** One job from the seeker's side: its detail, collecting it, sending a resume, reporting it; my applications. */
@RunWith(RobolectricTestRunner.class)
public class SeekerJobTest {
    /**
     * com is the posting company; a and b are its jobs, whose jid, agent_id and mid the orders and
     * the chat commands reuse.
     */
    JsonObject com, a, b;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        com = Users.enterprise("13900000009", "示例公司");
        a = job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        b = job(com, 1, "厨师B", cat(1, "厨师"), cat(3, "凤岭"), 6000, 8000);
    }

    static AppRunner open(AppRunner app, int row) {
        // Taps llt_item inside the row rather than the row view itself.
        return tapRow(app, R.id.rcv_data, row, R.id.llt_item);
    }

    @Test
    public void jobDetailAndCollectedJobs() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = open(Users.signIn("13800000001"), 0);
        assertTrue(app.top() instanceof RecruitmentDetailsActivity);
        // Each expected text is also its failure message, so a miss names it; 3000~5000/月 is A's
        // monthly range as job() stored it.
        for (String t : new String[]{"销售代表A", "3000~5000/月", "青秀区-东盟商务区", "民族大道1号", "示例公司", "销售代表", "投简历"}) {
            assertTrue(t, app.screen().contains(t));
        }
        app.click(R.id.iv_no_collection);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Back on the list, job B is collected too.
        open(app.back(), 1).click(R.id.iv_no_collection);
        app.back().click(R.id.tab_my_center).click(R.id.llt_my_collect);
        // The collection lists B, collected last, before A.
        assertEquals(Arrays.asList("厨师B", "销售代表A"), column(app.view(R.id.rcv_data), R.id.tv_title));

        // Row 1 of the collection is A, already collected, so the filled iv_collection is visible.
        open(app, 1);
        assertEquals(View.VISIBLE, app.view(R.id.iv_collection).getVisibility());
        app.click(R.id.iv_collection);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Uncollecting A leaves only B's jobcollect row.
        assertEquals(1, StubServer.get().rows("jobcollect").size());
    }

    @Test
    public void sendMyResumeToAJob() throws Exception {
        // Two intentions: one in the 销售代表 category, and a second whose type is changed to 2 after
        // want() stored it; want() also fills the resume base.
        JsonObject me = Users.seeker("13800000001"), w = want(me, "销售经理", "" + cat(1, "销售代表"));
        want(me, "促销", "" + cat(2, "促销员")).addProperty("type", 2);
        AppRunner app = open(Users.signIn("13800000001"), 0).click(R.id.tv_apply_agent);
        // The base name 张三 from resume() shows on the send screen.
        assertTrue(app.screen(), app.screen().contains("姓名：张三"));
        // Ticks the first intention's checkbox before sending.
        tapRow(app, R.id.rcv_data, 0, R.id.cb_select).click(R.id.tv_send_data_type);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已投(基+简)/更新简历", ((TextView) app.view(R.id.tv_apply_agent)).getText().toString());
        JsonObject order = StubServer.get().rows("joborder").get(0);
        // The stored order refers to the chosen intention by its want_id and copies the base name.
        assertEquals(w.get("want_id"), order.get("user_want_log_id"));
        assertEquals("张三", order.get("user_name").getAsString());

        // Sending the same selection again is refused as unchanged.
        app.click(R.id.tv_apply_agent).click(R.id.tv_send_data_type);
        assertEquals("未有改变，无需要再次投递", ShadowToast.getTextOfLatestToast());
        // Editing row 1 opens the 促销 intention in the editor.
        tapRow(app, R.id.rcv_data, 1, R.id.tv_edit);
        assertEquals("促销", ((TextView) app.view(R.id.ct_want_job)).getText().toString());
    }

    @Test
    public void aResumeWithoutBaseInfoIsNotSent() throws Exception {
        Users.seeker("13800000001");
        // Without want() there is no filled resume base, so sending is refused and the app moves
        // to ResumeBaseActivity.
        AppRunner app = open(Users.signIn("13800000001"), 0).click(R.id.tv_apply_agent).click(R.id.tv_send_data_type);
        assertEquals("去完善基本信息", ShadowToast.getTextOfLatestToast());
        app.waitFor(() -> app.top() instanceof ResumeBaseActivity);
        assertTrue(StubServer.get().rows("joborder").isEmpty());
    }

    @Test
    public void reportAJobWithAPhoto() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = open(Users.signIn("13800000001"), 0).click(R.id.iv_report_info);
        // The report reason is picked in two levels, 虚假信息 then 职位信息虚假.
        tap(tap(app, "虚假信息"), "职位信息虚假");
        // 信息不实 is 4 characters, short of the 10 required.
        app.type(R.id.ct_input_content, "信息不实").click(R.id.btn_submit);
        assertEquals("至少需要输入10个字", ShadowToast.getTextOfLatestToast());
        // photo() grants the permissions and answers the gallery with an 8x8 PNG written to the
        // cache dir.
        photo(app, R.id.llt_add_img);
        app.type(R.id.ct_input_content, "这个岗位的信息与实际情况严重不符。").click(R.id.btn_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        app.waitFor(() -> app.top() instanceof RecruitmentDetailsActivity);
        JsonObject r = StubServer.get().rows("report").get(0);
        // The stored report carries the id of the type-4 category it was filed under and an image
        // path under upload/.
        assertEquals(cat(4, "职位信息虚假"), r.get("category_id").getAsInt());
        assertTrue(r.get("imgpaths").getAsString().startsWith("upload/"));

        app.click(R.id.iv_report_info).click(R.id.tv_my_report_list);
        // Each report's list title joins both reason levels with a hyphen.
        assertEquals(Arrays.asList("虚假信息-职位信息虚假"), column(app.view(R.id.rcv_data), R.id.tv_title));
        tapRow(app, R.id.rcv_data, 0, R.id.llt_item);
        assertTrue(app.top() instanceof ReportDetailActivity && app.screen().contains("这个岗位的信息与实际情况严重不符。"));
    }

    @Test
    public void askThePosterAboutAJob() throws Exception {
        // Polls up to about 60 s for the stub chat server to listen before the chat is opened.
        for (int i = 0; i < 600 && !Chat.listening; i++) Thread.sleep(100);
        Users.seeker("13800000001");
        AppRunner app = open(Users.signIn("13800000001"), 0).click(R.id.tv_add_service_msg2);
        app.waitFor(() -> app.top() instanceof ChatActivity);
        // The chat's opposite-name field must come to read 示例公司·用户0009.
        ChatTest.see(app, "示例公司·用户0009", () -> app.text(R.id.tv_opp_fullname));
    }

    /** An adviser (account type 1), asked about a job in a chat, opens it and sees its application to recruit for it. */
    @Test
    public void adviserSeesItsApplicationForAJob() throws Exception {
        for (int i = 0; i < 600 && !Chat.listening; i++) Thread.sleep(100);
        JsonObject adviser = Users.seeker("13800000005"), r = new JsonObject();
        // Makes the seeker an adviser and seeds its application for B, which the detail later
        // shows as 申请中.
        adviser.addProperty("account_type", 1);
        r.add("mid", adviser.get("mid"));
        r.add("jid", b.get("jid"));
        r.addProperty("agent_status", 1);
        StubServer.get().add("jobagent", "agent_id", r);
        // The company signs in as a chat peer and sends the adviser two commands, 1206 naming B's
        // jid as ref_jid and 1201 with a text.
        ChatTest.Peer company = new ChatTest.Peer("13900000009");
        company.send("{\"cmd\":1206,\"userid\":" + adviser.get("mid") + ",\"ref_jid\":" + b.get("jid") + "}", 1206);
        company.send("{\"cmd\":1201,\"recemid\":" + adviser.get("mid") + ",\"content\":\"帮忙推荐厨师\"}", 1201);
        AppRunner app = Users.signIn("13800000005").click(R.id.tab_msg);
        // Waits until the message list has a conversation before opening it.
        app.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount() > 0);
        // The chat must show B's title before its llt_item is clicked to open the detail.
        app.clickRow(R.id.rcv_data, 0).waitFor(() -> app.screen().contains("厨师B")).click(R.id.llt_item);
        assertTrue(app.describe(), app.top() instanceof RecruitmentDetailsActivity);
        assertEquals("申请中", ((TextView) app.view(R.id.tv_apply_agent)).getText().toString());
        app.click(R.id.tv_apply_agent);
        // Applying again is refused because the application is still under review.
        assertEquals("你已申请过，正在审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myApplicationsByStageAndEmploymentRecord() throws Exception {
        JsonObject me = Users.seeker("13800000001");
        JsonObject c = job(com, 2, "促销员C", cat(2, "促销员"), cat(3, "凤岭"), 100, 200), d = job(com, 2, "家教D", cat(2, "家教"), cat(3, "凤岭"), 100, 200);
        // Four orders with statuses 10, 21, 30 and 31, and bill_status_3 set to 0 on A's and 1 on
        // C's; the first tab lists A, the interview tab one row, the post tab D and C, and the
        // account tab C alone.
        order(me, a, 10).addProperty("bill_status_3", 0);
        order(me, b, 21);
        order(me, c, 30).addProperty("bill_status_3", 1);
        order(me, d, 31);
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_my_center).click(R.id.llt_already_application);
        assertEquals(Arrays.asList("销售代表A"), column(app.view(R.id.rcv_data), R.id.tv_title));
        app.click(R.id.tv_already_interview);
        assertEquals(Arrays.asList("待上岗"), column(app.view(R.id.rcv_data), R.id.tv_job_order_status));
        app.click(R.id.tv_already_post);
        assertEquals(Arrays.asList("家教D", "促销员C"), column(app.view(R.id.rcv_data), R.id.tv_title));
        app.click(R.id.tv_already_account);
        assertEquals(Arrays.asList("促销员C"), column(app.view(R.id.rcv_data), R.id.tv_title));
        assertTrue(app.screen().contains("兼职工资.已提交待审核"));

        app.back().click(R.id.tv_employment_record);
        // The employment record shows two orders by their status texts.
        assertEquals(Arrays.asList("中途离岗", "已上岗"), column(app.view(R.id.rcv_data), R.id.tv_job_order_status));
    }

    /**
     * Writes an order straight into joborder, taking jid, agent_id and the company mid from the
     * job, putting the seeker's mid in both mid and user_mid, and setting user_want_log_id to 0.
     */
    static JsonObject order(JsonObject seeker, JsonObject job, int status) throws Exception {
        JsonObject o = new JsonObject();
        o.add("jid", job.get("jid"));
        o.add("agent_id", job.get("agent_id"));
        o.add("com_mid", job.get("mid"));
        o.add("mid", seeker.get("mid"));
        o.add("user_mid", seeker.get("mid"));
        o.addProperty("user_want_log_id", 0);
        o.addProperty("order_status", status);
        return StubServer.get().add("joborder", "order_id", o);
    }
}
