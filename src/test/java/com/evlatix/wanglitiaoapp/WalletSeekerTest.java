/*
 * Covers the job seeker's wallet: binding and editing a bank card, recharge by transfer with a pay
 * code that stays pending, withdrawal and its cancellation, the balance log by kind, and some
 * screens reached only by intent. Tests seed a seeker via Users, a card via card and credits via
 * Wallet.entry. They then sign in and check screen text, toasts, the clipboard, outgoing intents
 * and StubServer rows. A pending withdrawal already lowers the balance, as in 300 − 120.5 = 179.5,
 * and cancelling it restores the balance. fillCard, rows and toast are static so that
 * WalletEnterpriseTest can reuse them.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.GoRechargeActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.CreateAccountActivity;
import com.evlatix.wanglitiaoapp.user.activity.account.BankInfoUserDetailActivity;
import com.evlatix.wanglitiaoapp.user.activity.account.UserBalanceActivity;
import com.evlatix.wanglitiaoapp.user.activity.account.WithdrawalResultActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.Wallet;

/** The job seeker's wallet: balance, bank card, recharge by transfer, withdrawal, balance log. */
@RunWith(RobolectricTestRunner.class)
public class WalletSeekerTest {
    /**
     * The server handle, set again in server() before each test and passed to card and Wallet.
     */
    StubServer s;

    @Before
    public void server() throws Exception {
        StubServer.start();
        s = StubServer.get();
        s.reset();
    }

    /** Signs in and opens 我的 → 账户. */
    static AppRunner balance(String phone) {
        return Users.signIn(phone).click(R.id.tab_my_center).click(R.id.llt_account);
    }


