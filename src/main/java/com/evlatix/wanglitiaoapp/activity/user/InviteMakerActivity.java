/*
 * Shows the user's invite code together with an app download link and a QR code that encodes that
 * link. setData reads the invite code from the cached user info and sends the installed version
 * name to the server. A successful reply supplies the download address, which is shown as text and
 * drawn as a QR code. Tapping the code text or the link text copies that value to the clipboard.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.QRCodeGenerator;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请
 */
public class InviteMakerActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_rq_user_code, tv_app_msg;
    /**
     * Filled in setData and read by the copy action, so both the label and the clipboard use the
     * same code.
     */
    private String inviteCode = "";
    /**
     * Stays at its initial value until a successful version response arrives, so copying the link
     * earlier copies that initial value.
     */
    private String download_addr = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invite_maker;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_rq_user_code = findViewById(R.id.tv_rq_user_code);
        tv_rq_user_code.setOnClickListener(this);
        tv_app_msg = findViewById(R.id.tv_app_msg);
        tv_app_msg.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // optString is used so that a missing invite_code key still gives a string to display
        // instead of throwing.
        String user_code = M.userinfo.getDataobj().optString("invite_code");
        tv_rq_user_code.setText("推荐码:" + user_code);
        inviteCode = user_code;
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, "1.0" is sent as the version so that the request is
            // still made.
            versionName = "1.0";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("version", versionName);
        HttpRequest.getRequetsNew(this, "https://app.sample-host.example/app/checkversion_user_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray jarray, JSONObject jobj) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first element of the returned array is read; the download address
                    // is taken from it.
                    JSONObject jsonObject = jarray.optJSONObject(0);
                    download_addr = jsonObject.optString("download_addr");
                    tv_app_msg.setText("招聘版APP下载链接： " + download_addr);
                    ImageView qrCodeImageView = findViewById(R.id.qrCodeImageView);
                    // The QR bitmap is generated at 500 by 500 pixels from the same address shown
                    // in the text, so scanning it and copying the text give the same link.
                    Bitmap qrCodeBitmap = QRCodeGenerator.createQRCode(download_addr, 500, 500);
                    qrCodeImageView.setImageBitmap(qrCodeBitmap);
                } else {
                    ToastManager.showShortToast(InviteMakerActivity.this, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_rq_user_code:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(inviteCode);
                ToastManager.showShortToast(InviteMakerActivity.this, "复制推荐码成功");
                break;
            case R.id.tv_app_msg:
                ClipboardManager cmbDownload = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmbDownload.setText(download_addr);
                ToastManager.showShortToast(InviteMakerActivity.this, "复制下载地址成功");
                break;
        }
    }
}
