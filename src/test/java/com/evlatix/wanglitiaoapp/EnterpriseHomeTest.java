/*
 * Robolectric tests for an enterprise account's home. The first signs in, checks which screen each
 * of the four tabs hosts, and checks that tapping the customer-service number places a call once
 * the call permission is granted. The second opens the full-time fee screen directly, creates a
 * recruitment-fee bill from it, and checks its sample list. The server is reset before each test.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.UserMsgActivity;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.BillOrderListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.FullTimeFeeActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.JobHuntActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.MyEnterpriseActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.SendRecruitActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** An enterprise account lands on the enterprise home and moves between its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        // Resetting before each test keeps the enterprise seeded by one test out of the other.
        StubServer.get().reset();
    }

    @Test
    public void homeShowsItsFourTabs() throws Exception {
        Users.enterprise("13900000001", "甲公司");
        AppRunner app = Users.signIn("13900000001");
        // The main activity is the top level, and the job-seeker tab's screen is the one shown
        // inside it.
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity && app.top() instanceof JobHuntActivity);
        // A new account has no unread messages, so the badge is gone.
        assertEquals(View.GONE, app.topLevel().findViewById(R.id.tv_all_unread).getVisibility());
        assertTrue(app.describe(), app.click(R.id.tab_position).top() instanceof SendRecruitActivity);
        assertTrue(app.describe(), app.click(R.id.tab_msg).top() instanceof UserMsgActivity);
        app.click(R.id.tab_my_center);
        assertTrue(app.describe(), app.top() instanceof MyEnterpriseActivity && app.screen().contains("用户0001"));
        assertTrue(app.describe(), app.click(R.id.tab_job_seekers).top() instanceof JobHuntActivity);
        app.click(R.id.tab_my_center).click(R.id.llt_customer_service);
        assertTrue(app.describe(), app.dialog() != null && app.screen().contains("客服电话：0000-0000000"));
        // No dial label is shown in the dialog.
        assertTrue(app.describe(), !app.screen().contains("拨打"));
        // Granting CALL_PHONE lets tapping the number place the call directly.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // This taps the first link in the dialog's message text.
        SettingsAppTest.link(app.view(R.id.tv_msg), 0);
        // The latest intent sent outside the app is read after settle().
        Intent call = app.settle().outside.get(app.outside.size() - 1).intent;
        assertEquals(Intent.ACTION_CALL + " tel:0000-0000000", call.getAction() + " " + call.getData());
    }

    /** The full-time fee screen (no screen opens it) shows sample bills; its create button makes a recruitment-fee bill. */
    @Test
    public void fullTimeFeeScreenShowsSamplesAndCreatesABill() throws Exception {
        JsonObject account = new JsonObject();
        account.add("mid", Users.enterprise("13900000001", "甲公司").get("mid"));
        account.addProperty("compay_name", "甲公司基本户");
        StubServer.get().add("compay", "compay_id", account);
        AppRunner app = Users.signIn("13900000001");
        // The intent is built from the top activity, since no screen navigates here.
        app.start(new Intent(app.top(), FullTimeFeeActivity.class));
        app.click(R.id.tv_create_order).type(R.id.ct_bill_name, "12月招聘费").click(R.id.tv_create_order);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Bills made from this screen are stored as type 1, the recruitment-fee type.
        assertEquals(1, StubServer.get().first("bill", "bill_name", "12月招聘费").get("bill_type").getAsInt());
        // Ten sample rows are listed regardless of the bill just created.
        assertEquals(10, ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount());
        assertTrue(app.describe(), app.screen().contains("网里挑招聘费0"));
        assertTrue(app.describe(), app.clickRow(R.id.rcv_data, 0).top() instanceof BillOrderListActivity);
    }
}
