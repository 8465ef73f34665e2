/*
 * Exercises the sign-in flows from a cold start of the app: sign-up by SMS code, password login
 * and its agreement check, password reset with code expiry, code login, password change, logout,
 * enterprise account deletion and the switch between the enterprise and seeker identities. Each
 * test runs on a freshly reset StubServer and drives screens through AppRunner. It then checks the
 * latest toast, the member row on the server and the activity on top. The static helpers member,
 * toast, code and later are also used by other test classes in this package.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;
import com.evlatix.wanglitiaoapp.activity.user.UserCodeLoginActivity;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.EditEnterpriseInfoActivity;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

/** Sign-up, the sign-ins, passwords, logout, account deletion and the identity switch, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The phone used by every test in this class; the code helper always reads the last code sent
     * to this number.
     */
    static final String PHONE = "13800000021";

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    /**
     * Returns the server's member row for phone. Tests assert null for a deleted or never-created
     * member, and they change the returned object with addProperty to alter the server's state
     * directly.
     */
    static JsonObject member(String phone) throws Exception {
        return StubServer.get().first("member", "phone", phone);
    }

    static String toast() {
        // Only the newest toast is read, so an assertion right after an action checks that
        // action's message only if the action raised one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for the SMS code on a code screen and types code (null: the one the stand-in sent). */
    static AppRunner code(AppRunner app, int sendId, String code) throws Exception {
        // A sendId of 0 skips the resend and reuses the code already sent. A null code types the
        // last code for PHONE, not for any other number, so the helper fits this class's phone
        // only.
        if (sendId != 0) app.click(sendId);
        return app.type(R.id.vciv_code, code != null ? code : StubServer.get().lastCode(PHONE));
    }

    /** Lets the screens' delayed steps (a toast shown for 1 s before closing) run. */
    static AppRunner later(AppRunner app) {
        // Moves the main looper's clock 2 s ahead, past the 1 s delay, and then settles so that
        // any screen those delayed steps close or open is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return app.settle();
    }

    @Test
    public void signUpWithSmsCode() throws Exception {
        AppRunner app = AppRunner.launch().click(R.id.tv_agree).click(R.id.tv_register);
        app.type(R.id.ct_phone, PHONE).type(R.id.ct_password, "pw123456").type(R.id.ct_ok_password, "pw123456");
        ((CheckBox) app.view(R.id.cb_agreement)).setChecked(true);
        app.click(R.id.btn_next_ok);
        // The wrong code is chosen from lastCode as read before code clicks tv_time: "1111" if
        // that reading is "0000", otherwise "0000".
        code(app, R.id.tv_time, "0000".equals(StubServer.get().lastCode(PHONE)) ? "1111" : "0000").click(R.id.btn_register);
        assertEquals("验证码错误", toast());
        // The rejected attempt must not have created a member.
        assertNull(member(PHONE));
        // The correct code is typed without asking for another one.
        code(app, 0, null).click(R.id.btn_register);
        assertEquals("注册成功", toast());
        assertEquals("pw123456", member(PHONE).get("password").getAsString());
        // The success toast delays the close, so later is needed before the login screen is on
        // top.
        later(app);
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void wrongPasswordOrNoAgreementKeepsTheLoginScreen() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = AppRunner.launch().click(R.id.tv_agree);
        // With the agreement unticked, login is refused with the privacy-policy toast before the
        // wrong password is even judged.
        app.type(R.id.ct_phone_login, PHONE).type(R.id.ct_inputPassword, "wrong-one").click(R.id.btn_login);
        assertEquals("请先阅读并同意隐私政策", toast());
        ((CheckBox) app.view(R.id.cb_agreement)).setChecked(true);
        app.click(R.id.btn_login);
        assertEquals("手机号或密码错误", toast());
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
        // The failed login saves no token, and getMyToken returns an empty string.
        assertEquals("", SaveAPPData.getMyToken(app.top()));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = AppRunner.launch().click(R.id.tv_agree).click(R.id.tv_change_password);
        app.type(R.id.ct_phone, PHONE).type(R.id.ct_password, "newpw789").type(R.id.ct_ok_password, "newpw789").click(R.id.btn_next_ok);
        code(app, R.id.tv_time, null);
        // Moves the code's sent time back by 11 minutes (11 × 60 × 1000 = 660000 ms) on the live
        // row, which is old enough for the expiry toast that follows.
        StubServer.get().first("smscode", "phone", PHONE).addProperty("sent", System.currentTimeMillis() - 11 * 60 * 1000);
        app.click(R.id.btn_register);
        assertEquals("验证码已过期，请重新获取", toast());
        // The expired code leaves the seeded password unchanged.
        assertEquals(Users.PASSWORD, member(PHONE).get("password").getAsString());
        // Lets the delayed steps run before tv_time asks for a fresh code.
        later(app);
        code(app, R.id.tv_time, null).click(R.id.btn_register);
        assertEquals("修改成功", toast());
        assertEquals("newpw789", member(PHONE).get("password").getAsString());
        later(app);
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void smsCodeLogin() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = AppRunner.launch().click(R.id.tv_agree);
        // The phone arrives in the "phone" extra, and the screen sends a code as soon as it opens,
        // as its text shows.
        app.start(new Intent(RuntimeEnvironment.getApplication(), UserCodeLoginActivity.class).putExtra("phone", PHONE));
        assertTrue(app.screen(), app.screen().contains("验证码已发送至" + PHONE));
        code(app, 0, null).settle();
        assertTrue(app.describe(), app.topLevel() instanceof UserMainActivity);
        // The token the app saved must equal the sess the server wrote on the member at login.
        assertEquals(member(PHONE).get("sess").getAsString(), SaveAPPData.getMyToken(app.top()));
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.iv_setup_app)
                .click(R.id.llt_account_and_security).click(R.id.llt_user_login_password);
        // ct_password_msg first takes the old password. After btn_ok, the same ids take the new
        // password and its confirmation.
        app.type(R.id.ct_password_msg, Users.PASSWORD).click(R.id.btn_ok);
        app.type(R.id.ct_password_msg, "changed1").type(R.id.ct_inputPassword, "changed1").click(R.id.btn_ok);
        assertEquals("更新成功!", toast());
        assertEquals("changed1", member(PHONE).get("password").getAsString());
    }

    @Test
    public void logoutThenNextStartAsksToLogIn() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.tv_exit_app);
        assertEquals("退出成功", toast());
        assertTrue(app.describe(), app.topLevel() instanceof UserLoginActivity);
        // Logging out clears sess on the server row.
        assertEquals("", member(PHONE).get("sess").getAsString());
        // A fresh launch with no session stored lands on the login screen rather than the main
        // screen.
        app = AppRunner.launch();
        assertTrue(app.describe(), app.topLevel() instanceof UserLoginActivity);
    }

    @Test
    public void agreementsOpenFromTheLoginScreen() {
        AppRunner app = AppRunner.launch().click(R.id.tv_agree).click(R.id.tv_user_proto);
        assertTrue(app.describe(), app.top() instanceof UserProtoActivity);
        app.click(R.id.iv_hide).click(R.id.tv_privacy_policy);
        assertTrue(app.describe(), app.top() instanceof PrivacyPolicyActivity && app.screen().contains("示例单位"));
    }

    @Test
    public void enterpriseAccountDeletionBySmsCode() throws Exception {
        // A company name is seeded so that the test can check that deletion removes the company
        // row too.
        Users.enterprise(PHONE, "注销测试公司");
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.iv_setup_app)
                .click(R.id.llt_account_destroy).click(R.id.tv_setup);
        code(app, R.id.tv_time, null).click(R.id.btn_register);
        assertEquals("账号注释成功", toast());
        assertNull(member(PHONE));
        // Deleting the member also removes its company row.
        assertNull(StubServer.get().first("company", "name", "注销测试公司"));
        later(app);
        assertTrue(app.describe(), app.topLevel() instanceof UserLoginActivity);
    }

    @Test
    public void switchBetweenEnterpriseAndSeeker() throws Exception {
        Users.enterprise(PHONE, "测试企业");
        // For an enterprise member, ft_switch turns the account into a seeker and opens
        // UserMainActivity.
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.ft_switch);
        assertTrue(app.describe(), app.topLevel() instanceof UserMainActivity);
        // Values follow Users: 2 for a seeker and 3 for an enterprise member.
        assertEquals(2, member(PHONE).get("account_type").getAsInt());
        app.click(R.id.tab_my_center).click(R.id.ft_switch);
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity);
        assertEquals(3, member(PHONE).get("account_type").getAsInt());
    }

    @Test
    public void seekerWithoutCompanyIsSentToTheCompanyEditor() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.ft_switch);
        // A seeker with no company is sent to the company editor, and its account_type stays 2.
        assertTrue(app.describe(), app.top() instanceof EditEnterpriseInfoActivity);
        assertEquals(2, member(PHONE).get("account_type").getAsInt());
    }

    @Test
    public void sessionEndedElsewhereOpensTheLoginScreen() throws Exception {
        Users.seeker(PHONE);
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center);
        // Clearing sess on the live row ends the session on the server while the app still holds
        // its token; the next request from ft_switch then leads to the login screen.
        member(PHONE).addProperty("sess", "");
        app.click(R.id.ft_switch);
        assertTrue(app.describe(), app.topLevel() instanceof UserLoginActivity);
    }
}
