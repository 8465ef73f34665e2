/*
 * Drives the company side of the app against a stub server. Each test starts and resets the
 * server, seeds one company account and two seekers' job intentions, then signs the company in. It
 * then checks the talent list and its keyword search, the post, area and salary filters,
 * collecting and marking a resume, and inviting a seeker to chat about a job. The shared company
 * object supplies the member id that later checks on stored rows use. Assertions pass the runner's
 * description as the failure message, so a failed check shows the screen.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.MyResumeCollectActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.JobHuntActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.RecruitToChatActivity;
import com.evlatix.wanglitiaoapp.user.activity.ShowUserResumeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The talent pool and a seeker's resume as a company sees them. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTalentTest {
    /**
     * The seeded company account, kept so tests can look up server rows by its mid and attach jobs
     * to it.
     */
    private JsonObject company;

    @Before
    public void server() throws Exception {
        // The server is started before get() is used to reset it and before any seed data is
        // added, so each test's rows go into a freshly reset store.
        StubServer.start();
        StubServer.get().reset();
        company = Users.enterprise("13900000001", "甲公司");
        // Only 李四's wanted title contains 电话, which the keyword search below relies on.
        EnterpriseSeed.seekerWant("13800000011", "张三", "销售经理");
        EnterpriseSeed.seekerWant("13800000012", "李四", "电话销售");
    }

    /**
     * Counts adapter items rather than laid-out children, so rows not yet drawn are still counted.
     */
    private static int rows(AppRunner app) {
        return ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
    }

    @Test
    public void talentPoolListsSeekersAndSearches() {
        AppRunner app = Users.signIn("13900000001");
        assertTrue(app.describe(), app.top() instanceof JobHuntActivity);
        // After sign-in the company lands on JobHuntActivity, whose list holds both seeded
        // seekers.
        assertEquals(2, rows(app));
        // Row 1 is requested from the runner before the screen text is read, so both seekers' rows
        // are there to be matched.
        app.row(R.id.rcv_data, 1);
        assertTrue(app.describe(), app.screen().contains("张三") && app.screen().contains("李四") && app.screen().contains("电话销售"));
        // The keyword 电话 matches only 李四's 电话销售, so the list drops from 2 rows to 1.
        app.type(R.id.ct_input_msg, "电话").click(R.id.tv_search_info);
        assertEquals(1, rows(app));
        assertTrue(app.describe(), app.screen().contains("李四") && !app.screen().contains("张三"));
    }

    @Test
    public void talentPoolIsFilteredByPostAreaAndSalary() throws Exception {
        // Gives the two intentions different work areas and gives 李四 a different category, so the
        // post and area filters can each split them.
        StubServer.get().first("resumewant", "want_job", "销售经理").addProperty("work_cateids", "26");
        JsonObject other = StubServer.get().first("resumewant", "want_job", "电话销售");
        other.addProperty("category_ids", "3");
        other.addProperty("work_cateids", "27");
        AppRunner app = Users.signIn("13900000001").click(R.id.tv_post_type);
        // The post sheet opened by tv_post_type lists 5 rows, 电话销售 among them.
        assertTrue(app.describe(), rows(app) == 5 && app.screen().contains("电话销售"));
        // Choosing post row 3 keeps only 张三's intention.
        app.clickRow(R.id.rcv_data, 3);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("张三") && !app.screen().contains("李四"));
        // Post row 0 lifts the post filter, and both seekers are listed again.
        app.click(R.id.tv_post_type).clickRow(R.id.rcv_data, 0);
        assertEquals(2, rows(app));
        // Saving area row 2 leaves only 李四, whose work area was set apart from 张三's above.
        app.click(R.id.tv_filter_zone).clickRow(R.id.rcv_data2, 2).click(R.id.tv_save_data);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("李四"));
        // the filter sheet's salary range against the seeker's expected salary (3000-5000)
        SeekerData.tap(app.click(R.id.tv_filter_select), "50k以上").click(R.id.tv_ok);
        // No expected salary reaches 50k, so the list is empty.
        assertEquals(0, rows(app));
        // 4-6K overlaps the 3000-5000 expectation, and only 李四 is listed, the area choice still
        // applying.
        SeekerData.tap(app.click(R.id.tv_filter_select), "4-6K").click(R.id.tv_ok);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("李四"));
    }

    @Test
    public void resumeIsCollectedAndMarked() throws Exception {
        AppRunner app = Users.signIn("13900000001");
        // Row 0 is 张三, whose resume opens with the wanted title 销售经理.
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof ShowUserResumeActivity && app.screen().contains("张三") && app.screen().contains("想找: 销售经理"));
        // tv_no_collect collects and tv_no_ok marks; each answers with its own toast.
        app.click(R.id.tv_no_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_no_ok);
        assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
        // After one collect the company has exactly one resumecollect row under its mid.
        assertEquals(1, StubServer.get().find("resumecollect", "mid", company.get("mid").getAsInt()).size());
        app.click(R.id.iv_hide);
        // After hiding the first resume, row 1 is opened and collected too, so the collection ends
        // with two.
        app.clickRow(R.id.rcv_data, 1);
        app.click(R.id.tv_no_collect).click(R.id.iv_hide);
        // a marked (unsuitable) resume leaves the talent pool; collected ones are listed under 简历收藏
        app.click(R.id.tv_search_info);
        // Of the two seekers, only the unmarked one remains in the list.
        assertEquals(1, rows(app));
        app.click(R.id.tab_my_center).click(R.id.llt_resmue_collect);
        // Both collected resumes are listed, including the marked one.
        assertTrue(app.describe(), app.top() instanceof MyResumeCollectActivity && rows(app) == 2);
        app.clickRow(R.id.rcv_data, 0);
        // tv_collect on an opened collected resume removes it from the collection.
        app.click(R.id.tv_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitingASeekerOpensTheChatAboutAJob() throws Exception {
        // The invite list later shows 2 of these 3 jobs, and its tv_post_2 tab narrows that to 1.
        EnterpriseSeed.job(company, "销售代表", 1, 2);
        EnterpriseSeed.job(company, "促销员", 2, 2);
        EnterpriseSeed.job(company, "草稿岗位", 1, 8);
        // Polls up to 600 times at 100 ms, about 60 s, for the stub chat server to listen, because
        // the chat opened at the end needs it.
        for (int i = 0; i < 600 && !stub.server.Chat.listening; i++) Thread.sleep(100);
        AppRunner app = Users.signIn("13900000001");
        app.clickRow(R.id.rcv_data, 0).click(R.id.tv_invite_throw);
        assertTrue(app.describe(), app.top() instanceof RecruitToChatActivity && rows(app) == 2);
        app.click(R.id.tv_post_2);
        assertEquals(1, rows(app));
        // Clicks tv_tochat inside row 0 rather than the row itself.
        app.row(R.id.rcv_data, 0).findViewById(R.id.tv_tochat).performClick();
        // The chat screen may appear asynchronously, so it is waited for instead of checked at
        // once.
        app.waitFor(() -> app.top() instanceof ChatActivity);
    }
}
