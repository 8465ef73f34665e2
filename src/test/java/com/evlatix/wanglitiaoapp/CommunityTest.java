package com.evlatix.wanglitiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.activity.user.InviteMakerActivity;
import com.evlatix.wanglitiaoapp.user.activity.InviteMakerActivity2;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Community, invitations, clubs, team, earnings and the agent's workbench. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.get().reset();
    }

    static String text(AppRunner app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void joinAndChangeCommunityByInviteCode() throws Exception {
        JsonObject a = Users.seeker("13800000001");
        Users.seeker("13800000003");
        JsonObject me = Users.seeker("13800000002");
        AppRunner app = Users.signIn("13800000002").click(R.id.tab_my_center).click(R.id.iv_setup_app).click(R.id.llt_community);
        assertEquals(View.VISIBLE, app.view(R.id.llt_item).getVisibility());
        app.click(R.id.llt_item).type(R.id.ct_msg, "999999").click(R.id.tv_ok);
        assertEquals("邀请码不存在", toast());
        app.type(R.id.ct_msg, "000001").click(R.id.tv_ok);
        assertEquals("操作成功", toast());
        // back on the community screen: the inviter and the community; a change is locked for 6 months
        assertEquals(View.VISIBLE, app.view(R.id.llt_item2).getVisibility());
        assertEquals("用户0001", text(app, R.id.tv_invitation_id2));
        assertEquals(a.get("mid").getAsString(), text(app, R.id.tv_community_id));
        app.click(R.id.tv_edit_update_community);
        assertTrue(toast(), toast().startsWith("未满6个月，需要到"));
        // seven months later the member asks to change to another community, then withdraws it
        me.addProperty("group_time", "2020-01-01 10:00:00");
        app.back().click(R.id.llt_community).click(R.id.tv_edit_update_community).type(R.id.ct_msg, "000003").click(R.id.tv_ok);
        assertEquals("操作成功", toast());
        assertEquals(View.VISIBLE, app.view(R.id.llt_item1).getVisibility());
        app.click(R.id.tv_no_edit_update).click(R.id.btn_confirm);
        assertEquals("操作成功", toast());
        assertEquals(0, me.get("group_status").getAsInt());
    }

    /** The text a QR code image holds. */
    static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void inviteFriendsWithQrCode() throws Exception {
        Users.seeker("13800000002");
        String link = StubServer.get().settings.get("download_addr").getAsString();
        AppRunner app = Users.signIn("13800000002").click(R.id.tab_my_center).click(R.id.llt_recommend_user);
        assertTrue(app.describe(), app.top() instanceof InviteMakerActivity2);
        assertEquals("邀请码:000002", text(app, R.id.tv_rq_user_code));
        assertTrue(text(app, R.id.tv_app_msg).endsWith(link));
        assertEquals(link, qr(app.view(R.id.qrCodeImageView)));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        app.click(R.id.tv_rq_user_code);
        assertEquals("复制推荐码成功", toast());
        assertEquals("000002", clip.getText().toString());
        app.click(R.id.tv_app_msg);
        assertEquals("复制下载地址成功", toast());
        assertEquals(link, clip.getText().toString());
        // the older invitation screen, started by intent, shows the same
        app.back().start(new Intent(RuntimeEnvironment.getApplication(), InviteMakerActivity.class));
        assertEquals("推荐码:000002", text(app, R.id.tv_rq_user_code));
        assertEquals(link, qr(app.view(R.id.qrCodeImageView)));
    }
}
