/*
 * Opens screens by explicit intent for a signed-in seeker and checks that each comes up as the top
 * activity. The first group must stay open. The second group is started unless it is already on
 * top, and clicking its iv_hide view must take it off the top.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlatix.wanglitiaoapp.activity.AppUpdateActivity;
import com.evlatix.wanglitiaoapp.activity.user.MyRightsActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.BiographicalNotesInfoActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.ToUserMessageActivity;
import com.evlatix.wanglitiaoapp.user.activity.AddBiographicalNotesActivity;
import com.evlatix.wanglitiaoapp.user.activity.BiographicalNotesAdminActivity;
import com.evlatix.wanglitiaoapp.user.activity.FollowUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Screens no screen starts that show only their layout or sample data, opened by intent after signing in. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {
    /**
     * Runs before each test, so every test starts against a reset stub server.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    /**
     * An explicit intent aimed at one activity class, built on the Robolectric application
     * context.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void placeholderScreensShowAndClose() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        for (Class<?> c : new Class<?>[]{ToUserMessageActivity.class, BiographicalNotesAdminActivity.class, FollowUserActivity.class, AppUpdateActivity.class}) {
            // assertSame on the class checks that the started screen itself is on top, not some
            // screen it moved on to.
            assertSame(c, app.start(intent(c)).topLevel().getClass());
            assertTrue(c.getSimpleName(), !app.topLevel().isFinishing());
        }
        app.start(intent(BiographicalNotesInfoActivity.class));
        assertTrue(app.screen(), app.screen().contains("xxxxxx有限公司") && app.screen().contains("2021.12-至今(1年12个月)"));
        for (Class<?> c : new Class<?>[]{BiographicalNotesInfoActivity.class, AddBiographicalNotesActivity.class, MyRightsActivity.class}) {
            // Skips the start when the screen is already on top. BiographicalNotesInfoActivity is
            // on top for the first pass, after the content check above.
            if (app.topLevel().getClass() != c) app.start(intent(c));
            assertNotSame(c, app.click(R.id.iv_hide).topLevel().getClass());
        }
    }
}
