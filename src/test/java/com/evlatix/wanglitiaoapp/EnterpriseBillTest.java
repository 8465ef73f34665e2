/*
 * Robolectric tests for an enterprise's bills. They cover creating and editing bills by type,
 * reviewing bill orders through approval, return and revocation, and paying them from the
 * company's pay account with password and balance checks. They also cover when job-award bills
 * appear and the pay-record list. Before each test, the server is reset and one enterprise is
 * seeded with a pay password and one pay account; the company, mid and account fields hold these
 * for the test. bill() adds a bill and its orders, tick() selects list rows, and Wallet seeds and
 * reads the account balance.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.BillOrderPayInputActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.AccountInfoListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.BillListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.BillOrderListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.CreateBillActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.PayRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;
import stub.server.Wallet;

/** Bills by type, their orders' review and their payment from the company's pay account. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseBillTest {
    /**
     * These are rebuilt before every test, so each test starts from one company and one empty pay
     * account.
     */
    private JsonObject company, account;
    private int mid;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        company = Users.enterprise("13900000001", "甲公司");
        mid = company.get("mid").getAsInt();
        // The pay dialog is checked against this password.
        company.addProperty("pay_password", "123456");
        account = new JsonObject();
        account.addProperty("mid", mid);
        account.addProperty("compay_name", "甲公司基本户");
        // Adding the row keyed by compay_id sets that id on account, which bill() and the Wallet
        // calls read afterwards.
        StubServer.get().add("compay", "compay_id", account);
    }

    private static int rows(AppRunner app) {
        // This counts adapter items, whether or not they are on screen.
        return ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
    }

    /** Ticks exactly the given rows, as a user looking at the boxes would. */
    private static void tick(AppRunner app, Integer... rows) {
        // Each item is visited, and a box is clicked only when its state differs from the wanted
        // one. Already-ticked rows stay ticked, and rows not listed are unticked.
        int n = ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            CheckBox box = app.row(R.id.rcv_data, i).findViewById(R.id.cb_selected);
            // For example, on three rows with none ticked, tick(app, 1, 2) clicks rows 1 and 2 and
            // leaves row 0. tick(app) with no rows unticks everything.
            if (box.isChecked() != Arrays.asList(rows).contains(i)) box.performClick();
        }
    }

    /** A bill of the type with one order an amount (a job award's as its gross profit), waiting for review. */
    private JsonObject bill(int type, int... fees) throws Exception {
        // Every call adds a new bill with the same name and code, linked to the company's pay
        // account.
        JsonObject b = new JsonObject();
        b.addProperty("mid", mid);
        b.addProperty("bill_type", type);
        b.addProperty("bill_name", "11月招聘费");
        b.addProperty("bill_code", "1000000001");
        b.add("compay_id", account.get("compay_id"));
        // Adding the bill sets bill_id on b, and each order then links to it.
        StubServer.get().add("bill", "bill_id", b);
        // Each call seeds one job, and every order of the bill is a job order on it.
        JsonObject job = EnterpriseSeed.job(company, "仓管", 1, 2);
        for (int i = 0; i < fees.length; i++) {
            JsonObject order = EnterpriseSeed.order(job, "员工" + i, "1360000000" + i, 30);
            JsonObject o = new JsonObject();
            o.add("bill_id", b.get("bill_id"));
            o.addProperty("bill_type", type);
            o.add("job_order_id", order.get("order_id"));
            o.addProperty("order_user_name", "员工" + i);
            o.addProperty("category", "仓管");
            // Type 4 orders carry their amount as the maoli field of a JSON string, and the totals
            // checked later sum that field. Other types carry it as a plain recruitment fee.
            if (type == 4) o.addProperty("bill_award", "{\"maoli\":" + fees[i] + ",\"houke\":10}");
            else o.addProperty("bill_zhaopin_fee", fees[i]);
            // Orders start at status 1, waiting for review.
            o.addProperty("bill_order_status", 1);
            o.addProperty("bill_order_mtime", StubServer.now());
            // After a reset, boids are given as 1, 2, 3 in this order, and the tests read orders
            // back by those numbers.
            StubServer.get().add("billorder", "boid", o);
        }
        return b;
    }

    private int billOrderStatus(int boid) throws Exception {
        return StubServer.get().first("billorder", "boid", boid).get("bill_order_status").getAsInt();
    }

    @Test
    public void billsAreCreatedAndEditedByType() throws Exception {
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_my_center);
        // The job-award entry stays hidden until the company turns it on.
        assertEquals(View.INVISIBLE, app.view(R.id.llt_jobaward).getVisibility());
        app.click(R.id.llt_recruitment_fees_my);
        assertTrue(app.describe(), app.top() instanceof BillListActivity && app.screen().contains("招聘费账单管理") && rows(app) == 0);
        // The first click opens the create screen, and the second submits it with an empty name.
        app.click(R.id.tv_create_order).click(R.id.tv_create_order);
        assertEquals("账单名称不能为空", ShadowToast.getTextOfLatestToast());
        app.type(R.id.ct_bill_name, "12月招聘费").click(R.id.tv_input_days);
        // The day picker is confirmed at its initial value.
        EnterpriseSeed.clickText(app, "确定").click(R.id.tv_create_order);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.top() instanceof BillListActivity && rows(app) == 1 && app.screen().contains("12月招聘费") && app.screen().contains("甲公司基本户"));
        // The row's edit control is clicked on the view itself, so settle() is needed to let the
        // edit screen open.
        app.row(R.id.rcv_data, 0).findViewById(R.id.llt_bill_edit).performClick();
        app.settle();
        assertTrue(app.describe(), app.top() instanceof CreateBillActivity && app.screen().contains("编辑账单"));
        app.type(R.id.ct_bill_name, "12月上旬招聘费").click(R.id.tv_create_order);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12月上旬招聘费", StubServer.get().first("bill", "mid", mid).get("bill_name").getAsString());
        assertTrue(app.describe(), app.top() instanceof BillListActivity && app.screen().contains("12月上旬招聘费"));
        // Labour-fee bills are a separate list, so the recruitment bill does not appear there.
        app.back().click(R.id.llt_laowufei);
        assertTrue(app.describe(), app.screen().contains("劳务费账单管理") && rows(app) == 0);
    }

    @Test
    public void billOrdersAreApprovedSentBackAndPaid() throws Exception {
        // This seeds a top-up of 1000 into the company's pay account.
        Wallet.entry(StubServer.get(), mid, account.get("compay_id").getAsInt(), 2, 1000, "充值", "转账到账");
        bill(1, 300, 200, 100);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_my_center).click(R.id.llt_recruitment_fees_my);
        // The bill shows its total of 300 + 200 + 100 = 600.
        assertTrue(app.describe(), app.screen().contains("600"));
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof BillOrderListActivity && rows(app) == 3);
        // Rows 1 and 2 (boids 2 and 3) are approved, leaving boid 1 alone under waiting review.
        tick(app, 1, 2);
        app.click(R.id.tv_approved);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(app));
        app.click(R.id.rb_status_2);
        assertEquals(2, rows(app));
        // Row 0 of the approved tab is boid 2, and revoking it takes it out of that tab.
        tick(app, 0);
        app.click(R.id.tv_revoke_return);
        assertEquals(1, rows(app));
        tick(app, 0);
        app.click(R.id.tv_go_to_pay_ok);
        // The pay screen shows the balance seeded above.
        assertTrue(app.describe(), app.top() instanceof BillOrderPayInputActivity && app.screen().contains("可用余额￥1000.0"));
        app.type(R.id.vc_pay_code, "123456").click(R.id.btn_confirm);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Paying returns to the order list asynchronously, so the test waits for it before reading
        // the server.
        app.waitFor(() -> app.top() instanceof BillOrderListActivity);
        // 1000 minus the paid order's 100 leaves 900.
        assertEquals(900.0, Wallet.balance(StubServer.get(), mid, account.get("compay_id").getAsInt()), 0.001);
        // Boid 1 was never touched, boid 2 went to 0 after revoking, and boid 3 went to 4 after
        // payment. The paid order's job order also records status 4.
        assertEquals(1, billOrderStatus(1));
        assertEquals(0, billOrderStatus(2));
        assertEquals(4, billOrderStatus(3));
        assertEquals(4, StubServer.get().first("joborder", "order_id", 3).get("bill_status_1").getAsInt());
    }

    @Test
    public void jobAwardBillsShowWhenTheCompanyHasThemOpen() throws Exception {
        // Turning on open_jobaward on the company row makes the job-award entry visible.
        StubServer.get().first("company", "mid", mid).addProperty("open_jobaward", 1);
        JsonObject b = bill(4, 200, 150);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_my_center);
        assertEquals(View.VISIBLE, app.view(R.id.llt_jobaward).getVisibility());
        app.click(R.id.llt_jobaward);
        // The bill's total is the sum of the maoli values, 200 + 150 = 350.
        assertTrue(app.describe(), app.screen().contains("提成结算账单管理") && rows(app) == 1 && app.screen().contains("350"));
        app.row(R.id.rcv_data, 0).findViewById(R.id.llt_bill_code).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(b.get("bill_code").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof BillOrderListActivity && rows(app) == 2 && app.screen().contains("提成结算"));
        tick(app, 0, 1);
        // Ticking both orders sums them into the total field.
        assertEquals("350", ((android.widget.TextView) app.view(R.id.tv_total_money_2)).getText().toString());
    }

    @Test
    public void paymentNeedsThePasswordAndEnoughBalance() throws Exception {
        int compayId = account.get("compay_id").getAsInt();
        Wallet.entry(StubServer.get(), mid, compayId, 2, 100, "充值", "转账到账");
        bill(1, 300);
        // Status 2 puts the order under the approved tab, where it can be paid.
        StubServer.get().first("billorder", "boid", 1).addProperty("bill_order_status", 2);
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_my_center).click(R.id.llt_recruitment_fees_my);
        app.clickRow(R.id.rcv_data, 0).click(R.id.rb_status_2);
        tick(app, 0);
        // A wrong password is refused, and the order keeps status 2.
        app.click(R.id.tv_go_to_pay_ok).type(R.id.vc_pay_code, "000000").click(R.id.btn_confirm);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, billOrderStatus(1));
        app.type(R.id.vc_pay_code, "123456").click(R.id.btn_confirm);
        // With the right password but 100 against a 300 order, payment fails. The order moves to
        // status 3 and the balance is unchanged.
        assertEquals("账户余额不足，请充值后继续支付", ShadowToast.getTextOfLatestToast());
        assertEquals(3, billOrderStatus(1));
        assertEquals(100.0, Wallet.balance(StubServer.get(), mid, compayId), 0.001);
        // Cancel closes the pay dialog, and the status-3 tab lists the failed order.
        app.click(R.id.btn_cancel).click(R.id.rb_status_3);
        tick(app, 0);
        // Cancelling the payment returns the order to status 2.
        app.click(R.id.tv_cancel_pay);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, billOrderStatus(1));
    }

    @Test
    public void paymentRecordsShowTheirDetail() {
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_my_center).click(R.id.llt_pay_record);
        // The ten records are stub sample data and need no seeding.
        assertTrue(app.describe(), app.top() instanceof PayRecordActivity && rows(app) == 10 && app.screen().contains("示例公司11-12月招聘费0"));
        app.clickRow(R.id.rcv_data, 1);
        assertTrue(app.describe(), app.top() instanceof AccountInfoListActivity);
    }
}
