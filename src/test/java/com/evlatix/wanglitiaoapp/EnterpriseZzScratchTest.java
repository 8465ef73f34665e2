package com.evlatix.wanglitiaoapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseZzScratchTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    @Test
    public void create() throws Exception {
        Users.seeker("13800000001");
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_my_center);
        System.out.println("S1 " + app.describe());
        app.click(R.id.ft_switch);
        System.out.println("S2 " + app.describe());
        app.type(R.id.ct_com_name, "丙公司").type(R.id.ct_com_code, "91450100MA6").type(R.id.ct_business, "物流").type(R.id.ct_office_address, "长湖路2号").type(R.id.ct_com_intro, "仓储物流");
        app.click(R.id.llt_start_time);
        System.out.println("S3 " + app.describe() + " dlg " + app.dialog());
        EnterpriseSeed.clickText(app, "确定");
        app.click(R.id.llt_user_number);
        app.clickRow(R.id.rcv_data, 1).click(R.id.tv_ok);
        app.click(R.id.llt_work_address);
        System.out.println("S4 " + app.describe());
        app.click(R.id.tv_switch); EnterpriseSeed.clickText(app, "确定").clickRow(R.id.rcv_data2, 1).click(R.id.tv_save_data);
        System.out.println("S5 " + app.describe());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.llt_add_img);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.click(R.id.tv_ok);
        System.out.println("S6 " + ShadowToast.getTextOfLatestToast() + " " + app.describe());
        System.out.println("S6b " + StubServer.get().rows("company"));
        app.click(R.id.ft_switch);
        System.out.println("S7 " + app.describe());
    }

    @Test
    public void admin() throws Exception {
        JsonObject rec = Users.enterprise("13900000001", "甲人力");
        JsonObject job = EnterpriseSeed.job(rec, "装配工", 1, 2);
        job.addProperty("award_json", "{\"maoli\":200.0,\"jiandu\":10.0,\"yewu\":10.0,\"houke\":10.0,\"jieda\":10.0,\"yongjinmsg\":\"每人200元\"}");
        EnterpriseSeed.order(job, "赵一", "13600000001", 30);
        EnterpriseSeed.order(job, "钱二", "13600000002", 30);
        AppRunner app = Users.signIn("13900000001");
        app.start(new Intent(app.top(), com.evlatix.wanglitiaoapp.activity.AdminActivity.class));
        System.out.println("A1 " + app.describe());
        app.click(R.id.llt_expense_settlement);
        System.out.println("A2 " + app.describe());
        app.row(R.id.rcv_data, 0).findViewById(R.id.tv_edit_bill).performClick();
        app.settle();
        System.out.println("A3 " + app.describe());
        ((android.widget.Spinner) app.view(R.id.sp_state)).setSelection(1);
        app.settle();
        System.out.println("A4 " + app.describe());
        app.row(R.id.rcv_data, 0).findViewById(R.id.cb_ok).performClick();
        app.row(R.id.rcv_data, 1).findViewById(R.id.cb_ok).performClick();
        app.settle().click(R.id.tv_batch_review_and_modification);
        System.out.println("A5 " + app.describe());
        app.row(R.id.rcv_data, 0).findViewById(R.id.cb_ok).performClick();
        app.row(R.id.rcv_data, 1).findViewById(R.id.cb_ok).performClick();
        app.settle().click(R.id.tv_admin);
        System.out.println("A6 " + ShadowToast.getTextOfLatestToast() +" "+ app.describe());
        app.click(R.id.tv_batch_review_and_modification);
        System.out.println("A7 " + app.describe());
        app.type(R.id.ed_maoli, "300").click(R.id.btn_confirm);
        System.out.println("A8 " + ShadowToast.getTextOfLatestToast() +" "+ app.describe());
        System.out.println("A9 " + StubServer.get().rows("joborder"));
    }
}