    static String toast() {
        // Reads only the newest Robolectric toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the bank card form and the SMS code sent to the phone, then saves. */
    static AppRunner fillCard(AppRunner app, String name, String number, String bank, String phone) throws Exception {
        app.type(R.id.tv_name, name).type(R.id.ct_bank_number, number).type(R.id.ct_blank_name, bank).type(R.id.ct_phone, phone);
        // The code is requested before lastCode is read, so the typed code is the one just sent to
        // phone.
        app.click(R.id.tv_send_phone_code);
        return app.type(R.id.ct_phone_code, StubServer.get().lastCode(phone)).click(R.id.tv_ok);
    }

    /** A payout card as binding leaves it on the server. */
    static void card(StubServer s, int mid) {
        // The row that mine returns for mid is filled in place, so the card reaches the server
        // without an add call.
        JsonObject c = s.mine("payinfo", mid);
        c.addProperty("name", "李四");
        c.addProperty("bank_name", "示例银行");
        c.addProperty("bank_number", "6222333344445555");
        c.addProperty("phone", "13800000099");
        c.addProperty("pay_code", "55667788");
    }

    @Test
    public void bindAndEditBankCard() throws Exception {
        int mid = Users.seeker("13800000011").get("mid").getAsInt();
        AppRunner app = balance("13800000011");
        assertEquals("未绑定银行卡", app.text(R.id.tv_blank_id));
        app.click(R.id.tv_go_recharge);
        // With no card bound, recharge is refused.
        assertEquals("请先绑定银行卡", toast());

        app.click(R.id.iv_admin_account).click(R.id.tv_create_account);
        // "0000" is typed without any code being requested, so saving fails with the wrong-code
        // toast.
        app.type(R.id.tv_name, "李四").type(R.id.ct_bank_number, "6222333344445555").type(R.id.ct_blank_name, "示例银行")
                .type(R.id.ct_phone, "13800000011").type(R.id.ct_phone_code, "0000").click(R.id.tv_ok);
        assertEquals("验证码错误", toast());
        fillCard(app, "李四", "6222333344445555", "示例银行", "13800000011");
        assertEquals("保存成功", toast());
        assertEquals("6222333344445555", s.first("payinfo", "mid", mid).get("bank_number").getAsString());

        // Two backs return to the my-center tab, and reopening the account screen reloads the
        // bound card.
        app.back().back().click(R.id.llt_account);
        assertEquals("6222333344445555", app.text(R.id.tv_blank_id));
        app.click(R.id.tv_read_account);
        assertTrue(app.top() instanceof BankInfoUserDetailActivity);
        assertTrue(app.screen(), app.screen().contains("李四") && app.screen().contains("示例银行")
                && app.screen().contains(s.first("payinfo", "mid", mid).get("pay_code").getAsString()));

        app.click(R.id.tv_update_card);
        assertTrue(app.top() instanceof CreateAccountActivity);
        assertEquals("示例银行", app.text(R.id.ct_blank_name));
        // The form opened from a card shows the cardholder label, unlike the company variant.
        assertEquals("持卡人姓名:", app.text(R.id.tv_name_title));
        fillCard(app, "李四", "6222333344446666", "另一银行", "13800000011");
        assertEquals("保存成功", toast());
        JsonObject saved = s.first("payinfo", "mid", mid);
        assertEquals("另一银行 6222333344446666", saved.get("bank_name").getAsString() + " " + saved.get("bank_number").getAsString());
    }

    @Test
    public void rechargeShowsTransferCodeAndStaysPending() throws Exception {
        int mid = Users.seeker("13800000012").get("mid").getAsInt();
        card(s, mid);
        AppRunner app = balance("13800000012").click(R.id.tv_go_recharge);
        assertTrue(app.top() instanceof GoRechargeActivity);
        // Opening recharge creates a recharge row for this member.
        JsonObject recharge = s.first("recharge", "mid", mid);
        String code = recharge.get("pay_code").getAsString();
        assertEquals(code, app.text(R.id.tv_pay_code));
        assertTrue(app.screen(), app.screen().contains("示例收款单位") && app.screen().contains("剩余时间"));
        app.click(R.id.tv_msg_copy);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text ends with the pay code.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith(code));
        // CALL_PHONE is granted so that tapping the service link sends a call intent, which
        // AppRunner records last in outside.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        app.click(R.id.tv_connect_service);
        assertEquals("tel:0000-0000000", app.outside.get(app.outside.size() - 1).intent.getData().toString());

        app.back().click(R.id.tv_go_recharge);
        // Reopening shows the same code, so no second recharge is created while one is pending.
        assertEquals("the same pending recharge", code, app.text(R.id.tv_pay_code));
        assertEquals(0, recharge.get("status").getAsInt());
        // A pending recharge (status 0) adds nothing to the balance.
        assertEquals(0.0, Wallet.balance(s, mid, 0), 0);
        app.click(R.id.tv_cancel_pay);
        assertEquals("取消成功", toast());
        assertEquals(2, recharge.get("status").getAsInt());
        assertTrue(app.top() instanceof UserBalanceActivity);
        assertEquals("0.0", app.text(R.id.tv_price));
    }

    @Test
    public void withdrawFromWagesAndCancel() throws Exception {
        int mid = Users.seeker("13800000013").get("mid").getAsInt();
        card(s, mid);
        // Credits 300 to the seeker's wallet log.
        Wallet.entry(s, mid, 0, 2, 300, "兼职工资", "示例公司");
        AppRunner app = balance("13800000013");
        assertEquals("300.0", app.text(R.id.tv_price));
        app.click(R.id.tv_apply_withdrawal);
        assertEquals("可用余额￥300.0", ((TextView) app.view(R.id.ct_price)).getHint().toString());
        assertTrue(app.screen().contains("收款人：李四"));
        // 500 is more than the 300 available, so the withdrawal is refused.
        app.type(R.id.ct_price, "500").click(R.id.tv_withdrawal);
        assertEquals("余额不足", toast());
        app.type(R.id.ct_price, "120.5").click(R.id.tv_withdrawal);
        assertEquals("提交成功", toast());
        assertTrue(app.top() instanceof WithdrawalResultActivity);
        JsonObject w = s.first("walletlog", "title", "提现");
        assertEquals(0, w.get("status").getAsInt());
        // The pending withdrawal (status 0) is already deducted: 300 − 120.5 = 179.5.
        assertEquals(179.5, Wallet.balance(s, mid, 0), 0);

        app.click(R.id.tv_cancel_withdrawal);
        assertEquals("取消成功", toast());
        assertEquals(2, w.get("status").getAsInt());
        // Cancelling sets status 2 and restores the full 300.
        assertEquals(300.0, Wallet.balance(s, mid, 0), 0);
        assertTrue(app.top() instanceof UserBalanceActivity);
    }

