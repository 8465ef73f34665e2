/*
 * Collects a club name, a description and a picture, and submits them as a new club that then
 * waits for approval. The picture arrives through onActivityResult: the chosen file is compressed
 * and uploaded, and the returned server path is stored in icon, while the original file is decoded
 * for the preview. send_data checks the name, the description and then icon, and posts all three;
 * only a successful response closes the screen. icon is filled only by the asynchronous upload
 * callback, so submitting before the upload returns is rejected as a missing picture.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建社团
 */
public class CreateClubsActivity extends BaseActivity {

    private ImageView iv_hide;
    private ClearEditText ct_title;
    private ClearEditText ct_msg;
    private RoundImageView rv_img;
    private TextView tv_send_data;

    private File userFile;
    /**
     * The server path of the uploaded picture. It stays null until an upload succeeds, and
     * send_data refuses to submit while it is empty.
     */
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rv_img = findViewById(R.id.rv_img);
        rv_img.setOnClickListener(this);

        tv_send_data = findViewById(R.id.tv_send_data);
        tv_send_data.setOnClickListener(this);

        ct_title = findViewById(R.id.ct_title);
        ct_msg = findViewById(R.id.ct_msg);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_send_data:
                send_data();
                break;
            case R.id.rv_img:
                PhotoUtil.SelectPhotoIcon(this, REQUEST_CODE_CHOOSE);
                break;
        }
    }

    private void send_data() {
        String name = ct_title.getText().toString();
        // The checks run in order and stop at the first failure, so only one message is shown at a
        // time.
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShortToast(CreateClubsActivity.this, "社团名称不能为空");
            return;
        }

        String desc = ct_msg.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastManager.showShortToast(CreateClubsActivity.this, "社团描述不能为空");
            return;
        }

        if(TextUtils.isEmpty(icon)){
            ToastManager.showShortToast(CreateClubsActivity.this, "社团图片不能为空");
            return;
        }

        String url = "https://app.clubs.example/app/clubcreate_async.wlt";

        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("desc", desc);
        map.put("icon", icon);

        // Sends the three fields as a POST request, unlike the GET requests used elsewhere for
        // club actions.
        HttpRequest.postRequestNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray array, JSONObject obj) {

                if (code == AppConfig.SUCCESS) {

                    ToastManager.showLongToast(CreateClubsActivity.this, "提交成功，等待管理员审核");

                    // The screen closes only on success; on failure the server message is shown
                    // and the entered data stays for another try.
                    finish();
                } else {
                    ToastManager.showLongToast(CreateClubsActivity.this, msg);
                }

            }
        });
    }

    /**
     * Picker results are matched against this request code in onActivityResult.
     */
    private static int REQUEST_CODE_CHOOSE = 225;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            // 选择的本地相册图片地址
            String imgPha = FileUtil.getPathFromUri(CreateClubsActivity.this, data.getData());

            // With no resolvable path, nothing is compressed or uploaded, so icon keeps its
            // earlier value.
            if (imgPha != null) {
                PhotoUtil.ZipImgFile(CreateClubsActivity.this, imgPha, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File file) {
                        String updateUrl = "https://app.clubs.example/app/uploadicon_async.wlt";
                        PhotoUtil.updateImg(CreateClubsActivity.this, updateUrl, file, new PhotoUtil.IconCallBack() {
                            @Override
                            public void apply(JSONObject obj) {
                                // Each successful upload overwrites icon, so the picture uploaded
                                // last is the one submitted.
                                icon = obj.optString("iconpath");
                            }
                        });
                    }
                });

            }
            Log.d("Matisse", "imgPath: " + imgPha);

            // The preview is decoded from the original file, not from the compressed copy that was
            // uploaded.
            if (imgPha != null) {
                Bitmap bit = getLoacalBitmap(imgPha);

                rv_img.setImageBitmap(bit);
            }
        }
    }

    /**
     * Returns null when the file cannot be opened; setImageBitmap(null) then clears the preview.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_create_clubs;
    }
}
