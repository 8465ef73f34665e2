package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertTrue;

import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The start: the launcher opens StartActivity, which asks for the first-install agreement. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void firstStartShowsTheAgreement() {
        AppRunner app = AppRunner.launch();
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.top() instanceof StartActivity && app.dialog() != null);
        app.click(R.id.tv_agree);
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void seekerSignsIn() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.topLevel() instanceof UserMainActivity);
    }
}
