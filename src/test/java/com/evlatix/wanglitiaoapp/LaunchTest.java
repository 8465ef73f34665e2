/*
 * Checks app start-up through StartActivity against a stub server: the first-install agreement
 * dialog, agreeing or exiting, signing in, restarting with a stored session, a failing network
 * with a retry, and a server notice. Each test starts and resets the server first. The restart
 * tests sign in, clear the loaded user data and launch again, so start-up itself has to find the
 * stored session.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        // A fresh launch with nothing stored shows StartActivity with its agreement dialog.
        AppRunner app = AppRunner.launch();
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.top() instanceof StartActivity && app.dialog() != null);
        // Agreeing with no account signed in leads to the login screen.
        app.click(R.id.tv_agree);
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void seekerSignsIn() throws Exception {
        // The seeker account must exist on the server before it can sign in.
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001");
        System.out.println("showing " + app.describe());
        assertTrue(app.describe(), app.topLevel() instanceof UserMainActivity);
    }

    @Test
    public void restartWithAStoredSessionGoesStraightHome() throws Exception {
        Users.seeker("13800000004");
        Users.signIn("13800000004");
        M.clearServerUserData(); // a new process: nothing loaded, session stored
        AppRunner app = AppRunner.launch();
        // Requires both no dialog and the seeker home, so the stored session skips the agreement
        // and the login.
        assertTrue(app.describe(), app.dialog() == null && app.topLevel() instanceof UserMainActivity);
    }

    @Test
    public void exitAtTheAgreementClosesAndAsksAgainNextTime() {
        // Cancelling at the agreement finishes the top-level screen.
        AppRunner app = AppRunner.launch().click(R.id.tv_cancel);
        assertTrue(app.describe(), app.topLevel().isFinishing());
        // Relaunching shows the dialog again, so cancelling recorded no agreement.
        app = AppRunner.launch();
        assertTrue(app.describe(), app.top() instanceof StartActivity && app.dialog() != null && app.screen().contains("同意"));
    }

    @Test
    public void networkFailureAtStartOffersRetryThenGoesHome() throws Exception {
        // A company account this time, so the successful retry lands on EnterpriseMainActivity.
        Users.enterprise("13800000002", "启动测试公司");
        Users.signIn("13800000002");
        M.clearServerUserData(); // a new process: nothing loaded, session stored
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network and points the server at port 1 on loopback, so both the
        // connectivity check and the request fail.
        shadowOf(net).setActiveNetworkInfo(null);
        System.setProperty("app.server", "http://127.0.0.1:1");
        AppRunner app = AppRunner.launch();
        // The toast comes from the connectivity check at launch.
        assertTrue(ShadowToast.showedToast("网络不可用，请确保网络畅通再打开应用"));
        // Advances the main looper by 15 s of fake time, so pending timeouts and delayed work run
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        app.settle();
        assertTrue(app.describe(), app.top() instanceof StartActivity && app.screen().contains("网络连接失败，请检查网络后重试"));
        StubServer.start(); // the server can be reached again
        // btn_confirm on the failure notice retries start-up, which now reaches the company home.
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity);
    }

    @Test
    public void serverNoticeShowsOnTheEnterpriseHome() throws Exception {
        // The notice is set in the shared settings before sign-in, and the company home shows it
        // as a toast.
        StubServer.get().settings.addProperty("pushMessage", "今晚22点系统维护");
        try {
            Users.enterprise("13800000003", "通知测试公司");
            AppRunner app = Users.signIn("13800000003");
            assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity && ShadowToast.showedToast("今晚22点系统维护"));
        } finally {
            // Cleared in finally, so later tests don't see the notice even when an assertion here
            // fails.
            StubServer.get().settings.addProperty("pushMessage", "");
        }
    }
}
