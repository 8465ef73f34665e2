/*
 * Tests settlement between two enterprise members: a recruiter that placed workers on its own job
 * and a company that owns bills. The bill helper stores a payment account for the company and a
 * bill pointing at it. The recruiter prices stage-30 applications, sends them into that bill by
 * its code and can withdraw lines; the company reviews part-time wage lines, returns some and
 * creates a new wage bill. Screens not reached by navigation are started with an Intent. Checks
 * read back billorder and joborder fields, where a line status of 1 marks it sent or under review
 * and 0 marks it withdrawn or returned.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlatix.wanglitiaoapp.activity.AdminActivity;
import com.evlatix.wanglitiaoapp.activity.admin.PartTimeWagesDetailsActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.BillRecordActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.EditBillActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.ExpenseSettlementActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.SelectDataAdminActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.PartTimeSalaryFeeActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.PartTimeWagesAdminListActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.WaitSendInfoListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Settlement: a recruiter bills a company for the workers it placed; the company's wage and settlement screens. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSettlementTest {
    /**
     * The recruiter who places workers and the company that owns the bills, both created fresh
     * before each test.
     */
    private JsonObject recruiter, company;

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        recruiter = Users.enterprise("13900000001", "甲人力");
        company = Users.enterprise("13900000002", "乙工厂");
    }

    /**
     * Item count of the rcv_data list on the top screen.
     */
    private static int rows(AppRunner app) {
        return ((RecyclerView) app.view(R.id.rcv_data)).getAdapter().getItemCount();
    }

    /**
     * Stores a payment account of the company first, since the bill points at it; compay_id is
     * read after add, so add fills the assigned key into the object. The expiry is set far ahead,
     * and the stored bill is returned with its bill_id.
     */
    private JsonObject bill(int type, String code) throws Exception {
        JsonObject account = new JsonObject();
        account.add("mid", company.get("mid"));
        account.addProperty("compay_name", "乙工厂基本户");
        StubServer.get().add("compay", "compay_id", account);
        JsonObject b = new JsonObject();
        b.add("mid", company.get("mid"));
        b.addProperty("bill_type", type);
        b.addProperty("bill_name", "12月账单");
        b.addProperty("bill_code", code);
        b.add("compay_id", account.get("compay_id"));
        b.addProperty("expire_time", "2999-01-01 00:00:00");
        b.addProperty("mtime", "2026-12-01 09:00:00");
        return StubServer.get().add("bill", "bill_id", b);
    }

    /** The recruiter's fee settlement, opened from the admin workbench (which no screen opens). */
    private static AppRunner settlement(String phone) {
        // Starts the workbench with the top screen as context, then opens fee settlement.
        AppRunner app = Users.signIn(phone);
        app.start(new Intent(app.top(), AdminActivity.class)).click(R.id.llt_expense_settlement);
        assertTrue(app.describe(), app.top() instanceof ExpenseSettlementActivity);
        return app;
    }

    @Test
    public void recruiterSendsFeesIntoTheCompanysBillAndWithdrawsOne() throws Exception {
        // A type 1 bill whose code the recruiter enters below.
        JsonObject bill = bill(1, "2000000001");
        JsonObject job = EnterpriseSeed.job(recruiter, "装配工", 1, 2);
        // Two applications at stage 30 and one at stage 10; the bill editor lists only the two at
        // 30.
        JsonObject first = EnterpriseSeed.order(job, "赵一", "13600000001", 30);
        EnterpriseSeed.order(job, "钱二", "13600000002", 30);
        EnterpriseSeed.order(job, "孙三", "13600000003", 10);
        AppRunner app = settlement("13900000001");
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_edit_bill);
        assertTrue(app.describe(), app.top() instanceof EditBillActivity && rows(app) == 2 && app.screen().contains("装配工"));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.cb_ok);
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        // Sending before any fee is priced is refused, and the toast names the first unpriced
        // applicant.
        app.click(R.id.tv_send_data_company).type(R.id.et_order_id, "2000000001").click(R.id.btn_confirm);
        assertEquals("请先填写赵一的费用", ShadowToast.getTextOfLatestToast());
        ((TextView) app.row(R.id.rcv_data, 0).findViewById(R.id.ed_price)).setText("500");
        ((TextView) app.row(R.id.rcv_data, 1).findViewById(R.id.ed_price)).setText("400");
        // Fees of 500 and 400 are typed straight into the row fields and saved onto the
        // applications.
        app.click(R.id.tv_save_price_data);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(500, first.get("bill_zhaopin_fee").getAsInt());
        // A code that matches no bill of this type is refused.
        app.click(R.id.tv_send_data_company).type(R.id.et_order_id, "9999999999").click(R.id.btn_confirm);
        assertEquals("账单编号不存在或账单类型不符", ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_send_data_company).type(R.id.et_order_id, "2000000001").click(R.id.btn_confirm);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The sent line is linked to the first application by job_order_id and carries its fee and
        // status 1.
        JsonObject bo = StubServer.get().first("billorder", "job_order_id", first.get("order_id").getAsInt());
        assertEquals(bill.get("bill_id"), bo.get("bill_id"));
        assertEquals(500, bo.get("bill_zhaopin_fee").getAsInt());
        assertEquals(1, bo.get("bill_order_status").getAsInt());
        assertEquals(1, first.get("bill_status_1").getAsInt());
        // the recruiter's own record of the bills it sent into; a sent fee still under review is withdrawn
        app.back().click(R.id.tv_recruitment_expenses);
        // The record shows the company and 900, the sum of 500 and 400.
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("乙工厂") && app.screen().contains("￥900"));
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof BillRecordActivity && rows(app) == 2 && app.screen().contains("赵一"));
        // Row 1 is the second applicant; withdrawing sets that line to 0 while the first stays at
        // 1.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        app.click(R.id.tv_return_change);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("赵一"));
        assertEquals(1, bo.get("bill_order_status").getAsInt());
        assertEquals(0, StubServer.get().first("billorder", "order_user_name", "钱二").get("bill_order_status").getAsInt());
    }

    @Test
    public void recruiterEditsJobAwardsOfPlacedWorkers() throws Exception {
        JsonObject job = EnterpriseSeed.job(recruiter, "装配工", 1, 2);
        // The job's award data gives maoli 200, which the batch screen shows.
        job.addProperty("award_json", "{\"maoli\":200.0,\"jiandu\":10.0,\"yewu\":10.0,\"houke\":10.0,\"jieda\":10.0,\"yongjinmsg\":\"每人200元\"}");
        JsonObject a = EnterpriseSeed.order(job, "赵一", "13600000001", 30), b = EnterpriseSeed.order(job, "钱二", "13600000002", 30);
        AppRunner app = settlement("13900000001");
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.tv_edit_bill);
        ((Spinner) app.view(R.id.sp_state)).setSelection(1);
        // Settles after the spinner change so the list reloads before its rows are ticked.
        app.settle();
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.cb_ok);
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        app.click(R.id.tv_batch_review_and_modification);
        assertTrue(app.describe(), app.top() instanceof SelectDataAdminActivity && rows(app) == 2 && app.screen().contains("200"));
        SeekerData.tapRow(app, R.id.rcv_data, 0, R.id.cb_ok);
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        // Sets maoli to 300 for both ticked rows at once.
        app.click(R.id.tv_batch_review_and_modification).type(R.id.ed_maoli, "300").click(R.id.btn_confirm);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.top() instanceof EditBillActivity);
        // The new maoli is stored as the string "300" in each application's bill_award.
        for (JsonObject o : new JsonObject[]{a, b}) assertTrue(o.toString(), o.get("bill_award").getAsString().contains("\"maoli\":\"300\""));
    }

    /** A part-time wage bill of the company with one order a worker, waiting for review. */
    private JsonObject wages(String... names) throws Exception {
        // A part-time wage bill (type 3) on a part-time job; each name gets a stage-30 application
        // and a wage line of 150 with status 1, so two names total 300.
        JsonObject bill = bill(3, "3000000001");
        JsonObject job = EnterpriseSeed.job(recruiter, "促销员", 2, 2);
        for (String name : names) {
            JsonObject order = EnterpriseSeed.order(job, name, "13600000009", 30), o = new JsonObject();
            o.add("bill_id", bill.get("bill_id"));
            o.addProperty("bill_type", 3);
            o.add("job_order_id", order.get("order_id"));
            o.addProperty("order_user_name", name);
            o.addProperty("order_user_sex", 2);
            o.addProperty("order_user_phone", "13600000009");
            o.addProperty("category", "促销员");
            o.addProperty("bill_part_salary", 150);
            o.addProperty("bill_order_status", 1);
            // The line's change time is the stub server's current time.
            o.addProperty("bill_order_mtime", StubServer.now());
            StubServer.get().add("billorder", "boid", o);
        }
        return bill;
    }

    @Test
    public void partTimeWagesAreReviewed() throws Exception {
        wages("周五", "吴六");
        AppRunner app = Users.signIn("13900000002");
        // The company opens its part-time salary screen directly.
        app.start(new Intent(app.top(), PartTimeSalaryFeeActivity.class));
        // One bill, showing 300 from two lines of 150.
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("12月账单") && app.screen().contains("300"));
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof PartTimeWagesAdminListActivity && rows(app) == 2);
        app.click(R.id.tv_approved);
        // Approving with nothing ticked is refused.
        assertEquals("请选择要操作的数据", ShadowToast.getTextOfLatestToast());
        // The checkbox is clicked on the row view itself, then settled before approving.
        app.row(R.id.rcv_data, 0).findViewById(R.id.cb_ok).performClick();
        app.settle().click(R.id.tv_approved);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The approved line leaves the pending list, and the audited tab shows it alone.
        assertEquals(1, rows(app));
        app.click(R.id.tv_audited_ok);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("周五"));
        // Creates a new wage bill by name; it is stored with type 3.
        app.back().click(R.id.tv_create_order).type(R.id.ct_bill_name, "1月兼职工资").click(R.id.tv_create_order);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, StubServer.get().first("bill", "bill_name", "1月兼职工资").get("bill_type").getAsInt());
    }

    @Test
    public void wageBillOrderIsSentBackFromTheWorkbench() throws Exception {
        wages("周五", "吴六");
        AppRunner app = settlement("13900000002").click(R.id.tv_part_time_wages_admin);
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("￥300"));
        // The bill code and the joined account name are shown, and no field renders as "null".
        assertTrue(app.describe(), app.screen().contains("3000000001") && app.screen().contains("乙工厂基本户") && !app.screen().contains("null"));
        app.clickRow(R.id.rcv_data, 0);
        assertTrue(app.describe(), app.top() instanceof PartTimeWagesDetailsActivity && rows(app) == 2);
        // Returning row 1, the second worker, sets that line to 0 and leaves the first in the
        // list.
        SeekerData.tapRow(app, R.id.rcv_data, 1, R.id.cb_ok);
        app.click(R.id.tv_return_change);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), rows(app) == 1 && app.screen().contains("周五"));
        assertEquals(0, StubServer.get().first("billorder", "order_user_name", "吴六").get("bill_order_status").getAsInt());
    }

    @Test
    public void settlementListOpensFromRecruiting() {
        AppRunner app = Users.signIn("13900000001").click(R.id.tab_position).click(R.id.llt_jiesuan_list);
        // With nothing seeded beyond the two members, the settlement list still shows ten rows.
        assertTrue(app.describe(), app.top() instanceof WaitSendInfoListActivity && rows(app) == 10);
    }
}