    @Test
    public void balanceLogByKind() throws Exception {
        int mid = Users.seeker("13800000014").get("mid").getAsInt();
        card(s, mid);
        Wallet.entry(s, mid, 0, 2, 300, "兼职工资", "示例公司");
        Wallet.entry(s, mid, 0, 2, 50, "提成", "示例公司");
        AppRunner app = balance("13800000014").click(R.id.tv_apply_withdrawal);
        // Withdraws 100 from 350, then goes back twice and reopens the account screen so it
        // reloads.
        app.type(R.id.ct_price, "100").click(R.id.tv_withdrawal).back().back().click(R.id.llt_account);
        // 300 + 50 − 100 = 250.
        assertEquals("250.0", app.text(R.id.tv_price));
        assertEquals("the pending withdrawal", 1, ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount());

        app.click(R.id.tv_balance_detail);
        // Three rows: two credits and one withdrawal. The pay-out filter keeps 1 and the income
        // filter keeps 2.
        assertEquals(3, rows(app));
        assertTrue(app.screen(), app.screen().contains("兼职工资") && app.screen().contains("250.0"));
        app.click(R.id.llt_pay_out);
        assertEquals(1, rows(app));
        assertTrue(app.screen().contains("提现"));
        app.click(R.id.llt_income);
        assertEquals(2, rows(app));
        assertTrue(!app.screen().contains("提现") && app.screen().contains("提成"));
    }

    /** The older account and withdrawal screens no screen starts, opened by intent. */
    @Test
    public void olderAccountAndWithdrawalScreens() throws Exception {
        int mid = Users.seeker("13800000015").get("mid").getAsInt();
        card(s, mid);
        Wallet.entry(s, mid, 0, 2, 80, "兼职工资", "示例公司");
        android.app.Application c = RuntimeEnvironment.getApplication();
        AppRunner app = Users.signIn("13800000015").start(new android.content.Intent(c, com.evlatix.wanglitiaoapp.activity.ReadAccountInfoDetailActivity.class));
        // The pay code and card number are the ones card seeded.
        assertEquals("55667788", app.text(R.id.tv_pay_code));
        assertEquals("6222333344445555", app.text(R.id.tv_card_id));
        app.click(R.id.tv_update_card);
        // The card is edited through the older screen; saving still writes the member's payinfo
        // row.
        fillCard(app, "李四", "6222333344447777", "示例银行", "13800000099");
        assertEquals("保存成功", toast());
        assertEquals("6222333344447777", s.first("payinfo", "mid", mid).get("bank_number").getAsString());

        app.start(new android.content.Intent(c, com.evlatix.wanglitiaoapp.activity.ApplyWithdrawalActivity.class));
        assertEquals("6222333344447777", app.text(R.id.tv_card_id));
        // Withdraws 30 of the 80 available, through the older screen's ct_input_price.
        app.type(R.id.ct_input_price, "30").click(R.id.tv_withdrawal);
        assertEquals("提交成功", toast());
        assertTrue(app.top() instanceof com.evlatix.wanglitiaoapp.activity.WithdrawalResultActivity);
        app.click(R.id.tv_cancel);
        assertEquals("取消成功", toast());
        // Cancelling leaves a refund entry under this title, and the balance returns to 80.
        JsonObject refund = s.first("walletlog", "title", "提现取消退回");
        assertEquals(80.0, Wallet.balance(s, mid, 0), 0);

        app.start(new android.content.Intent(c, com.evlatix.wanglitiaoapp.activity.BalanceDetailsItemActivity.class)
                .putExtra("log_id", refund.get("log_id").getAsString()));
        // The refund is opened by its log_id and shows as income of 30.0.
        assertEquals("收入", app.text(R.id.tv_type));
        assertEquals("30.0", app.text(R.id.tv_price));
    }

    static int rows(AppRunner app) {
        // Fetches row 0 first and then reads the adapter's count, which covers every item,
        // including any not laid out on screen.
        app.row(R.id.rcv_data, 0);
        return ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
    }
}
