package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evlatix.wanglitiaoapp.activity.UserMsgActivity;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.JobHuntActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.MyEnterpriseActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.SendRecruitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** An enterprise account lands on the enterprise home and moves between its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void homeShowsItsFourTabs() throws Exception {
        Users.enterprise("13900000001", "甲公司");
        AppRunner app = Users.signIn("13900000001");
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity && app.top() instanceof JobHuntActivity);
        assertEquals(View.GONE, app.topLevel().findViewById(R.id.tv_all_unread).getVisibility());
        assertTrue(app.describe(), app.click(R.id.tab_position).top() instanceof SendRecruitActivity);
        assertTrue(app.describe(), app.click(R.id.tab_msg).top() instanceof UserMsgActivity);
        app.click(R.id.tab_my_center);
        assertTrue(app.describe(), app.top() instanceof MyEnterpriseActivity && app.screen().contains("用户0001"));
        assertTrue(app.describe(), app.click(R.id.tab_job_seekers).top() instanceof JobHuntActivity);
    }
}
