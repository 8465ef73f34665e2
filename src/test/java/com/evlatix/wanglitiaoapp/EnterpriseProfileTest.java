/*
 * Covers the enterprise member's own profile, the company profile with its licence photo, a seeker
 * creating a company and switching to it, and binding a business agent by invite code. Setup
 * resets the stub server, creates one enterprise member and fills its company row, so the screens
 * have values to show. Each test signs in, walks the screens through AppRunner and checks toasts
 * and stored fields. Later checks read fields straight from the stored objects after the screens
 * save. The licence helper supplies a real image file as the picker result, and the company editor
 * needs it before saving.
 */
package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.ComRecruitorActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.CompanyInfoActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.EditEnterpriseInfoActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.EditHrInfoActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.MyEnterpriseActivity;
import com.evlatix.wanglitiaoapp.user.activity.MyUserActivity;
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

/** The recruiter's and the company's profiles and the bound business agent. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseProfileTest {
    /**
     * Company row of the enterprise member, fetched in setup; tests read its fields after the
     * screens save.
     */
    private JsonObject company;

    /**
     * Fills the fields the info and edit screens show; auth is 1, which the info screen shows as
     * 待认证.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
        int mid = Users.enterprise("13900000001", "甲公司").get("mid").getAsInt();
        company = StubServer.get().first("company", "mid", mid);
        company.addProperty("players", "20-99人");
        company.addProperty("business", "人力资源");
        company.addProperty("com_intro", "专业招聘");
        company.addProperty("com_code", "91450100MA5");
        company.addProperty("create_time", "2020-05");
        company.addProperty("office_zone", "青秀区");
        company.addProperty("office_addr", "民族大道1号");
        company.addProperty("auth", 1);
    }

    /**
     * Signs in as the enterprise member and opens the my-center tab.
     */
    private static AppRunner myCenter() {
        return Users.signIn("13900000001").click(R.id.tab_my_center);
    }

    @Test
    public void recruiterEditsTheirProfile() throws Exception {
        AppRunner app = myCenter();
        // The prompt shows because the recruiter record has no name yet.
        assertTrue(app.describe(), app.screen().contains("请完善您的信息"));
        app.click(R.id.tv_name);
        assertTrue(app.describe(), app.top() instanceof EditHrInfoActivity);
        // A blank name is refused even though the position was typed, and the stored position
        // stays empty.
        app.type(R.id.ct_name, " ").type(R.id.ct_hole, "招聘主管").click(R.id.tv_ok);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        JsonObject hr = StubServer.get().first("comhr", "mid", company.get("mid").getAsInt());
        assertEquals("a refused save changes nothing", "", hr.get("hole").getAsString());
        app.type(R.id.ct_name, "王经理").type(R.id.ct_hole, "招聘主管").type(R.id.ct_weixin, "wx123");
        app.click(R.id.llt_gender);
        // Choosing 女 stores sex 2, as checked below.
        EnterpriseSeed.clickText(app, "女");
        app.click(R.id.tv_ok);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Back on the profile, the company name is joined to the new position.
        assertTrue(app.describe(), app.top() instanceof MyEnterpriseActivity && app.screen().contains("王经理") && app.screen().contains("甲公司-招聘主管"));
        assertEquals("wx123", hr.get("weixin").getAsString());
        assertEquals(2, hr.get("sex").getAsInt());
    }

    @Test
    public void companyProfileIsShownAndEditedWithItsLicence() throws Exception {
        AppRunner app = myCenter().click(R.id.llt_enterprise_msg);
        assertTrue(app.describe(), app.top() instanceof CompanyInfoActivity && app.screen().contains("20-99人") && app.screen().contains("待认证"));
        app.click(R.id.tv_edit);
        assertTrue(app.describe(), app.top() instanceof EditEnterpriseInfoActivity && app.screen().contains("民族大道1号"));
        app.type(R.id.ct_com_name, "甲人力公司").type(R.id.ct_business, "劳务派遣").type(R.id.ct_contact_name, "李经理");
        app.click(R.id.llt_user_number);
        // The third headcount row stores 100-499人, as checked below.
        app.clickRow(R.id.rcv_data, 2).click(R.id.tv_ok);
        // Saving with no licence is refused before anything is stored.
        app.click(R.id.tv_ok);
        assertEquals("营业执照不能为空", ShadowToast.getTextOfLatestToast());
        licence(app).click(R.id.tv_ok);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("甲人力公司", company.get("com_name").getAsString());
        assertEquals("100-499人", company.get("players").getAsString());
        assertEquals("李经理", company.get("contact_name").getAsString());
        // The stored licence is the server's upload path, not the local file.
        assertTrue(company.get("license").getAsString().startsWith("upload/"));
        assertTrue(app.describe(), app.top() instanceof CompanyInfoActivity);
    }

    /** Picks a licence photo in the company editor. */
    private static AppRunner licence(AppRunner app) throws Exception {
        // Grants the camera and storage permissions before the image picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.llt_add_img);
        // Writes a real 40 by 30 PNG into the app's cache, so a readable file backs the Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker that llt_add_img started with RESULT_OK and a file Uri to the photo.
        return app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void seekerCreatesACompanyAndSwitchesToIt() throws Exception {
        int mid = Users.seeker("13800000001").get("mid").getAsInt();
        // The seeker has no company yet, so the switch button opens the company editor.
        AppRunner app = Users.signIn("13800000001").click(R.id.tab_my_center).click(R.id.ft_switch);
        assertTrue(app.describe(), app.top() instanceof EditEnterpriseInfoActivity);
        app.type(R.id.ct_com_name, "丙物流").type(R.id.ct_com_code, "91450100MA6").type(R.id.ct_business, "仓储物流");
        app.type(R.id.ct_office_address, "长湖路2号").type(R.id.ct_com_intro, "城市配送");
        // Accepts the start date dialog with its default value.
        EnterpriseSeed.clickText(app.click(R.id.llt_start_time), "确定");
        app.click(R.id.llt_user_number).clickRow(R.id.rcv_data, 0).click(R.id.tv_ok);
        // The office zone uses the same region, confirm, area row and save steps as the job form.
        app.click(R.id.llt_work_address).click(R.id.tv_switch);
        EnterpriseSeed.clickText(app, "确定").clickRow(R.id.rcv_data2, 1).click(R.id.tv_save_data);
        licence(app).click(R.id.tv_ok);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject made = StubServer.get().first("company", "mid", mid);
        assertEquals("丙物流", made.get("com_name").getAsString());
        // Headcount row 0 stores 20人以内.
        assertEquals("20人以内", made.get("players").getAsString());
        assertTrue(app.describe(), app.top() instanceof MyUserActivity);
        // With a company now stored, the switch lands on the enterprise main screen and the
        // member's account_type becomes 3.
        app.click(R.id.ft_switch);
        assertTrue(app.describe(), app.topLevel() instanceof EnterpriseMainActivity);
        assertEquals(3, StubServer.get().first("member", "mid", mid).get("account_type").getAsInt());
    }

    @Test
    public void businessAgentIsBoundAndSwitchedByInviteCode() throws Exception {
        // Two seekers who can act as agents.
        Users.seeker("13700000021");
        Users.seeker("13700000022");
        AppRunner app = myCenter().click(R.id.llt_com_recruitor);
        assertTrue(app.describe(), app.top() instanceof ComRecruitorActivity);
        // An unknown invite code is refused.
        app.type(R.id.ct_invite_code, "999999").click(R.id.tv_ok);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // Code 000021 binds the member shown as 用户0021.
        app.type(R.id.ct_invite_code, "000021").click(R.id.tv_ok);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.screen().contains("我绑定的业务员是:用户0021"));
        // Reopening the screen still shows the binding, read back from the server.
        app.back().click(R.id.llt_com_recruitor);
        assertTrue(app.describe(), app.screen().contains("我绑定的业务员是:用户0021"));
        // Replacing with another code rebinds, and the company's recruitor_mid becomes that
        // member's mid.
        app.click(R.id.tv_replace).type(R.id.ct_invite_code, "000022").click(R.id.tv_ok);
        assertTrue(app.describe(), app.screen().contains("我绑定的业务员是:用户0022"));
        assertEquals(StubServer.get().first("member", "phone", "13700000022").get("mid"), company.get("recruitor_mid"));
    }
}
