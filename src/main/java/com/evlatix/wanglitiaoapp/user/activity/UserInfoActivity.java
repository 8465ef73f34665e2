/*
 * Shows the signed-in user's profile, lets each field be edited, and posts the result to the
 * server. setData copies the cached profile JSON into userinfo and deUserInfo copies it into the
 * text views. Most rows open ChangeUserInfoActivity for a result, and onActivityResult routes each
 * result back to its view by request code. The birth date comes from a picker through onDateSet,
 * and the gender comes from a dialog. Saving reads every view back in update_user_info, so the
 * views, not userinfo, hold the values that get sent.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.user.ChangeUserInfoActivity;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.GenderDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the year-month picker opened from the birth-date row can report
 * its choice to onDateSet.
 */
public class UserInfoActivity extends BaseAppCompatActivity implements
        OnDateSetListener {

    private ImageView iv_hide;
    private LinearLayout llt_photo;
    private ImageView rv_myphoto;
    private LinearLayout llt_name;
    /**
     * Each text view doubles as the pending edit. update_user_info reads these views, not
     * userinfo, so any text set here is what a save sends.
     */
    private TextView tv_nick,tv_myname,tv_age,tv_date_of_birth,tv_city,tv_address,tv_gender,tv_card_id;
    private LinearLayout llt_address,llt_date_of_birth,llt_age,llt_current_address,llt_gender,llt_setName,llt_set_card_id;
    private TextView tv_saveData;
    private CityPickerView mPicker;
    /**
     * Request codes for startActivityForResult. They must stay distinct from each other and from
     * REQUEST_CODE_CHOOSE, because onActivityResult tells results apart only by these values.
     */
    private int CHANGE_NICK=444;
    private int CHANGE_SET_NAME=454;
    private int CHANGE_SET_SEX=494;
    private int CHANGE_SET_current_address=194;
    private int CHANGE_SET_Permanent_Residence=291;
    private int CHANGE_SET_CARD_ID=641;
    /**
     * Sex code sent on save: 0 unknown, 1 male, 2 female. deUserInfo sets it from the profile and
     * the gender dialog overwrites it.
     */
    private int gender_user=1;

    private static  int REQUEST_CODE_CHOOSE = 225;


    private String imgIcon;
    /**
     * Profile JSON used to fill the views and to pre-fill the edit screens. It is replaced with
     * fresh data after a successful name change or save.
     */
    JSONObject userinfo;


    @Override
    protected int setLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_photo=findViewById(R.id.llt_photo);
        llt_photo.setOnClickListener(this);
        rv_myphoto=findViewById(R.id.rv_myphoto);
        llt_name=findViewById(R.id.llt_name);
        llt_name.setOnClickListener(this);
        tv_nick=findViewById(R.id.tv_nick);
        tv_myname=findViewById(R.id.tv_myname);
        llt_setName=findViewById(R.id.llt_setName);
        llt_setName.setOnClickListener(this);
        llt_address=findViewById(R.id.llt_address);
        llt_address.setOnClickListener(this);
        tv_city=findViewById(R.id.tv_city);
        llt_date_of_birth=findViewById(R.id.llt_date_of_birth);
        llt_date_of_birth.setOnClickListener(this);
        llt_age=findViewById(R.id.llt_age);
        llt_age.setOnClickListener(this);
        tv_age=findViewById(R.id.tv_age);
        llt_current_address=findViewById(R.id.llt_current_address);
        llt_current_address.setOnClickListener(this);
        tv_address=findViewById(R.id.tv_address);
        tv_date_of_birth=findViewById(R.id.tv_date_of_birth);
        llt_gender=findViewById(R.id.llt_gender);
        llt_gender.setOnClickListener(this);
        tv_gender=findViewById(R.id.tv_gender);
        llt_set_card_id=findViewById(R.id.llt_set_card_id);
        llt_set_card_id.setOnClickListener(this);
        tv_card_id=findViewById(R.id.tv_card_id);
        tv_saveData=findViewById(R.id.tv_saveData);
        tv_saveData.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        // userinfo must be set before deUserInfo runs, since every field is read from it with opt
        // calls that return empty or 0 for missing keys.
        userinfo= M.userinfo.getDataobj();
        mPicker=new CityPickerView();
        mPicker.init(this);
        // deUserInfo writes into the views found in setView, so those views must already be bound
        // when it runs.
        deUserInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fresh Intent and an empty Bundle are built on every click. The Bundle is only passed
        // as the options argument of startActivityForResult.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (id) {
            case R.id.iv_hide:
                UserInfoActivity.this.finish();
                break;
            case R.id.llt_photo:
                // If the camera check fails, no picker opens here. The retry comes through the
                // permission callbacks in onRequestPermissionsResult or onActivityResult, which
                // open the picker on success.
                if(AuthorizationUtil.checkCamera(this)){
                    PhotoUtil.SelectPhotoIcon(this,REQUEST_CODE_CHOOSE);
                }
                break;
            case R.id.llt_name:
                // open_type tells the shared ChangeUserInfoActivity which field it is editing: 1
                // nick, 2 name, 4 residence, 5 current address, 6 ID number. A returned nick only
                // changes tv_nick until the user saves.
                intent.putExtra("open_type",1);
                intent.putExtra("title","更改对外呢称");
                intent.putExtra("content",userinfo.optString("nick"));
                intent.setClass(UserInfoActivity.this, ChangeUserInfoActivity.class);
                startActivityForResult(intent,CHANGE_NICK,bundle);
                break;
            case R.id.llt_setName:
                // The real name can be edited only while the stored name contains the substring
                // 求职者. Any other name is refused with a toast and no edit screen opens.
                if(userinfo.optString("name").indexOf("求职者")==-1){
                    ToastManager.showLongToast(this,"真实姓名无权限修改，请联系管理员修改");
                    return;
                }
                intent.putExtra("open_type",2);
                intent.putExtra("title","填写真实姓名");
                intent.putExtra("content",userinfo.optString("name"));
                intent.setClass(UserInfoActivity.this, ChangeUserInfoActivity.class);
                startActivityForResult(intent,CHANGE_SET_NAME,bundle);
                break;
            case R.id.llt_address:
                intent.putExtra("open_type",4);
                intent.putExtra("title","设置户口所在地");
                intent.putExtra("content",userinfo.optString("city"));
                intent.setClass(UserInfoActivity.this, ChangeUserInfoActivity.class);
                startActivityForResult(intent,CHANGE_SET_Permanent_Residence,bundle);
                break;
            case R.id.llt_current_address:
                intent.putExtra("open_type",5);
                intent.putExtra("title","设置现居地址");
                intent.putExtra("content",userinfo.optString("address"));
                intent.setClass(UserInfoActivity.this, ChangeUserInfoActivity.class);
                startActivityForResult(intent,CHANGE_SET_current_address,bundle);
                break;
            // Age has no editor of its own. It is only derived in onDateSet or loaded from the
            // profile.
            case R.id.llt_age:
                ToastManager.showLongToast(this,"选择生日后会自动计算，无需自己填写");
                break;
            case R.id.llt_date_of_birth:
                //出生年月
                DateUtil.showYearMonth("出生年月",this,this,userinfo.optString("birthday"));
                break;
            case R.id.llt_gender:
                GenderDialog dialog=new GenderDialog(this);
                dialog.show();
                dialog.setOnClickListener(new GenderDialog.OnClickListener() {
                    @Override
                    public void dismiss() {

                    }
                    @Override
                    public void onClick(int gender) {
                        // Any value other than 1 is treated as female. The choice only changes the
                        // view and gender_user, and it reaches the server on save.
                        if(gender == 1){
                            gender_user=1;
                            tv_gender.setText("男");
                        }else {
                            gender_user=2;
                            tv_gender.setText("女");
                        }
                    }
                });
                break;
            case R.id.llt_set_card_id:
                String idCard = userinfo.optString("idcode");
                // A non-empty 18-character ID number is treated as final and cannot be edited. A
                // shorter, longer or empty value still opens the editor.
                if(!TextUtils.isEmpty(idCard)&&idCard.length()==18){
                    ToastManager.showLongToast(this,"身份证号码无权限修改，请联系管理员修改");
                    return;
                }
                intent.putExtra("open_type",6);
                intent.putExtra("title","填写身份证号");
                intent.putExtra("content",userinfo.optString("idcode"));
                intent.setClass(UserInfoActivity.this, ChangeUserInfoActivity.class);
                startActivityForResult(intent,CHANGE_SET_CARD_ID,bundle);
                break;

            case R.id.tv_saveData:
                // Sends every field in one request. Edits made before this, other than the name
                // change, exist only in the views.
                update_user_info();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Called after the runtime permission prompt from the camera check. On success it opens
        // the photo picker that the first tap could not open.
        AuthorizationUtil.onRequestPermissionsResult(UserInfoActivity.this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoIcon(UserInfoActivity.this,REQUEST_CODE_CHOOSE);
            }
            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a return from the permission settings screen before the other request codes are
        // checked. Its success callback opens the picker the same way as
        // onRequestPermissionsResult.
        AuthorizationUtil.onActivityResult(UserInfoActivity.this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoIcon(UserInfoActivity.this,REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
                // Photo result: the picked image is uploaded in the background, and separately it
                // is shown at once as a rotated local bitmap. The preview does not wait for the
                // upload.
                if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                    //确定按钮返回
                    Uri uri = data.getData();
                    String imgPath = FileUtil.getPathFromUri(this, uri);
                    Bitmap bitmap =null;
                    // Without a resolvable file path the upload is skipped, but the preview below
                    // is still attempted through a separate path lookup.
                    if(imgPath != null){
                        PhotoUtil.ZipImgFile(this, imgPath, new PhotoUtil.ZipImgCallBack() {
                            @Override
                            public void apply(File file) {
                                // The compressed file goes to the avatar upload endpoint. The
                                // success callback keeps the stored path for the save and shows a
                                // toast; it does not refresh userinfo.
                                PhotoUtil.updateImg(UserInfoActivity.this, "https://app.jobsite.example/app/updateicon_async.wlt", file,new PhotoUtil.IconCallBack() {
                                    @Override
                                    public void apply(JSONObject obj) {
                                        imgIcon = obj.optString("iconpath");
                                        ToastManager.showShortToast(UserInfoActivity.this,"上传成功");
                                    }
                                });
                            }
                        });
                    }

                    try {
                        // returnRotatePhoto builds the preview bitmap. Any failure is caught,
                        // which leaves bitmap null, and the image view is then set to null.
                        bitmap = ImageUtil.returnRotatePhoto(AlbumUtils.getRealPathFromURI(this,uri), this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("Matisse", "imgPath: " + imgPath);
                    rv_myphoto.setImageBitmap(bitmap);
                }
        // Each result branch checks only the request code and that data is non-null. The result
        // code is ignored, so any returned Intent with a msg extra updates its view.
        if (requestCode == CHANGE_NICK && data != null) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("msg");
            tv_nick.setText(msg);
        }
        if (requestCode == CHANGE_SET_NAME && data != null) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("msg");
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            // Unlike the other fields, a returned name is posted to the server right away. The
            // view and the cached profile are updated only if the server reports success.
            HttpRequest.postRequestNew(UserInfoActivity.this, "https://app.jobsite.example/upname_async.wlt", map, new HttpRequestNew() {
                @Override
                public void onResponse(int statusCode, String msg, int index, JSONArray arr, JSONObject obj) {
                    if (statusCode == AppConfig.SUCCESS) {
                        tv_myname.setText(name);
                        // Reloads the profile so that userinfo, and with it the rule in the name
                        // branch of onClick, matches the name just saved.
                        M.userinfo.loadData(UserInfoActivity.this, new GetObjectCallback() {
                            @Override
                            public void onSuccess(JSONObject dataObj) {
                                userinfo=dataObj;
                            }
                        });
                    } else {
                        ToastManager.showShortToast(UserInfoActivity.this, msg);
                    }
                }
            });
        }
        if (requestCode == CHANGE_SET_SEX && data != null) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("msg");
            tv_age.setText(msg);
        }
        // Residence, current address and ID number results only update their views. They are sent
        // later by update_user_info.
        if (requestCode == CHANGE_SET_Permanent_Residence && data != null) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("msg");
            tv_city.setText(msg);
        }
        if (requestCode == CHANGE_SET_current_address && data != null) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("msg");
            tv_address.setText(msg);
        }
        if (requestCode == CHANGE_SET_CARD_ID && data != null) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("msg");
            tv_card_id.setText(msg);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // The picked value is shown as year and month only. The age below is still computed from
        // the full day of both dates.
        Date date = new Date(millseconds);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        String finishTime = sf.format(date);
        tv_date_of_birth.setText(""+finishTime);
        long mtime = System.currentTimeMillis();
        Date date1 = new Date(mtime);

        // Date.getYear returns the year minus 1900 for both dates, so only the gap between them
        // matters here. For example, a birth date 30 years and 5 months before today gives a
        // Period of 30 years and 5 months, and tv_age shows "30".
        Period p = Period.between( LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDate()), LocalDate.of(date1.getYear(), date1.getMonth() + 1, date1.getDate()));
        int year = p.getYears();
        int month = p.getMonths();
        int day = p.getDays();
        // Only the whole years are shown. The months and days are computed but not used.
        tv_age.setText(String.valueOf(year));
    }

    /**
     * Copies userinfo into the views and sets gender_user. Missing string keys show as empty text
     * and missing numbers as 0, so a missing age shows "0" and a missing sex shows 未知.
     */
    public void deUserInfo(){
        String name = userinfo.optString("name");
        String nick = userinfo.optString("nick");
        String icon = userinfo.optString("icon");
        String idCard = userinfo.optString("idcode");
        String birthday = userinfo.optString("birthday");
        String city = userinfo.optString("city");
        String address = userinfo.optString("address");
        int level = userinfo.optInt("level");
        int sex = userinfo.optInt("sex");
        int age = userinfo.optInt("age");
        tv_nick.setText(nick);
        tv_myname.setText(name);
        tv_card_id.setText(idCard);
        // Sex 0 maps to unknown and 1 to male. Every other value, including unexpected ones, maps
        // to female with gender_user set to 2.
        if (sex == 0){
            tv_gender.setText("未知");
            gender_user=0;
        }else if (sex == 1) {
            tv_gender.setText("男");
            gender_user=1;
        }else {
            tv_gender.setText("女");
            gender_user=2;
        }
        tv_age.setText(String.valueOf(age));
        tv_date_of_birth.setText(birthday);
        tv_city.setText(city);
        tv_address.setText(address);
        // The avatar path is appended to the server base. The placeholder and error image follow
        // the sex: male only for 1, and the female icon otherwise, including unknown.
        if(sex == 1){
            Glide.with(UserInfoActivity.this).load("https://app.jobsite.example/" + icon)
                    .error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(rv_myphoto);
        }else {
            Glide.with(UserInfoActivity.this).load("https://app.jobsite.example/" + icon)
                    .error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(rv_myphoto);
        }
    }

    /**
     * Builds the save request from the current view texts. Age is sent as text, for example "30",
     * while sex is sent as the int gender_user.
     */
    public void update_user_info(){
        String name= tv_myname.getText().toString().trim();
        String nick= tv_nick.getText().toString().trim();
        String idCard= tv_card_id.getText().toString().trim();
        String age= tv_age.getText().toString().trim();
        String birthday= tv_date_of_birth.getText().toString().trim();
        String city = tv_city.getText().toString().trim();
        String address = tv_address.getText().toString().trim();

        Map<String,Object> map=new HashMap<>();
        map.put("sex",gender_user);
        map.put("city",city);
        // Sends imgIcon, the path of the picture uploaded on this screen (null when none was).
        map.put("icon",imgIcon);
        map.put("nick",nick);
        map.put("name",name);
        map.put("idcode",idCard);
        map.put("age",age);
        map.put("birthday",birthday);
        map.put("address",address);
        // On failure the server's message is shown and nothing local changes, so the edited views
        // keep their values for a retry.
        HttpRequest.postRequestNew(UserInfoActivity.this, "https://app.jobsite.example/upinfo_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int statusCode, String msg, int index, JSONArray arr, JSONObject obj) {
                if(statusCode==AppConfig.SUCCESS){
                    ToastManager.showShortToast(UserInfoActivity.this,"修改成功");
                    // After a successful save the cached profile is reloaded. Result code 1 is set
                    // only once that reload succeeds, so a caller sees it only when the fresh data
                    // has arrived.
                    M.userinfo.loadData(UserInfoActivity.this, new GetObjectCallback() {
                        @Override
                        public void onSuccess(JSONObject dataObj) {
                            userinfo = dataObj;
                            setResult(1);
                        }
                    });

                }else {
                    ToastManager.showShortToast(UserInfoActivity.this,msg);
                }
            }
        });
    }


}
