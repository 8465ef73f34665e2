/*
 * Shows the signed-in user's invite code and an app download link with a QR code, and copies
 * either one to the clipboard when it is tapped. setView binds the views and click handlers that
 * setData and onClick then use, so setData has to run after setView. setData reads the invite code
 * from the cached user info, then sends the installed version name to a version-check request. On
 * success, the first array entry's download address fills the link text and the QR image;
 * otherwise the server message is shown as a toast. Both copy actions read the fields that setData
 * filled.
 */
package com.evlatix.wanglitiaoapp.user.activity;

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
 * 邀请好友
 */
public class InviteMakerActivity2 extends BaseActivity {
    /**
     * Close button; tapping it finishes the activity.
     */
    private ImageView iv_hide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invite_maker2;
    }

    protected boolean isHideNavigation() {
        return true;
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

    private TextView tv_rq_user_code;
    private TextView tv_app_msg;

    /**
     * Set in setData from the cached user info; until then a tap copies an empty string.
     */
    private String inviteCode = "";

    /**
     * Empty until the version request succeeds, so tapping the link text before that copies an
     * empty string.
     */
    private String download_addr = "";

    @Override
    protected void setData() {
        String invite_code = M.userinfo.getDataobj().optString("invite_code");
        tv_rq_user_code.setText("邀请码:" + invite_code);
        this.inviteCode = invite_code;

        // Fallback sent to the server when the package lookup throws NameNotFoundException.
        String versionName = "1.0";
        try {
            // 获取应用程序的包信息
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // 获取版本名称
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("version", versionName);
        HttpRequest.getRequetsNew(this, "https://app.example/app/checkversion_user_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int what, String msg, int code, JSONArray dataArray, JSONObject dataObj) {
                if (what == AppConfig.SUCCESS) {
                    // Only the first entry of the data array is read, and its download_addr drives
                    // both the link text and the QR code.
                    JSONObject obj = dataArray.optJSONObject(0);
                    download_addr = obj.optString("download_addr");
                    tv_app_msg.setText("求职版&企业版APP下载链接：\n" + download_addr);

                    ImageView imageView = findViewById(R.id.qrCodeImageView);

                    // 生成二维码
                    Bitmap qrCode = QRCodeGenerator.createQRCode(download_addr, 500, 500);
                    imageView.setImageBitmap(qrCode);

                } else {
                    // On a non-success result only the server message is shown; the link text and
                    // QR image keep their layout defaults.
                    ToastManager.showShortToast(InviteMakerActivity2.this, msg);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id does nothing.
        int id = view.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_rq_user_code) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the bare code, without the "邀请码:" prefix shown on screen.
            cmb.setText(inviteCode);
            ToastManager.showShortToast(this, "复制推荐码成功");
        } else if (id == R.id.tv_app_msg) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(download_addr);
            ToastManager.showShortToast(this, "复制下载地址成功");
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
