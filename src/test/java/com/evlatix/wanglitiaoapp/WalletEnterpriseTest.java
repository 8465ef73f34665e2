/*
 * Covers the company wallet: creating pay accounts and picking one on the balance screen, their
 * detail and edit form, recharge by transfer with a pay code, withdrawal limited by the wallet
 * log, and the balance and pay-record lists. Tests seed an enterprise member through Users and
 * sometimes a pay account through account or wallet entries through Wallet.entry. They then sign
 * in and drive screens via AppRunner. Assertions compare screen text and toasts with the server
 * rows the test holds, which change as the app acts on them. fillCard, rows and toast come from
 * WalletSeekerTest.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.WalletSeekerTest.fillCard;
import static com.evlatix.wanglitiaoapp.WalletSeekerTest.rows;
import static com.evlatix.wanglitiaoapp.WalletSeekerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.GoRechargeActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.AccountInfoListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.CompayAccountInfolActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.EnterpriseBalanceActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;
import stub.server.Wallet;

/** The company's wallet: pay accounts, their detail, recharge by transfer, withdrawal and log. */
@RunWith(RobolectricTestRunner.class)
public class WalletEnterpriseTest {
    /**
     * The server handle, set again in server() before each test so that the tests and account
     * share the reset instance.
     */
    StubServer s;

    @Before
    public void server() throws Exception {
        StubServer.start();
        s = StubServer.get();
        s.reset();
    }

    /**
     * Signs in and goes from the my-center tab through llt_send_job to the company balance screen.
     */
    static AppRunner balance(String phone) {
        return Users.signIn(phone).click(R.id.tab_my_center).click(R.id.llt_send_job);
    }

    /** A pay account of the company as creating it leaves it on the server. */
    static JsonObject account(StubServer s, int mid, String name) {
        JsonObject a = new JsonObject();
        a.addProperty("mid", mid);
        a.addProperty("compay_name", name);
        a.addProperty("name", name);
        a.addProperty("compay_type", 1);
        a.addProperty("bank_name", "示例银行");
        a.addProperty("bank_number", "6222000099998888");
        a.addProperty("phone", "13900000031");
        a.addProperty("pay_code", "12345678");
        // Stores the row in the "compay" table keyed by compay_id and returns it, so the caller
        // can read the new compay_id.
        return s.add("compay", "compay_id", a);
    }

