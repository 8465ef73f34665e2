/*
 * Lets an HR user edit their profile: name, nick, company, hole, phone, weixin, gender and avatar.
 * setView binds the views and sends taps on back, save, gender and photo to onClick, and setData
 * then fills those views from a JSON record passed in the "data" extra. Picking an avatar runs
 * from onClick through a camera check and the picker into onActivityResult, which compresses and
 * uploads the image and stores the returned path in icon. Saving reads the trimmed fields, icon
 * and gender_user, posts them and closes the screen on success. setData uses the views bound in
 * setView, so it depends on setView having run first.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.GenderDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditHrInfoActivity extends BaseAppCompatActivity {
    private ImageView iv_hide;
    private TextView tv_ok;
    private ImageView rv_myphoto;//头像
    private ClearEditText ct_name;
    private ClearEditText ct_nick;
    private ClearEditText ct_company;
    private ClearEditText ct_hole;
    private ClearEditText ct_phone;
    private ClearEditText ct_weixin;

    private LinearLayout llt_gender;
    private TextView tv_gender;
    /**
     * Parsed record from the "data" extra; it stays null when the extra is absent, and the form
     * then starts blank.
     */
    private JSONObject hrinfo = null;
    private LinearLayout llt_photo;
    private ImageView iv_icon;
    private String imgIcon;
    /**
     * Links the picker launch (SelectPhotoIcon) to the result check in onActivityResult; both
     * permission callbacks launch the picker with this same code.
     */
    private static int REQUEST_CODE_CHOOSE = 225;
    /**
     * Server-side avatar path that is sent as "icon" on save; it starts empty and is replaced
     * either from the record or by the upload callback.
     */
    private String icon="";
    /**
     * Sex code posted on save (0, 1 or 2); it defaults to 1, so a form opened without a record
     * posts 1 unless the gender dialog changes it.
     */
    private int gender_user=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_edit_hr_info;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        llt_photo = findViewById(R.id.llt_photo);
        llt_photo.setOnClickListener(this);

        rv_myphoto = findViewById(R.id.rv_myphoto);
        ct_name = findViewById(R.id.ct_name);
        ct_nick = findViewById(R.id.ct_nick);
        ct_company = findViewById(R.id.ct_company);
        ct_hole = findViewById(R.id.ct_hole);
        ct_phone = findViewById(R.id.ct_phone);
        ct_weixin = findViewById(R.id.ct_weixin);

        llt_gender = findViewById(R.id.llt_gender);
        llt_gender.setOnClickListener(this);

        tv_gender = findViewById(R.id.tv_gender);
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        // Without the extra nothing is filled, and the layout's own texts and the field defaults
        // stay in place.
        if (bundle != null && bundle.containsKey("data")) {
            String data = bundle.getString("data");
            try {
                // A malformed string ends setData with a RuntimeException, so the screen never
                // shows a half-filled form.
                hrinfo= new JSONObject(data);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ct_name.setText(hrinfo.optString("name"));
            ct_nick.setText(hrinfo.optString("nick"));
            ct_company.setText(hrinfo.optString("company"));
            ct_hole.setText(hrinfo.optString("hole"));
            ct_phone.setText(hrinfo.optString("phone"));
            ct_weixin.setText(hrinfo.optString("weixin"));

            // optInt gives 0 when "sex" is missing, which shows 未知; any value other than 0 or 1
            // (for example 2 or 7) falls to 女 and is stored as 2.
            int sex = hrinfo.optInt("sex");
            if (sex == 0) {
                tv_gender.setText("未知");
                gender_user=0;
            }else if(sex == 1){
                tv_gender.setText("男");
                gender_user=1;
            }else{
                tv_gender.setText("女");
                gender_user=2;
            }
            String imgiconpath = hrinfo.optString("icon");
            // optString returns "" for a missing key, so the avatar load is skipped and icon stays
            // "".
            if (!imgiconpath.equals("")) {
                icon=imgiconpath;
                // The stored path is relative and is appended to the server base; the same image
                // serves as both placeholder and error image.
                Glide.with(this)
                        .load("https://app.recruit.example/" + imgiconpath)
                        .error(R.mipmap.male_icon)
                        .placeholder(R.mipmap.male_icon)
                        .into(rv_myphoto);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the user answers a permission request and access is granted, the picker opens just
        // as it does when the camera check passes at once.
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                // 用户已同意了所需要的所有权限
                PhotoUtil.SelectPhotoIcon(EditHrInfoActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                // 用户拒绝了授权,给出提示
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置界面返回到此,重新检测权限
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                // 用户已同意了所需要的所有权限
                PhotoUtil.SelectPhotoIcon(EditHrInfoActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                // 用户拒绝了授权,给出提示
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });

        // Only a successful picker result goes on; cancelling leaves icon and the current preview
        // untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Uri selectedUri = data.getData();//接受用户上传的图片地址
            // 从Uri中获取图片的真实路径
            String imgPath = FileUtil.getPathFromUri(this, selectedUri);
            if (imgPath != null) {
                // Compression and upload are chained callbacks, and icon changes only when the
                // upload response arrives; a save tapped earlier sends the previous icon.
                PhotoUtil.ZipImgFile(this, imgPath, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File file) {
                        PhotoUtil.updateImg(EditHrInfoActivity.this, "https://app.recruit.example/app/uploadicon_async.wlt", file, new PhotoUtil.IconCallBack() {
                            @Override
                            public void apply(JSONObject jsonObject) {
                                // A response without "iconpath" gives "", which clears the avatar
                                // path that the next save sends.
                                icon = jsonObject.optString("iconpath");
                            }
                        });
                    }
                });
            }


            // The preview is decoded separately from the upload, from the path AlbumUtils returns,
            // rotated by ImageUtil; if that throws, bm stays null and the image view is cleared.
            Bitmap bm = null;
            try {
                bm = ImageUtil.returnRotatePhoto(AlbumUtils.getRealPathFromURI(this, selectedUri), this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("Matisse", "imgPath: " + imgPath);
            rv_myphoto.setImageBitmap(bm);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                // Each field is trimmed, so a blank or space-only field is posted as "".
                String name =ct_name.getText().toString().trim();
                String nick=ct_nick.getText().toString().trim();
                String company=ct_company.getText().toString().trim();
                String hole=ct_hole.getText().toString().trim();
                String phone=ct_phone.getText().toString().trim();
                String weixin=ct_weixin.getText().toString().trim();
                Map<String, Object> param = new HashMap<>();
                param.put("name", name);
                param.put("nick", nick);
                param.put("company",company);
                param.put("hole", hole);
                param.put("phone", phone);
                param.put("weixin", weixin);
                param.put("icon", icon);
                // Sex goes as the int from gender_user, so the server receives whatever was last
                // set by setData or the gender dialog.
                param.put("sex", gender_user);

                HttpRequest.postRequestNew(EditHrInfoActivity.this, "https://app.recruit.example/app/comhrupdate_async.wlt", param, new HttpRequestNew() {
                    @Override
                    public void onResponse(int statusCode, String message, int size, JSONArray data, JSONObject datainfo) {
                        // On success the screen closes; otherwise the server's message is shown
                        // and the form stays open for another try.
                        if (statusCode == AppConfig.SUCCESS) {
                            ToastManager.showLongToast(EditHrInfoActivity.this,"保存成功");
                            finish();
                        } else {
                            ToastManager.showLongToast(EditHrInfoActivity.this, message);
                        }
                    }
                });
                break;
            case R.id.llt_gender:
                GenderDialog dialog = new GenderDialog(this);
                dialog.show();
                dialog.setOnClickListener(new GenderDialog.OnClickListener() {
                    @Override
                    public void onClick(int gender) {
                        // The dialog's 1 means male, and any other value is stored as 2 (女); 未知
                        // can't be chosen here once it has been replaced.
                        if (gender == 1) {
                            gender_user=1;
                            tv_gender.setText("男");
                        }else{
                            gender_user=2;
                            tv_gender.setText("女");
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.llt_photo:
                // The picker opens here only when checkCamera returns true; otherwise it opens
                // later from the permission callbacks above.
                if (AuthorizationUtil.checkCamera(this)) {
                  PhotoUtil.SelectPhotoIcon(this,REQUEST_CODE_CHOOSE);
                }
                break;
        }
    }


}
