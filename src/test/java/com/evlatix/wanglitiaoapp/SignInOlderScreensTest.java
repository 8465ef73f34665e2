/*
 * Drives the sign-up, password-reset and account-deletion screens that are reached only by an
 * explicit intent, using AppRunner against a StubServer that is reset before each test. Each test
 * launches the app, accepts the first-start agreement through open, and then starts the target
 * activity. It types into views and reads the SMS code StubServer recorded for the phone. It then
 * checks the latest toast, the member row on the server and which activity is on top. The toast
 * and member lookups come from SignInTest, and seeded accounts come from Users.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.AccountDestroyProtoActivity;
import com.evlatix.wanglitiaoapp.activity.user.AccountRegisterActivity;
import com.evlatix.wanglitiaoapp.activity.user.ForgotPasswordActivity;
import com.evlatix.wanglitiaoapp.activity.user.ForgotPasswordCodeActivity;
import com.evlatix.wanglitiaoapp.activity.user.RegisterActivity;
import com.evlatix.wanglitiaoapp.activity.user.RegisterCode2Activity;
import com.evlatix.wanglitiaoapp.activity.user.RegisterCodeActivity;
import com.evlatix.wanglitiaoapp.activity.user.SetupPasswordActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The older sign-up and password screens no screen starts, opened by intent after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInOlderScreensTest {
    /**
     * One phone number is used by every test here; reset runs before each test, so reusing it
     * finds no member row left by an earlier test.
     */
    static final String PHONE = "13800000031";

    /**
     * Runs before every test. start comes first so that get has a server to return, and reset then
     * wipes rows seeded or created by the previous test.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    /**
     * Launches the app, taps tv_agree to pass the first-start agreement, and then starts screen on
     * top of it from the application context. The runner is returned so calls can chain.
     */
    static AppRunner open(Class<?> screen) {
        return AppRunner.launch().click(R.id.tv_agree).start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void registerWithPhoneAndCodeWaitsForReview() throws Exception {
        // Requesting a code on RegisterActivity moves to RegisterCodeActivity, whose text names
        // the phone the code went to.
        AppRunner app = open(RegisterActivity.class).type(R.id.ct_phone, PHONE).click(R.id.btn_get_code);
        assertTrue(app.describe(), app.top() instanceof RegisterCodeActivity && app.screen().contains("验证码已发送至" + PHONE));
        // tv_time asks for the code again, and the success toast confirms the resend.
        app.click(R.id.tv_time);
        assertEquals("发送成功", SignInTest.toast());
        // lastCode reads the newest code recorded for PHONE, which is the resent one rather than
        // the first.
        app.type(R.id.ct_phone_code, StubServer.get().lastCode(PHONE)).click(R.id.btn_register);
        assertEquals("注册成功，等待审核通过后可以正常登录", SignInTest.toast());
        // No invite code is typed on this path, so inviter_mid keeps 0.
        assertEquals(0, SignInTest.member(PHONE).get("inviter_mid").getAsInt());
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void accountRegisterWithInviteCodeThenSmsCode() throws Exception {
        // The inviter is seeded first so that its invite_code exists. Users builds it as
        // phone.substring(5), which turns "13800000032" into "00032".
        JsonObject inviter = Users.seeker("13800000032");
        AppRunner app = open(AccountRegisterActivity.class).type(R.id.ct_user_name, PHONE).type(R.id.ct_inputPassword, "pw123")
                .type(R.id.ct_invite_code, inviter.get("invite_code").getAsString()).click(R.id.btn_register);
        // "pw123" has five characters, below the six the toast demands, so no code is sent and the
        // screen stays put.
        assertEquals("密码长度不能小于6位，请重新输入", SignInTest.toast());
        // "pw12345" has seven characters and passes the length check.
        app.type(R.id.ct_inputPassword, "pw12345").click(R.id.btn_register);
        assertTrue(app.describe(), app.top() instanceof RegisterCode2Activity && app.screen().contains("验证码已发送至" + PHONE));
        // Filling vciv_code submits on its own with no button; settle lets the request and the
        // screen change finish.
        app.type(R.id.vciv_code, StubServer.get().lastCode(PHONE)).settle();
        assertEquals("注册成功", SignInTest.toast());
        assertEquals("pw12345", SignInTest.member(PHONE).get("password").getAsString());
        // The new member's inviter_mid must equal the inviter's mid, which is the link made
        // through the typed invite code.
        assertEquals(inviter.get("mid"), SignInTest.member(PHONE).get("inviter_mid"));
        assertTrue(app.describe(), app.top() instanceof UserLoginActivity);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        Users.seeker(PHONE);
        // With the phone registered, the check opens SetupPasswordActivity.
        AppRunner app = open(ForgotPasswordActivity.class).type(R.id.ct_phone, PHONE).click(R.id.btn_check);
        assertTrue(app.describe(), app.top() instanceof SetupPasswordActivity);
        // The new password is typed into both fields, which must match before btn_ok moves on to
        // the code screen.
        app.type(R.id.ct_password_msg, "newpw789").type(R.id.ct_inputPassword, "newpw789").click(R.id.btn_ok);
        assertTrue(app.describe(), app.top() instanceof ForgotPasswordCodeActivity);
        // Arriving at ForgotPasswordCodeActivity sends a code, which shows as this toast.
        assertEquals("发送成功", SignInTest.toast());
        app.type(R.id.vciv_code, StubServer.get().lastCode(PHONE)).settle();
        assertEquals("修改密码成功", SignInTest.toast());
        assertEquals("newpw789", SignInTest.member(PHONE).get("password").getAsString());
        while (!(app.top() instanceof UserLoginActivity)) app.back();
        // The loop above has popped back to UserLoginActivity. Logging in with the new password
        // proves the reset reached the server, and the agreement box must be ticked or the login
        // is refused.
        app.type(R.id.ct_phone_login, PHONE).type(R.id.ct_inputPassword, "newpw789");
        ((android.widget.CheckBox) app.view(R.id.cb_agreement)).setChecked(true);
        app.click(R.id.btn_login);
        assertEquals("登录成功", SignInTest.toast());
    }

    @Test
    public void accountDeletionNoticeOpensItsAgreement() throws Exception {
        Users.seeker(PHONE);
        // Signs in, then goes to the my-center tab, the settings screen and the account-deletion
        // notice, whose text sits in tv_msg.
        AppRunner app = Users.signIn(PHONE).click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.llt_account_destroy);
        TextView msg = app.view(R.id.tv_msg);
        Spanned text = (Spanned) msg.getText();
        // Calling onClick on the first ClickableSpan of the notice acts as a tap on the agreement
        // link inside the text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(msg);
        // settle lets the activity started by the span appear before top is read.
        app.settle();
        assertTrue(app.describe(), app.top() instanceof AccountDestroyProtoActivity && app.screen().contains("注销协议"));
        // iv_hide closes the agreement, returning to the notice, whose text carries the bracketed
        // agreement title.
        app.click(R.id.iv_hide);
        assertTrue(app.describe(), app.screen().contains("《注销协议》"));
    }
}
