/*
 * Edits the job seeker's basic resume data: name, gender, birth year-month, education, phone,
 * WeChat, household and residence addresses, residence zone and photo. setData reads the cached
 * object from M.resumeBase and explainObj copies it into the views and into the education_id, age
 * and jizhu_zone fields. Taps open an education dialog, a year-month picker, the CityDataActivity
 * picker or the photo picker. Their results come back through the dialog callback, onDateSet and
 * onActivityResult, which update those fields and the photo. tv_ok validates the form and posts
 * it. On success it reloads the M.resumeBase cache, then returns result 1 and finishes.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.CityDataActivity;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.EdcationListDialog;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人基本信息
 */
public class ResumeBaseActivity extends BaseAppCompatActivity implements OnDateSetListener {
    private static int REQUEST_CODE_CHOOSE = 0X0E1;

    private ImageView iv_hide;
    private LinearLayout llt_education;
    private TextView tv_education;
    private LinearLayout llt_img;
    private RoundImageView rv_myphoto;
    private LinearLayout llt_date_birth;
    private TextView tv_date_birth;
    private ClearEditText ct_name;
    private ClearEditText ct_phone;
    private ClearEditText ct_wechat;
    private ClearEditText ct_huji_address;
    private ClearEditText ct_juzhu_address;
    private RadioButton rb_full_time;
    private RadioButton rb_part_time_job;
    private TextView tv_ok;
    private LinearLayout llt_jizhu_zone;
    private TextView tv_jizhu_zone;

    private CityPickerView mPicker;

    /**
     * The "kid" of the chosen education keyword; 0 means none chosen, and that is sent unchanged.
     */
    private int education_id = 0;
    /**
     * The single selected residence zone id; 0 means none and blocks saving in updateUserInfo.
     */
    private int jizhu_zone = 0;
    /**
     * Cached resume object; explainObj dereferences it directly, so M.resumeBase must already hold
     * data when this screen opens.
     */
    private JSONObject dataobj = null;
    /**
     * Whole years of age. It is loaded from the server data and recomputed only when a date is
     * picked in onDateSet, and it is sent as is rather than derived from the birth text on save.
     */
    private int age = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_resume_baseinfo;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_education = findViewById(R.id.llt_education);
        llt_education.setOnClickListener(this);
        tv_education = findViewById(R.id.tv_education);
        llt_img = findViewById(R.id.llt_img);
        llt_img.setOnClickListener(this);
        rv_myphoto = findViewById(R.id.iv_img);
        llt_date_birth = findViewById(R.id.llt_date_birth);
        llt_date_birth.setOnClickListener(this);
        tv_date_birth = findViewById(R.id.tv_date_birth);
        ct_name = findViewById(R.id.ct_name);
        ct_phone = findViewById(R.id.ct_phone);
        ct_wechat = findViewById(R.id.ct_wechat);
        ct_huji_address = findViewById(R.id.ct_huji_address);
        ct_juzhu_address = findViewById(R.id.ct_juzhu_address);
        rb_full_time = findViewById(R.id.rb_full_time);
        rb_part_time_job = findViewById(R.id.rb_part_time_job);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        llt_jizhu_zone = findViewById(R.id.llt_jizhu_zone);
        llt_jizhu_zone.setOnClickListener(this);
        tv_jizhu_zone = findViewById(R.id.tv_jizhu_zone);
        tv_jizhu_zone.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        mPicker = new CityPickerView();
        mPicker.init(this);

        this.dataobj = M.resumeBase.getDataobj();

        explainObj();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;

