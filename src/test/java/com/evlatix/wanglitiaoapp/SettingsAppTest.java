/*
 * Exercises feedback with attached photos, the about-us pages and footer links, the version check
 * with its download, and the launch-time messages, all against the stub server. Tests change the
 * server's settings in place, and they rely on setUp taking a deep copy that the @After step puts
 * back, so version and message values never reach the next test. Photos are real JPEG files
 * written to the app cache, so uploaded bytes can be compared with the file later. Intents the app
 * sends outside are read from app.outside. answer feeds a result back to the screen that asked for
 * it.
 */
package com.evlatix.wanglitiaoapp;

import static com.evlatix.wanglitiaoapp.WalletSeekerTest.rows;
import static com.evlatix.wanglitiaoapp.WalletSeekerTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.evlatix.wanglitiaoapp.activity.AdjustDetailActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsBusinessLicenseActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsContactActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsIntroduceActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsZhaopinLicenseActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import stub.server.StubServer;

/** Feedback, about us, the update check and the launch-time flags. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppTest {
    StubServer s;
    JsonObject settings;

    @Before
    public void server() throws Exception {
        StubServer.start();
        s = StubServer.get();
        s.reset();
        // A deep copy is needed because tests call addProperty on s.settings directly. A plain
        // reference would change the saved copy as well.
        settings = s.settings.deepCopy();
    }

    @After
    public void restore() {
        s.settings = settings;
    }

    static File photo(int color) throws Exception {
        // The color is part of the file name, so two photos in one test get separate files.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
        // A small 40x30 bitmap filled with one color gives each photo its own bytes.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    @Test
    public void feedbackWithImagesAndItsDetail() throws Exception {
        int mid = Users.seeker("13800000051").get("mid").getAsInt();
        // Granted before the screen opens. The test then expects the add-image click to send an
        // ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRunner app = Users.signIn("13800000051").click(R.id.tab_my_center).click(R.id.llt_tellussame);
        // Submitting an empty form is refused with the title toast.
        app.click(R.id.btn_submit);
        assertEquals("请输入标题", toast());
        File red = photo(0xffff0000);
        app.click(R.id.llt_add_img);
        assertEquals(Intent.ACTION_PICK, app.outside.get(app.outside.size() - 1).intent.getAction());
        // Returns the red file as the picked image for the picker intent just recorded.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        app.click(R.id.llt_add_img).answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(0xff0000ff))));
        // rows comes from WalletSeekerTest. Two rows means both answered images were added.
        assertEquals(2, rows(app));
        app.type(R.id.ct_input_title, "提现到账慢").type(R.id.ct_input_content, "提现三天还没有到账").click(R.id.btn_submit);
        assertEquals("提交成功", toast());
        assertTrue(app.view(R.id.btn_submit).getVisibility() != View.VISIBLE);

        JsonObject a = s.first("adjust", "mid", mid);
        // imgpaths holds one path per image, joined with commas.
        String[] paths = a.get("imgpaths").getAsString().split(",");
        assertEquals(2, paths.length);
        // paths[0] is fetched from the base address that start returns, and it must match the red
        // file byte for byte. This checks both the upload order and the file content.
        assertArrayEquals(Files.readAllBytes(red.toPath()), new java.net.URL(StubServer.start() + "/" + paths[0]).openStream().readAllBytes());
        // A second feedback is submitted. A reply is then written straight into the first stored
        // row, so the detail screen has one to show.
        app.back().click(R.id.llt_tellussame).type(R.id.ct_input_title, "建议").type(R.id.ct_input_content, "希望增加夜班岗位").click(R.id.btn_submit);
        a.addProperty("reply", "已处理，请查收");

        app.click(R.id.llt_my_adjust_title);
        app.row(R.id.rcv_data2, 0);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rcv_data2)).getAdapter().getItemCount());
        // Row 1 holds the first feedback, the one with the reply, so the newer submission is
        // listed above it. settle lets the started detail screen come up.
        app.row(R.id.rcv_data2, 1).findViewById(R.id.llt_item).performClick();
        app.settle();
        assertTrue(app.top() instanceof AdjustDetailActivity);
        assertTrue(app.screen(), app.screen().contains("提现三天还没有到账") && app.screen().contains("已处理，请查收"));
        // The detail screen shows the same two images.
        assertEquals(2, rows(app));
    }

    @Test
    public void aboutUsPages() throws Exception {
        Users.seeker("13800000052");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRunner app = Users.signIn("13800000052").click(R.id.tab_my_center);
        // the footer links a licence page and the filing number, which opens in the browser
        link(app.view(R.id.tv_hr_license), 1);
        assertTrue(app.settle().top() instanceof AboutUsBusinessLicenseActivity);
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
        // Span 0 of the licence text is the filing link. Because a resolver entry was registered
        // for that view intent, the package manager reports a browser for it, and the intent is
        // recorded in outside.
        link(app.back().view(R.id.tv_app_license), 0);
        // The intent that left the app must carry the same address as the registered one.
        assertEquals(browse.getData(), app.settle().outside.get(app.outside.size() - 1).intent.getData());
        app.click(R.id.llt_aboutus).click(R.id.llt_brief_info);
        assertTrue(app.top() instanceof AboutUsIntroduceActivity);
        app.back().click(R.id.llt_business_license);
        assertTrue(app.top() instanceof AboutUsBusinessLicenseActivity);
        app.back().click(R.id.llt_zhaopin_license);
        assertTrue(app.top() instanceof AboutUsZhaopinLicenseActivity);
        app.back().click(R.id.llt_contact_us);
        assertTrue(app.top() instanceof AboutUsContactActivity);
        // Tapping this view on the contact page starts an ACTION_CALL intent, which is why
        // CALL_PHONE was granted at the start.
        app.click(R.id.tv_card_id);
        Intent call = app.outside.get(app.outside.size() - 1).intent;
        assertEquals(Intent.ACTION_CALL + " tel:0000-0000000", call.getAction() + " " + call.getData());
        // AboutActivity is opened by intent instead of through a menu.
        app.start(new Intent(RuntimeEnvironment.getApplication(), com.evlatix.wanglitiaoapp.user.activity.AboutActivity.class));
        assertTrue(app.screen().contains("关于"));
    }

    /**
     * Calls the i-th clickable span of the text as if it were tapped. i counts spans in the order
     * getSpans returns them.
     */
    static void link(android.widget.TextView t, int i) {
        ((android.text.Spanned) t.getText()).getSpans(0, t.length(), android.text.style.ClickableSpan.class)[i].onClick(t);
    }

    @Test
    public void manualUpdateCheckDownloadsTheNewVersion() throws Exception {
        // The server advertises 210 and 2.1, while the installed build reports 2.0, so the manual
        // check finds a newer version.
        s.settings.addProperty("versionCode", 210);
        s.settings.addProperty("versionName", "2.1");
        Users.seeker("13800000053");
        AppRunner app = Users.signIn("13800000053").click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.llt_tv_version_info);
        assertTrue(ShadowToast.showedToast("当前版本号为:2.0"));
        // With no minVersionName set, the update is optional and the cancel button is shown.
        assertTrue(app.screen(), app.screen().contains("有新版本，可以选择更新") && app.view(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        app.click(R.id.btn_update);
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        // The download is awaited by file size rather than by a fixed delay.
        app.waitFor(() -> apk.length() > 0);
        try (ZipFile z = new ZipFile(apk)) {
            // The downloaded archive's version.txt must name 2.1, which ties the file to this
            // check.
            assertTrue(new String(z.getInputStream(z.getEntry("version.txt")).readAllBytes()).contains("versionName=2.1"));
        }
        app.waitFor(() -> app.dialog() == null);
        // After the progress dialog closes, the install intent must use the package-archive type
        // and a content URI from the app's file provider.
        Intent install = app.outside.get(app.outside.size() - 1).intent;
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        assertEquals("content://com.evlatix.wanglitiaoapp.fileprovider/update/update.apk", install.getData().toString());

        // Raising minVersionName to the advertised 2.1 turns the same check into a forced update.
        s.settings.addProperty("minVersionName", "2.1");
        app.click(R.id.llt_tv_version_info);
        assertTrue(app.screen(), app.screen().contains("有新版本，需要更新后再使用"));
        assertTrue("no cancel on a forced update", app.view(R.id.btn_cancel).getVisibility() == View.GONE);
        // On a forced update, pressing back must leave the dialog showing.
        app.dialog().onBackPressed();
        assertTrue("back keeps a forced update", app.dialog() != null && app.dialog().isShowing());
    }

    @Test
    public void launchFlagsAndPushMessages() throws Exception {
        // Two messages are set, and only the first is expected to appear on this start.
        s.settings.addProperty("pushMessage", "今晚22点系统维护");
        s.settings.addProperty("pushMessage2", "新功能上线");
        Users.enterprise("13900000054", "示例公司");
        AppRunner app = Users.signIn("13900000054");
        assertTrue(ShadowToast.showedToast("今晚22点系统维护"));
        assertFalse("one message a start", ShadowToast.showedToast("新功能上线"));
        app.click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.llt_tv_version_info);
        // No newer version is configured here. The same click that toasted 2.0 in the seeker test
        // shows neither a dialog nor that toast.
        assertNull("no new version: the store build checks nothing", app.dialog());
        assertFalse(ShadowToast.showedToast("当前版本号为:2.0"));
    }
}
