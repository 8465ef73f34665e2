/*
 * Walks the settings menus of an enterprise account and a seeker account, the pay-password flow in
 * its current and older screens, and the seeker's job-recommendation switch. Each step is checked
 * through toasts and through the member rows the stub server keeps. The code helper types into the
 * single verification-code box and presses tv_setup. The pay-password screen reuses that box for
 * every step, so the tests call code repeatedly and read which tip view is visible to tell the
 * step. Member objects returned by Users are read after the flows, so these checks expect the
 * server to update those same objects.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.WalletSeekerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evlatix.wanglitiaoapp.activity.AccountAndSecurityActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacySafeActivity;
import com.evlatix.wanglitiaoapp.activity.user.SetupPayPasswordActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.enterprise.activity.SetupEnterpriseActivity;
import com.evlatix.wanglitiaoapp.user.activity.SetupUserActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Settings of both sides: the menus, the payment password, the job-recommendation switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    StubServer s;

    @Before
    public void server() throws Exception {
        StubServer.start();
        s = StubServer.get();
        s.reset();
    }

    /** Types a code into the code box and confirms it. */
    static void code(AppRunner app, String code) {
        app.type(R.id.vciv_code, code).click(R.id.tv_setup);
    }

    static boolean shows(AppRunner app, int id) {
        return app.view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void enterpriseSetsAndChangesPayPassword() throws Exception {
        JsonObject m = Users.enterprise("13900000041", "示例公司");
        AppRunner app = Users.signIn("13900000041").click(R.id.tab_my_center).click(R.id.iv_setup_app);
        assertTrue(app.top() instanceof SetupEnterpriseActivity);
        assertEquals("2.0", app.text(R.id.tv_version_info));
        // Only the prefix is checked: the member id followed by :2:200:.
        assertTrue(app.text(R.id.tv_version_other_info).startsWith(m.get("mid").getAsInt() + ":2:200:"));
        app.click(R.id.llt_privacy_policy);
        assertTrue(app.top() instanceof PrivacyPolicyActivity);

        app.back().click(R.id.llt_account_and_security).click(R.id.llt_pay_password);
        assertTrue(app.screen(), app.screen().contains("您正在设置账号13900000041的支付密码"));
        // An account without a pay password opens on the initial-setup step, marked by
        // tv_init_tips.
        app.click(R.id.tv_setup);
        assertTrue(app.top() instanceof SetupPayPasswordActivity && shows(app, R.id.tv_init_tips));
        // Five digits are refused with the empty-password toast, so any code shorter than six
        // digits counts as empty here.
        code(app, "12345");
        assertEquals("初始化支付密码不能为空", toast());
        code(app, "123456");
        assertEquals("操作成功", toast());
        // The member row stores exactly the six digits typed.
        assertEquals("123456", m.get("pay_password").getAsString());
        assertTrue(app.top() instanceof AccountAndSecurityActivity);

        // With a password already set, the same path opens on the old-password step instead.
        app.click(R.id.llt_pay_password).click(R.id.tv_setup);
        assertTrue(shows(app, R.id.tv_inputold_tips));
        code(app, "123456");
        // Confirming again after the old password, with no new code typed, is refused.
        app.click(R.id.tv_setup);
        assertEquals("新支付密码不能为空", toast());
        code(app, "654321");
        assertTrue(shows(app, R.id.tv_inputnew2_tips));
        // A repeat that differs from the new code is refused, and the flow starts over at the
        // old-password step.
        code(app, "654320");
        assertEquals("两次输入新支付密码不一致, 请重新输入", toast());
        code(app, "111111");
        code(app, "654321");
        code(app, "654321");
        // A wrong old password is reported only after all three codes are entered. The flow then
        // returns to the old-password step.
        assertEquals("原支付密码错误", toast());
        assertTrue(shows(app, R.id.tv_inputold_tips));
        code(app, "123456");
        code(app, "654321");
        code(app, "654321");
        assertEquals("更新成功", toast());
        assertEquals("654321", m.get("pay_password").getAsString());
    }

    /** The older pay-password screens no screen starts, opened by intent. */
    @Test
    public void olderPayPasswordScreens() throws Exception {
        JsonObject m = Users.seeker("13800000042");
        android.app.Application c = RuntimeEnvironment.getApplication();
        // The older security screen in activity.user is started directly by intent.
        AppRunner app = Users.signIn("13800000042").start(new Intent(c, com.evlatix.wanglitiaoapp.activity.user.AccountAndSecurityActivity.class));
        app.click(R.id.llt_pay_password);
        assertTrue(app.top() instanceof com.evlatix.wanglitiaoapp.activity.user.PayPasswordMsgActivity);

        // ChangePayPasswordActivity is a second older entry. tv_next leads to the same prompt as
        // the current flow.
        app.start(new Intent(c, com.evlatix.wanglitiaoapp.user.activity.ChangePayPasswordActivity.class)).click(R.id.tv_next);
        assertTrue(app.screen(), app.screen().contains("您正在设置账号13800000042的支付密码"));
        app.click(R.id.tv_setup);
        assertTrue(app.top() instanceof com.evlatix.wanglitiaoapp.user.activity.SetupPayPasswordActivity);
        assertEquals("当前账号: 13800000042", app.text(R.id.tv_phone));
        code(app, "246810");
        assertEquals("操作成功", toast());
        assertEquals("246810", m.get("pay_password").getAsString());
        // Starting setup again with a phone extra, for an account that already has a password,
        // ends in the already-set toast.
        app.start(new Intent(c, com.evlatix.wanglitiaoapp.user.activity.SetupPayPasswordActivity.class).putExtra("phone", "13800000042"));
        code(app, "135790");
        assertEquals("支付密码已设置", toast());
    }

    @Test
    public void seekerTurnsJobRecommendationsOff() throws Exception {
        int mid = Users.seeker("13800000043").get("mid").getAsInt();
        AppRunner app = Users.signIn("13800000043").click(R.id.tab_my_center).click(R.id.iv_setup_app);
        assertTrue(app.top() instanceof SetupUserActivity);
        assertEquals("2.0", app.text(R.id.tv_version_info));
        app.click(R.id.llt_privacy_safe);
        assertTrue(app.top() instanceof PrivacySafeActivity);
        assertEquals("开启", app.text(R.id.tv_recommend_job));
        app.click(R.id.llt_recommend_job).click(R.id.tv_close);
        assertEquals("修改成功", toast());
        assertEquals("关闭", app.text(R.id.tv_recommend_job));
        assertEquals(0, s.first("privacy", "mid", mid).get("recommend_job").getAsInt());
        // Closing the switch writes 0 to the server's privacy row and to the value read through
        // M.userprivacysetting. The -1 default makes a missing key fail this check.
        assertEquals(0, M.userprivacysetting.getDataobj().optInt("recommend_job", -1));

        app.back().click(R.id.llt_privacy_safe);
        // Reopening the screen shows 关闭, so it reads back the saved value rather than a default.
        assertEquals("关闭", app.text(R.id.tv_recommend_job));
        app.click(R.id.llt_recommend_job).click(R.id.tv_open);
        // Opening the switch again stores 1 on the server.
        assertEquals(1, s.first("privacy", "mid", mid).get("recommend_job").getAsInt());
    }
}