            case R.id.llt_education:
                // The dialog is preselected with the position of the current education_id in the
                // keyword list.
                final List<JSONObject> dataList = M.getKeyworkList(4);
                EdcationListDialog dialog = new EdcationListDialog(this);
                int education_pos = M.getkeywordListPos(education_id, dataList);
                dialog.selectedPos(education_pos);
                dialog.setDataList(dataList);
                dialog.show();
                dialog.setOnClickListener(new EdcationListDialog.OnClickListener() {

                    @Override
                    public void onClick(int clickPos) {
                        // Positions outside the list, such as -1, are ignored. The label here is
                        // the bare keyword, while explainObj adds a prefix.
                        if(clickPos > -1 && clickPos < dataList.size()){
                            JSONObject temp = dataList.get(clickPos);
                            education_id = temp.optInt("kid");
                            tv_education.setText(temp.optString("keyword"));
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;

            case R.id.llt_img:
                // When the check fails, the picker is opened instead from the success callbacks in
                // onRequestPermissionsResult or onActivityResult.
                if(AuthorizationUtil.checkCamera(this)){
                    PhotoUtil.SelectPhotoIcon(this, REQUEST_CODE_CHOOSE);
                }
                break;

            case R.id.tv_ok:
                //完成：更新所有信息
                updateUserInfo();
                break;


            case R.id.llt_date_birth:
                String date_birth = tv_date_birth.getText().toString().trim();
                // Seven characters matches the "yyyy-MM" form written by onDateSet (for example
                // "1990-05"), so the picker can start at the current value; anything else opens it
                // without a preset.
                if(date_birth.length() == 7){
                    DateUtil.showYearMonth("选择出生年月", this, this, date_birth);
                }else{
                    DateUtil.showYearMonth("选择出生年月", this, this);
                }
                break;

            case R.id.tv_jizhu_zone:
            case R.id.llt_jizhu_zone:
                // The current zone is passed as the preselection, and the picker is limited to one
                // choice; the answer is handled under IntentRequestCode.CityType in
                // onActivityResult.
                List<Integer> selectedZoneIds = new ArrayList<>();
                if(jizhu_zone > 0){
                    selectedZoneIds.add(jizhu_zone);
                }
                Intent intent = new Intent(this, CityDataActivity.class);
                intent.putExtra("open_type", 2);
                intent.putExtra("maxSelectedNum", 1);
                intent.putExtra("data", (Serializable) selectedZoneIds);
                startActivityForResult(intent, IntentRequestCode.CityType);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoIcon(ResumeBaseActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(ResumeBaseActivity.this.getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Only year and month are shown, but age below also uses the day the picker returns.
        Date date = new Date(millseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String str = simpleDateFormat.format(date);
        tv_date_birth.setText(str + "");

        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);
        // 按出生日期到今天计算周岁
        age = Period.between(LocalDate.of(date.getYear() + 1900, date.getMonth() + 1, date.getDate()),
                LocalDate.of(currentDate.getYear() + 1900, currentDate.getMonth() + 1, currentDate.getDate())).getYears();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to AuthorizationUtil first, whatever its request code, before the
        // photo and city checks below.
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoIcon(ResumeBaseActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(ResumeBaseActivity.this.getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");

            }
        });

        // data.getData() holds the chosen image.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // 用户成功选择图片回调
            Uri uri = data.getData();
            String imgPath = FileUtil.getPathFromUri(this, uri);
            // If no file path can be resolved, the upload is skipped but the preview below is
            // still attempted.
            if(imgPath != null){
                // The image is compressed first and the compressed file is uploaded on its own;
                // only a toast reports success, and the cached resume is not reloaded here.
                PhotoUtil.ZipImgFile(this, imgPath, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File file) {
                        PhotoUtil.updateImg(ResumeBaseActivity.this, "https://app.example/app/myresumebaseupdateicon_async.wlt", file, new PhotoUtil.IconCallBack(){
                            @Override
                            public void apply(JSONObject obj){
                                ToastManager.showShortToast(ResumeBaseActivity.this, "上传成功");
                            }
                        });
                    }
                });
            }

            // The preview is built separately, with rotation correction, from the real path. If
            // that throws, bitmap stays null and the view is cleared.
            Bitmap bitmap = null;
            try {
                String temp = AlbumUtils.getRealPathFromURI(this, uri);
                bitmap = ImageUtil.returnRotatePhoto(temp, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Matisse", "imgPath: " + imgPath);
            rv_myphoto.setImageBitmap(bitmap);
        }

        // CityDataActivity reports a selection with result code 1 under "selectedItems2"; an empty
        // list resets the zone to 0.
        if(requestCode == IntentRequestCode.CityType && resultCode == 1){
            Bundle bundle = data.getExtras();
            List<Integer> list = (List<Integer>) bundle.getSerializable("selectedItems2");
            jizhu_zone = list.isEmpty() ? 0 : list.get(0);
            tv_jizhu_zone.setText(JobUtil.zoneIds2names(jizhu_zone));
        }

    }

    /**
     * sex 1 checks rb_full_time and uses the male placeholder; any other value, including a
     * missing one (0), checks rb_part_time_job with the female placeholder. The icon path is
     * appended to the server base address.
     */
    private void explainObj(){
        ct_name.setText(dataobj.optString("name"));
        if(dataobj.optInt("sex") == 1){
            rb_full_time.setChecked(true);
            rb_part_time_job.setChecked(false);
            Glide.with(this).load("https://app.example/" + dataobj.optString("icon")).
                    error(R.mipmap.male_icon).
                    placeholder(R.mipmap.male_icon).
                    into(rv_myphoto);
        }else{
            rb_full_time.setChecked(false);
            rb_part_time_job.setChecked(true);
            Glide.with(this).load("https://app.example/" + dataobj.optString("icon")).
                    error(R.mipmap.female_icon).
                    placeholder(R.mipmap.female_icon).
                    into(rv_myphoto);
        }
        tv_date_birth.setText(dataobj.optString("birthday"));
        int temp_education = dataobj.optInt("xueli");
        // Education is applied only for a positive id; otherwise education_id stays 0 and the
        // label keeps its layout text.
        if(temp_education > 0){
            String education_str = M.getKeyword(temp_education);
            tv_education.setText("最高学历：" + education_str);
            education_id = temp_education;
        }
        age = dataobj.optInt("age");
        jizhu_zone = dataobj.optInt("jizhu_zone");
        ct_phone.setText(dataobj.optString("phone"));
        ct_wechat.setText(dataobj.optString("weixin"));
        ct_huji_address.setText(dataobj.optString("huji_addr"));
        tv_jizhu_zone.setText(JobUtil.zoneIds2names(jizhu_zone));
        ct_juzhu_address.setText(dataobj.optString("jizhu_addr"));
    }


    //更新应聘者基本信息
    private void updateUserInfo(){
        // Fields are checked in order and the first empty one stops the save with a toast.
        // Education and both addresses are not required.
        String name = ct_name.getText().toString().trim();
        String date_birth = tv_date_birth.getText().toString().trim();
        String phone = ct_phone.getText().toString().trim();
        String wechat = ct_wechat.getText().toString().trim();
        String huji_address = ct_huji_address.getText().toString().trim();
        String juzhu_address = ct_juzhu_address.getText().toString().trim();
        if(name.isEmpty()){
            ToastManager.showLongToast(this, "姓名未填写");
            return;
        }
        if(date_birth.isEmpty()){
            ToastManager.showLongToast(this, "出生年月未填写");
            return;
        }
        if(phone.isEmpty()){
            ToastManager.showLongToast(this, "手机号未填写");
            return;
        }
        if(wechat.isEmpty()){
            ToastManager.showLongToast(this, "微信号未填写");
            return;
        }
        if(jizhu_zone == 0){
            ToastManager.showLongToast(this, "居住城镇未填写");
            return;
        }

        // rb_full_time checked maps to sex 1, otherwise 2, mirroring explainObj.
        int gender = rb_full_time.isChecked() ? 1 : 2;
        Map<String, Object> map = new HashMap<>();
        map.put("name",  name);
        map.put("sex", gender);
        map.put("age", age);
        map.put("birthday", date_birth);
        map.put("xueli", education_id);
        map.put("phone", phone);
        map.put("weixin", wechat);
        map.put("huji_addr", huji_address);
        map.put("jizhu_zone", jizhu_zone);
        map.put("jizhu_addr", juzhu_address); //居住地现在

        HttpRequest.postRequestNew(this, "https://app.example/app/myresumebaseupdate_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray dataarr, JSONObject dataobj) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ResumeBaseActivity.this, "更新成功");
                    // The cache is reloaded before returning so that M.resumeBase holds the saved
                    // data. setResult(1) and finish run only when that reload succeeds, so
                    // otherwise the screen stays open.
                    M.resumeBase.loadData(ResumeBaseActivity.this, new GetObjectCallback() {

                        @Override
                        public void onSuccess(JSONObject resume_dataobj) {
                            setResult(1);
                            finish();
                        }
                    });

                } else {
                    ToastManager.showLongToast(ResumeBaseActivity.this, msg);
                }
            }
        });
    }


}
