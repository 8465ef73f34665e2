/*
 * Exercises the seeker's job lists against a stub server, with jobs seeded through SeekerData as
 * one company's postings. Tests sign in a seeker, act by tapping texts or view ids, and read the
 * tv_title column of a list in order. The list is either the one on the current pager page (vp1
 * and vp2 for full-time, vp for part-time) or rcv_data on the search screen. The seeded titles,
 * the category and area ids looked up by name, the salary ranges and the sex limits fix every
 * expected outcome.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.SeekerData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/** The seeker's job boards: full-time and part-time lists, their tabs, area and filter sheets, keyword search. */
@RunWith(RobolectricTestRunner.class)
public class SeekerBrowseTest {
    /**
     * The company whose member id every seeded job carries.
     */
    JsonObject com;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        com = Users.enterprise("13900000009", "示例公司");
    }

    @Test
    public void fullTimeJobsByIntentionAndByChosenCategory() throws Exception {
        // Three full-time jobs, two in 凤岭 and one in 东盟商务区, at 3000-5000, 4000-6000 and 6000-8000
        // a month, plus one part-time job that is absent from the full-time lists.
        job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        job(com, 1, "电话销售B", cat(1, "电话销售"), cat(3, "凤岭"), 4000, 6000);
        job(com, 1, "厨师C", cat(1, "厨师"), cat(3, "凤岭"), 6000, 8000);
        job(com, 2, "促销员D", cat(2, "促销员"), cat(3, "凤岭"), 100, 200);
        // The intention covers the 销售代表 and 电话销售 categories, so its tab later shows A and B but
        // not C.
        want(Users.seeker("13800000001"), "销售经理", cat(1, "销售代表") + "," + cat(1, "电话销售"));
        AppRunner app = Users.signIn("13800000001");
        // Before any tab is chosen, all three full-time jobs show in the order they were added.
        assertEquals(Arrays.asList("销售代表A", "电话销售B", "厨师C"), column(page(app, R.id.vp1), R.id.tv_title));

        // Tapping the intention's tab narrows the list to its two categories.
        tap(app, "销售经理");
        assertEquals(Arrays.asList("销售代表A", "电话销售B"), column(page(app, R.id.vp1), R.id.tv_title));
        // tv_new_info reorders the list so that B, added after A, comes first.
        app.click(R.id.tv_new_info);
        assertEquals(Arrays.asList("电话销售B", "销售代表A"), column(page(app, R.id.vp1), R.id.tv_title));
        // Area 青秀区 then 凤岭 drops A, which lies in 东盟商务区.
        tap(tap(app.click(R.id.tv_filter_zone), "青秀区"), "凤岭").click(R.id.tv_save_data);
        assertEquals(Arrays.asList("电话销售B"), column(page(app, R.id.vp1), R.id.tv_title));

        // The add button first leads to ResumeListActivity; after going back and choosing tv_post,
        // it opens the category picker.
        app.click(R.id.iv_add_label);
        assertTrue(app.top() instanceof com.evlatix.wanglitiaoapp.user.activity.ResumeListActivity);
        app.back().click(R.id.tv_post).click(R.id.iv_add_label);
        tap(tap(app, "餐饮"), "厨师");
        app.click(R.id.tv_ok);
        // The chosen category id is stored as a string in ids_1 of the seeker's mycategory row.
        assertEquals("" + cat(1, "厨师"), StubServer.get().rows("mycategory").get(0).get("ids_1").getAsString());
        tap(app, "厨师");
        // The new 厨师 tab is on pager vp2 and lists only C.
        assertEquals(Arrays.asList("厨师C"), column(page(app, R.id.vp2), R.id.tv_title));
    }

    @Test
    public void partTimeJobsPageAndFilterByHotType() throws Exception {
        // The 23 part-time jobs alternate between 促销员 for even i and 家教 for odd i; jobs 5 and 7
        // also get the 工资日结 selling point.
        for (int i = 1; i <= 23; i++) {
            JsonObject j = job(com, 2, "兼职" + i, cat(2, i % 2 == 0 ? "促销员" : "家教"), cat(3, "凤岭"), 100, 200);
            if (i == 5 || i == 7) j.addProperty("sellpoint_ids", "" + kw(6, "工资日结"));
        }
        // The seeker's part-time categories are 家教 and 助教; no job is seeded under 助教.
        StubServer.get().mine("mycategory", Users.seeker("13800000001").get("mid").getAsInt()).addProperty("ids_2", cat(2, "家教") + "," + cat(2, "助教"));
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_part_time);
        // The first page holds 20 of the 23 jobs; autoLoadMore fetches the rest, so index 22 is
        // 兼职23.
        assertEquals(20, column(page(app, R.id.vp), R.id.tv_title).size());
        ((SmartRefreshLayout) page(app, R.id.vp).getParent()).autoLoadMore();
        app.settle();
        assertEquals("兼职23", column(page(app, R.id.vp), R.id.tv_title).get(22));

        app.click(R.id.tab_position1);
        // tab_position1 shows just the two jobs that have the selling point.
        assertEquals(Arrays.asList("兼职5", "兼职7"), column(page(app, R.id.vp), R.id.tv_title));
        tap(app.click(R.id.tab_position8), "家教");
        // 家教 holds the odd-numbered jobs 1 to 23, which is 12, and the no-data tip stays hidden.
        assertEquals(12, column(page(app, R.id.vp), R.id.tv_title).size());
        assertEquals(View.GONE, noData(app));
        // 助教 has no jobs, so the tip shows.
        tap(app, "助教");
        assertEquals(View.VISIBLE, noData(app));
    }

    @Test
    public void areaAndFilterSheetsNarrowTheList() throws Exception {
        job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        job(com, 1, "电话销售B", cat(1, "电话销售"), cat(3, "凤岭"), 4000, 6000);
        job(com, 1, "厨师C", cat(1, "厨师"), cat(3, "凤岭"), 6000, 8000);
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001").click(R.id.tv_filter_zone);
        // The area sheet's title names the region as 广西·南宁.
        assertEquals("广西·南宁", ((TextView) app.view(R.id.tv_title)).getText().toString());
        tap(tap(app, "青秀区"), "凤岭").click(R.id.tv_save_data);
        // Only the two 凤岭 jobs remain.
        assertEquals(Arrays.asList("电话销售B", "厨师C"), column(page(app, R.id.vp1), R.id.tv_title));

        // 8-10K meets only C's 6000-8000 at 8000; B's 4000-6000 stays below it.
        tap(app.click(R.id.tv_filter_select), "8-10K").click(R.id.tv_ok);
        assertEquals(Arrays.asList("厨师C"), column(page(app, R.id.vp1), R.id.tv_title));
    }

    @Test
    public void keywordSearchKeepsAndClearsHistory() throws Exception {
        job(com, 1, "销售代表A", cat(1, "销售代表"), cat(3, "东盟商务区"), 3000, 5000);
        job(com, 1, "电话销售B", cat(1, "电话销售"), cat(3, "凤岭"), 4000, 6000);
        job(com, 1, "厨师C", cat(1, "厨师"), cat(3, "凤岭"), 6000, 8000);
        Users.seeker("13800000001");
        // Before anything is typed, the search screen already contains 厨师.
        AppRunner app = Users.signIn("13800000001").click(R.id.ct_input_msg);
        assertTrue(app.screen(), app.screen().contains("厨师"));
        // An empty keyword is refused with a toast.
        app.click(R.id.tv_search_info);
        assertEquals("搜索关健词不为能空", ShadowToast.getTextOfLatestToast());
        // 销售 matches A and B by title; C's title has no 销售.
        app.type(R.id.ct_input_search_msg, "销售").click(R.id.tv_search_info);
        assertEquals(Arrays.asList("销售代表A", "电话销售B"), column(app.view(R.id.rcv_data), R.id.tv_title));

        app.click(R.id.iv_hide).click(R.id.ct_input_msg);
        // The earlier keyword is now in the history, and tapping it fills the search again.
        tap(app, "销售").click(R.id.tv_search_info);
        assertEquals(Arrays.asList("销售代表A", "电话销售B"), column(app.view(R.id.rcv_data), R.id.tv_title));
        // iv_del_data deletes the history, leaving no keywordmine rows on the server.
        app.click(R.id.tv_search_info).click(R.id.iv_del_data);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.get().rows("keywordmine").isEmpty());
    }

    @Test
    public void partTimeFilterSheetAndSearchAreaReloadTheList() throws Exception {
        // P1 and P2 get sex limits 1 and 2, P3 keeps the 0 from job(), and P3 alone lies in 东盟商务区.
        job(com, 2, "男工P1", cat(2, "促销员"), cat(3, "凤岭"), 100, 200).addProperty("sex_limit", 1);
        job(com, 2, "女工P2", cat(2, "促销员"), cat(3, "凤岭"), 100, 200).addProperty("sex_limit", 2);
        job(com, 2, "不限P3", cat(2, "促销员"), cat(3, "东盟商务区"), 100, 200);
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_part_time);
        // Choosing 女性 keeps P2 and the unrestricted P3 and drops P1.
        tap(app.click(R.id.tv_filter_select), "女性").click(R.id.tv_ok);
        assertEquals(Arrays.asList("女工P2", "不限P3"), column(page(app, R.id.vp), R.id.tv_title));
        // Choosing the 凤岭 area then drops P3.
        tap(tap(app.click(R.id.tv_filter_zone), "青秀区"), "凤岭").click(R.id.tv_save_data);
        assertEquals(Arrays.asList("女工P2"), column(page(app, R.id.vp), R.id.tv_title));

        app.click(R.id.ct_input_msg).type(R.id.ct_input_search_msg, "P").click(R.id.tv_search_info);
        // The search results don't follow the list filters above: all three titles contain P.
        assertEquals(3, column(app.view(R.id.rcv_data), R.id.tv_title).size());
        // tv_switch opens a picker whose two wheels are set to 0 and 0 before the area is chosen
        // again.
        pick(app.click(R.id.tv_filter_zone).click(R.id.tv_switch), 0, 0);
        tap(tap(app, "青秀区"), "东盟商务区").click(R.id.tv_save_data).click(R.id.tv_new_info);
        // Area 东盟商务区 followed by tv_new_info leaves only P3.
        assertEquals(Arrays.asList("不限P3"), column(app.view(R.id.rcv_data), R.id.tv_title));
    }

    /** The older part-time filter screen no screen starts, opened by intent: sex and settlement both needed. */
    @Test
    public void olderPartTimeFilterScreen() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001").start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.evlatix.wanglitiaoapp.user.activity.PartTimeJobScreenActivity.class));
        // The screen is kept before the taps, because it finishes and its result is read from it
        // afterwards.
        android.app.Activity screen = app.top();
        tap(app, "女性").click(R.id.tv_ok);
        // Choosing a sex alone is refused with a toast asking for the settlement method.
        assertEquals("请选择结算方式", ShadowToast.getTextOfLatestToast());
        tap(app, "周结").click(R.id.tv_ok);
        android.content.Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        // Result code 7, with both choices returned as the gender and settlement_method extras.
        assertEquals(7, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        assertEquals("女性|周结", result.getStringExtra("gender") + "|" + result.getStringExtra("settlement_method"));
        assertTrue(screen.isFinishing());
    }

    static int noData(AppRunner app) {
        // The no-data tip is found two parents above the page list.
        return ((View) page(app, R.id.vp).getParent().getParent()).findViewById(R.id.tv_tips_no_data).getVisibility();
    }
}