    @Test
    public void createAccountsPickOneAndReadIt() throws Exception {
        Users.enterprise("13900000031", "示例公司");
        AppRunner app = balance("13900000031");
        assertTrue(app.top() instanceof EnterpriseBalanceActivity);
        app.click(R.id.tv_go_recharge);
        // Recharging with no account picked is refused.
        assertEquals("请先选择或添加账户", toast());

        app.click(R.id.iv_admin_account).click(R.id.tv_create_account);
        // The form's label marks the company variant; the seeker's card form shows the cardholder
        // label instead.
        assertEquals("账户名称:", app.text(R.id.tv_name_title));
        fillCard(app, "示例公司结算户", "6222000011110001", "示例银行", "13900000031");
        assertEquals("保存成功", toast());
        // Saving returns to the balance screen with the new account picked.
        assertEquals("示例公司结算户", app.text(R.id.tv_company_name));
        app.click(R.id.iv_admin_account).click(R.id.tv_create_account);
        ((android.widget.Spinner) app.view(R.id.sp_data)).setSelection(1);
        fillCard(app, "示例公司备用户", "6222000011110002", "另一银行", "13900000032");
        // The spinner set above changes only the type, so both accounts are stored.
        assertEquals(2, s.rows("compay").size());

        app.click(R.id.iv_admin_account);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount());
        // Row 1 is the second account; settle applies the pick before the header is read.
        app.row(R.id.rcv_data, 1).findViewById(R.id.llt_item).performClick();
        app.settle();
        assertEquals("示例公司备用户", app.text(R.id.tv_company_name));
        assertEquals("13900000032", app.text(R.id.tv_company_phone));
        app.click(R.id.tv_read_account);
        assertTrue(app.top() instanceof CompayAccountInfolActivity);
        // The detail page shows the number, the bank and the type label for spinner choice 1.
        assertTrue(app.screen(), app.screen().contains("6222000011110002") && app.screen().contains("另一银行") && app.screen().contains("私营"));
        app.click(R.id.tv_update_phone);
        // Changing the phone opens a dialog, which is dismissed so the test can go on.
        assertTrue(app.dialog() != null);
        app.dialog().dismiss();
        // back on the balance screen, which reloads the accounts, the picked one still shows
        app.back();
        assertEquals("示例公司备用户", app.text(R.id.tv_company_name));
        // the edit form (no screen opens it) finds the account by the phone the code went to
        JsonObject spare = s.first("compay", "phone", "13900000032");
        // Starts the edit form with the stored row serialized to JSON in the "data" extra, plus
        // open_type and opt_type set to 2.
        app.start(new android.content.Intent(app.top(), com.evlatix.wanglitiaoapp.enterprise.activity.CreateAccountActivity.class)
                .putExtra("open_type", 2).putExtra("opt_type", 2).putExtra("data", spare.toString()));
        fillCard(app, "示例公司备用户", "6222000011110003", "新银行", "13900000032");
        assertEquals("保存成功", toast());
        // spare is the live server row, so the edit shows in it directly.
        assertEquals("新银行 6222000011110003", spare.get("bank_name").getAsString() + " " + spare.get("bank_number").getAsString());
    }

    @Test
    public void rechargeAndWithdrawOnlyWhatTheRecordsHold() throws Exception {
        int mid = Users.enterprise("13900000033", "示例公司").get("mid").getAsInt();
        int id = account(s, mid, "示例公司结算户").get("compay_id").getAsInt();
        // Opening recharge for the picked account creates a recharge row for it on the server.
        AppRunner app = balance("13900000033").click(R.id.tv_go_recharge);
        assertTrue(app.top() instanceof GoRechargeActivity);
        JsonObject recharge = s.first("recharge", "compay_id", id);
        assertEquals(recharge.get("pay_code").getAsString(), app.text(R.id.tv_pay_code));
        app.click(R.id.tv_cancel_pay);
        assertEquals("取消成功", toast());
        // Cancelling sets the recharge status to 2.
        assertEquals(2, recharge.get("status").getAsInt());
        // Nothing has been credited, so the balance is 0.0.
        assertEquals("0.0", app.text(R.id.tv_withdraw));

        // A withdrawal of 100 from a 0 balance is refused.
        app.click(R.id.tv_apply_withdrawal).type(R.id.ct_price, "100").click(R.id.tv_ok);
        assertEquals("余额不足", toast());
        // Credits 150 to this account's wallet log.
        Wallet.entry(s, mid, id, 2, 150, "账单退款", "示例账单");
        // Going back and reopening the form makes it reload the new balance.
        app.back().click(R.id.tv_apply_withdrawal);
        assertEquals("可用余额￥150.0", ((TextView) app.view(R.id.ct_price)).getHint().toString());
        assertTrue(app.screen().contains("示例银行储蓄卡(6222000099998888)"));
        // The fractional 100.5 is refused here, while a whole 100 is accepted next.
        app.type(R.id.ct_price, "100.5").click(R.id.tv_ok);
        assertEquals("提现金额错误", toast());
        app.type(R.id.ct_price, "100").click(R.id.tv_ok);
        assertEquals("提交成功", toast());
        // 150 − 100 leaves 50.0.
        assertEquals("50.0", app.text(R.id.tv_withdraw));

        app.click(R.id.tv_balance_detail);
        // Two log rows: the credit and the withdrawal. The pay-out filter keeps only the
        // withdrawal.
        assertEquals(2, rows(app));
        app.click(R.id.llt_pay_out);
        assertEquals(1, rows(app));
        assertTrue(app.screen().contains("提现") && app.screen().contains("50.0"));
    }

    @Test
    public void payRecordsShowSampleAccounts() throws Exception {
        Users.enterprise("13900000034", "示例公司");
        AppRunner app = Users.signIn("13900000034").click(R.id.tab_my_center).click(R.id.llt_pay_record);
        app.row(R.id.rcv_data, 0).findViewById(R.id.llt_item).performClick();
        app.settle();
        assertTrue(app.top() instanceof AccountInfoListActivity);
        // Nothing was seeded for pay records, yet the list opens with 10 rows, so this data comes
        // from the server itself.
        assertEquals(10, rows(app));
        assertTrue(app.screen().contains("张三"));
    }
}
