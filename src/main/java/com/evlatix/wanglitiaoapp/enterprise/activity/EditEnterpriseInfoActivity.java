/*
 * Lets a user create or edit a company profile and save it to the server. When the launching
 * Intent carries a "data" JSON string, setData fills the form from it and switches to edit mode;
 * otherwise the form starts empty in create mode. Pickers fill several fields: a date dialog, a
 * city chooser started for a result, a company-size dialog, and an image chooser whose result is
 * compressed and uploaded. The uploaded path is kept in license. Tapping tv_ok checks the fields
 * in order and posts them to the add or update endpoint chosen by openType. After a successful
 * save, the cached company info is reloaded before the screen closes.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.CityDataActivity;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.activity.util.LabelSystemAppInfo;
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
import com.evlatix.wanglitiaoapp.view.EnterpriseNumberListDialog;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditEnterpriseInfoActivity extends BaseAppCompatActivity implements OnDateSetListener {
    private ImageView iv_hide;
    private TextView tv_ok;

    private ClearEditText ct_com_name;
    private ClearEditText ct_com_code;
    private LinearLayout llt_com_code;
    private TextView tv_create_time;
    private TextView tv_players;
    private ClearEditText ct_business;
    private TextView tv_office_zone;
    private ClearEditText ct_office_addr;
    private ClearEditText ct_com_intro;
    private ClearEditText ct_contact_name;
    private ClearEditText ct_contact1_phone;
    private ClearEditText ct_contact2_phone;
    private ClearEditText ct_yewuren_name;
    private ClearEditText ct_yewuren_phone;

    private LinearLayout llt_add_img;
    private ImageView iv_license;

    private LinearLayout llt_start_time;
    private LinearLayout llt_work_address;
    private LinearLayout llt_user_number;

    /**
     * Stays null in create mode. In edit mode it holds the parsed "data" extra, which supplies the
     * auth flag and the id sent with updates.
     */
    private JSONObject cominfo = null;

    /**
     * Holds the server-side path of the license image, not a local file. It is preset from cominfo
     * when editing and replaced only when an upload reply arrives. An empty value blocks saving.
     */
    private String license = "";

    /**
     * Tags the image-chooser request so onActivityResult can tell its result apart from the city
     * chooser's.
     */
    private static int REQUEST_CODE_CHOOSE = 225;

    private int openType = 1; // 1-新建   2--编辑

    /**
     * Holds the zone ids picked in CityDataActivity. They are sent back as "data" on the next
     * launch so the chooser can show the current selection, and they are turned into names for
     * tv_office_zone.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs, so base-class setup already sees it.
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_enterprise_info;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        ct_com_name = findViewById(R.id.ct_com_name);
        ct_com_code = findViewById(R.id.ct_com_code);
        llt_com_code = findViewById(R.id.llt_com_code);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_players = findViewById(R.id.tv_players);
        ct_business = findViewById(R.id.ct_business);
        tv_office_zone = findViewById(R.id.tv_office_zone);
        ct_office_addr = findViewById(R.id.ct_office_address);
        ct_com_intro = findViewById(R.id.ct_com_intro);
        ct_contact_name = findViewById(R.id.ct_contact_name);
        ct_contact1_phone = findViewById(R.id.ct_contact1_phone);
        ct_contact2_phone = findViewById(R.id.ct_contact2_phone);
        ct_yewuren_name = findViewById(R.id.ct_yewuren_name);
        ct_yewuren_phone = findViewById(R.id.ct_yewuren_phone);

        llt_add_img = findViewById(R.id.llt_add_img);
        llt_add_img.setOnClickListener(this);
        iv_license = findViewById(R.id.iv_license);

        llt_start_time = findViewById(R.id.llt_start_time);
        llt_start_time.setOnClickListener(this);
        llt_work_address = findViewById(R.id.llt_work_address);
        llt_work_address.setOnClickListener(this);
        llt_user_number = findViewById(R.id.llt_user_number);
        llt_user_number.setOnClickListener(this);
        // The listener goes on the decor view because the keyboard shrinks the visible window
        // frame, not the content view's own size.
        View rootView = getWindow().getDecorView();
        View content = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(rootView, content));
    }

    // Pads the content bottom by the height covered by the soft keyboard
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View rootView, final View content) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Subtracting the visible frame's bottom from the full display height gives the
                // covered strip. It is 0 when nothing overlaps.
                int height = rootView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;
                if (height != 0) {
                    // Comparing first avoids calling setPadding on every layout pass. setPadding
                    // would request another layout and fire this listener again. Left, top and
                    // right padding are always reset to 0.
                    if (content.getPaddingBottom() != height) {
                        content.setPadding(0, 0, 0, height);
                    }
                } else {
                    if (content.getPaddingBottom() != 0) {
                        content.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    @Override
    protected void setData() {
        // The presence of the "data" key alone decides edit mode. Without it, openType stays 1 and
        // every field starts blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("data")) {
            String data = bundle.getString("data");
            try {
                cominfo = new JSONObject(data);
            } catch (JSONException e) {
                // A malformed "data" string is rethrown unchecked, so the activity fails during
                // setup rather than showing a half-filled form.
                throw new RuntimeException(e);
            }
            // Edit mode makes the tv_ok handler post to the update endpoint and include cominfo's
            // id.
            openType = 2;

            int auth = cominfo.optInt("auth");

            // When auth equals 2, the credit-code field is locked. The same value also blocks
            // replacing the license image in onClick.
            if (auth != 2) {
                ct_com_code.setEnabled(true);
            } else {
                ct_com_code.setEnabled(false);
            }

            ct_com_name.setText(cominfo.optString("com_name"));//企业名
            ct_com_code.setText(cominfo.optString("com_code"));//公司社会信用代码
            tv_create_time.setText(cominfo.optString("create_time"));//成立时间
            tv_players.setText(cominfo.optString("players"));//企业规模
            tv_office_zone.setText(cominfo.optString("office_zone"));//办公区域
            ct_office_addr.setText(cominfo.optString("office_addr"));//办公地址
            ct_business.setText(cominfo.optString("business"));//主营业务
            ct_com_intro.setText(cominfo.optString("com_intro"));//企业相关介绍信息

            ct_contact_name.setText(cominfo.optString("contact_name"));//企业招聘联系人（HR）
            ct_contact1_phone.setText(cominfo.optString("contact1_phone"));//企业招聘联系人电话
            ct_contact2_phone.setText(cominfo.optString("contact2_phone"));//企业备用联系人电话
            ct_yewuren_name.setText(cominfo.optString("yewuren_name"));//业务员姓名
            ct_yewuren_phone.setText(cominfo.optString("yewuren_phone"));//业务员电话

            String licenseUrl = cominfo.optString("license");//企业营业执照
            // optString returns an empty string for a missing key, so no preview is loaded and
            // license stays empty, which the save check then rejects.
            if (!licenseUrl.equals("")) {
                // Reusing the stored path lets an edit be saved without uploading the license
                // again.
                license = licenseUrl;
                Glide.with(this).asBitmap()
                        .load("https://app.jobsite.example/" + licenseUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The preview is capped at 800×400 px per side, each side
                                // independently. A 1200×900 bitmap becomes an 800×400 view and a
                                // 600×300 one keeps its size, so the aspect ratio is not
                                // preserved.
                                int w = Math.min(resource.getWidth(), 800);
                                int h = Math.min(resource.getHeight(), 400);
                                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(w, h);
                                iv_license.setLayoutParams(pp);
                                iv_license.setImageBitmap(resource);
                                Log.d("ImageSize", "Width: " + w + ", Height: " + h);
                            }
                        });
            }
            // The row only gets a click listener while the field is disabled, so tapping a locked
            // code shows the "contact the platform" toast instead of doing nothing.
            if (!ct_com_code.isEnabled()) {
                llt_com_code.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a granted permission the image chooser opens right away, so a user who denied it at
        // first does not have to tap the license row again.
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoLicense(EditEnterpriseInfoActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The same callback pair handles a return from a screen reached for permissions, so the
        // chooser opens there too once access is granted.
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoLicense(EditEnterpriseInfoActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");

            }
        });

        // The upload and the preview run independently. The preview is decoded from the picked
        // file at once, while license changes only when the upload callback fires. A save tapped
        // before that reply still sends the previous path, or fails the empty check in create
        // mode.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String imgPath = FileUtil.getPathFromUri(this, uri);
            if (imgPath != null) {
                // The file is compressed before uploading. The reply's "iconpath" becomes the
                // value submitted as license.
                PhotoUtil.ZipImgFile(this, imgPath, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File zipFile) {
                        String url = "https://app.jobsite.example/app/uploadicon_async.wlt";
                        PhotoUtil.updateImg(EditEnterpriseInfoActivity.this, url, zipFile, new PhotoUtil.IconCallBack() {
                            @Override
                            public void apply(JSONObject object) {
                                license = object.optString("iconpath");
                            }
                        });
                    }
                });
            }

            Bitmap bitmap = null;
            try {
                // returnRotatePhoto takes a separately resolved real path of the same Uri to build
                // a correctly oriented preview bitmap.
                bitmap = ImageUtil.returnRotatePhoto(AlbumUtils.getRealPathFromURI(this, data.getData()), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Matisse", "imgPath: " + imgPath);
            if (bitmap == null) {
                return;
            }

            // This uses the same 800×400 cap as the Glide preview in setData.
            int w = Math.min(bitmap.getWidth(), 800);
            int h = Math.min(bitmap.getHeight(), 400);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(w, h);
            iv_license.setLayoutParams(pp);
            iv_license.setImageBitmap(bitmap);
        }
        // Any non-null result for the city request replaces the whole id list, not just additions.
        // The displayed text is rebuilt from those ids by zoneIds2names.
        if (requestCode == IntentRequestCode.CityType && data != null) {
            filter_work_cateids = (List<Integer>) data.getExtras().getSerializable("selectedItems2");
            tv_office_zone.setText(JobUtil.zoneIds2names(filter_work_cateids));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_com_code:
                ToastManager.showShortToast(this, "请联系平台进行修改");
                break;
            case R.id.llt_add_img:
                // This repeats the auth-equals-2 rule from setData. In create mode cominfo is
                // null, so the image can always be picked.
                if (cominfo != null && cominfo.optInt("auth") == 2) {
                    ToastManager.showShortToast(this, "请联系平台进行修改");
                    return;
                }

                // When checkCamera returns false, the chooser is opened only later, from the
                // permission callbacks above.
                if (AuthorizationUtil.checkCamera(this)) {
                    PhotoUtil.SelectPhotoLicense(this, REQUEST_CODE_CHOOSE);
                }
                break;
            case R.id.llt_start_time:
                DateUtil.showYearMonthDay("成立时间", this, this);
                break;
            case R.id.llt_work_address:
                Intent intent1 = new Intent(EditEnterpriseInfoActivity.this, CityDataActivity.class);
                // Up to 5 zones can be chosen. The current ids are passed so earlier picks stay
                // selected.
                intent1.putExtra("open_type", 2);
                intent1.putExtra("maxSelectedNum", 5);
                intent1.putExtra("data", (Serializable) filter_work_cateids);
                startActivityForResult(intent1, IntentRequestCode.CityType);
                break;
            case R.id.llt_user_number:
                // The six company-size bands carry ids "1" to "6". Only the chosen title is
                // written to tv_players, and that text, not the id, is what gets submitted as
                // players.
                List<LabelSystemAppInfo> numInfoList = new ArrayList<>();

                LabelSystemAppInfo labelSystemAppInfo1 = new LabelSystemAppInfo();
                labelSystemAppInfo1.setId("1");
                labelSystemAppInfo1.setTitle("20人以内");
                numInfoList.add(labelSystemAppInfo1);

                LabelSystemAppInfo labelSystemAppInfo2 = new LabelSystemAppInfo();
                labelSystemAppInfo2.setId("2");
                labelSystemAppInfo2.setTitle("20-99人");
                numInfoList.add(labelSystemAppInfo2);

                LabelSystemAppInfo labelSystemAppInfo3 = new LabelSystemAppInfo();
                labelSystemAppInfo3.setId("3");
                labelSystemAppInfo3.setTitle("100-499人");
                numInfoList.add(labelSystemAppInfo3);

                LabelSystemAppInfo labelSystemAppInfo4 = new LabelSystemAppInfo();
                labelSystemAppInfo4.setId("4");
                labelSystemAppInfo4.setTitle("500-999人");
                numInfoList.add(labelSystemAppInfo4);

                LabelSystemAppInfo labelSystemAppInfo5 = new LabelSystemAppInfo();
                labelSystemAppInfo5.setId("5");
                labelSystemAppInfo5.setTitle("1000-4999人");
                numInfoList.add(labelSystemAppInfo5);

                LabelSystemAppInfo labelSystemAppInfo6 = new LabelSystemAppInfo();
                labelSystemAppInfo6.setId("6");
                labelSystemAppInfo6.setTitle("5000人以上");
                numInfoList.add(labelSystemAppInfo6);

                EnterpriseNumberListDialog enterpriseNumberListDialog = new EnterpriseNumberListDialog(this);
                enterpriseNumberListDialog.setEducationMsg(numInfoList);
                enterpriseNumberListDialog.show();
                // The listener is attached after show(). It only copies the chosen name; dismiss
                // does nothing.
                enterpriseNumberListDialog.setOnClickListener(new EnterpriseNumberListDialog.OnClickListener() {
                    @Override
                    public void onClick(int position, String name, String id) {
                        tv_players.setText(name);
                    }

                    @Override
                    public void dismiss() {
                    }
                });
                break;
            case R.id.tv_ok:
                // The checks run top to bottom and the first failure shows its toast and returns,
                // so only one message appears per tap. The license check sits between address and
                // intro, so its message comes in that order.
                String com_name = ct_com_name.getText().toString();
                if (TextUtils.isEmpty(com_name)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "企业名称不能为空");
                    return;
                }
                String com_code = ct_com_code.getText().toString();
                if (TextUtils.isEmpty(com_code)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "统一社会信用代码不能为空");
                    return;
                }
                String create_time = tv_create_time.getText().toString();
                if (TextUtils.isEmpty(create_time)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "成立时间不能为空");
                    return;
                }
                String players = tv_players.getText().toString();
                if (TextUtils.isEmpty(players)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "企业规模不能为空");
                    return;
                }
                String business = ct_business.getText().toString();
                if (TextUtils.isEmpty(business)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "主营业务不能为空");
                    return;
                }
                // length() counts UTF-16 units. A 16-character business text is rejected, while 15
                // passes.
                if (business.length() > 15) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "主营业务不能超过15个字");
                    return;
                }
                String office_zone = tv_office_zone.getText().toString();
                if (TextUtils.isEmpty(office_zone)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "办公区域不能为空");
                    return;
                }
                String office_address = ct_office_addr.getText().toString();
                if (TextUtils.isEmpty(office_address)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "办公地址不能为空");
                    return;
                }

                if (TextUtils.isEmpty(license)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "营业执照不能为空");
                    return;
                }

                String com_intro = ct_com_intro.getText().toString();
                if (TextUtils.isEmpty(com_intro)) {
                    ToastManager.showShortToast(EditEnterpriseInfoActivity.this, "公司介绍不能为空");
                    return;
                }

                // The params hold these fourteen fields, plus id when updating.
                Map<String, Object> params = new HashMap<>();
                params.put("com_name", com_name);
                params.put("com_code", com_code);
                params.put("create_time", create_time);
                params.put("players", players);
                params.put("business", business);
                params.put("office_zone", office_zone);
                params.put("office_addr", office_address);
                params.put("com_intro", com_intro);

                params.put("license", license);
                params.put("contact_name", ct_contact_name.getText().toString());
                params.put("contact1_phone", ct_contact1_phone.getText().toString());
                params.put("contact2_phone", ct_contact2_phone.getText().toString());
                params.put("yewuren_name", ct_yewuren_name.getText().toString());
                params.put("yewuren_phone", ct_yewuren_phone.getText().toString());

                String url;

                if (openType == 1) {
                    url = "https://app.jobsite.example/app/cominfoadd2_async.wlt";
                }else {
                    // cominfo is non-null whenever openType is 2, since both are set together in
                    // setData.
                    params.put("id", cominfo.optInt("id"));
                    url = "https://app.jobsite.example/app/cominfoupdate_async.wlt";
                }
                HttpRequest.postRequestNew(this, url, params, new HttpRequestNew() {
                    @Override
                    public void onResponse(int status, String strMsg, int count, JSONArray arr, JSONObject obj) {
                        if (status == AppConfig.SUCCESS) {
                            ToastManager.showLongToast(EditEnterpriseInfoActivity.this, "保存成功");
                            // The screen closes only after the company cache reloads successfully.
                            // If that reload never calls onSuccess, the activity stays open after
                            // the success toast.
                            M.companyInfo.loadData(EditEnterpriseInfoActivity.this, new GetObjectCallback() {
                                @Override
                                public void onSuccess(JSONObject obj) {
                                    cominfo = obj;
                                    finish();
                                }
                            });
                        } else {
                            // The server's message is shown as-is, and the form stays filled so
                            // the user can retry.
                            ToastManager.showLongToast(EditEnterpriseInfoActivity.this, strMsg);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);
        // Only year and two-digit month are kept: for example, a date in March 2015 is shown as
        // 2015-03. The day from the year-month-day picker is dropped, and this string is later
        // sent as create_time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String formattedDate = dateFormat.format(date);
        tv_create_time.setText("" + formattedDate);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
