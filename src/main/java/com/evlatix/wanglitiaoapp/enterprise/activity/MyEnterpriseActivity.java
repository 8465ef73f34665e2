/*
 * Recruiter account page: shows the HR profile, toggles the reward-job entry, and sends each menu
 * row to its own screen. setView binds the rows to onClick and turns fixed phrases in two license
 * TextViews into gray clickable links. getHrInfo runs from setData and again on every onResume,
 * together with getOpenSetting, so the header and the jobaward row follow server state after other
 * screens close. The fetched profile and settings are cached in hrinfo and opensetting. Phone
 * calls to customer service go through callPhone, which requests CALL_PHONE when it is missing and
 * calls again from onRequestPermissionsResult once it is granted.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.AboutUsActivity;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.MyResumeCollectActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsBusinessLicenseActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsZhaopinLicenseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.CustomerServiceDialog;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEnterpriseActivity extends BaseActivity {
    private ImageView iv_setup_app;
    //交易记录
    private LinearLayout llt_pay_record;
    //账户余额
    private LinearLayout llt_account_number_balance;
    //     招聘费用
    private LinearLayout llt_recruitment_fees_my;
    private TextView tv_name;
    private TextView tv_com_hr_info;
    private RoundImageView rv_myPhoto;
    //劳务费招聘管理
    private LinearLayout llt_laowufei;
    //兼职结算管理
    private LinearLayout llt_parttime_salary;
    //企业信息
    private LinearLayout llt_enterprise_msg;
    private LinearLayout llt_aboutus;
    private LinearLayout llt_customer_service;
    private LinearLayout llt_resmue_collect;

    //企业招聘
    private LinearLayout llt_com_recruitor;
    private TextView tv_cs_tel;
    private TextView tv_cs_time;

    /**
     * Null until the first successful getHrInfo. Until then, taps on the avatar, name or info line
     * do nothing.
     */
    private JSONObject hrinfo;
    /**
     * Holds the first item of the latest open-setting response.
     */
    private JSONObject opensetting;
    //悬赏招聘
    private LinearLayout llt_jobaward;
    private TextView tv_hr_license;
    private TextView tv_app_license;
    private FrameLayout ft_switch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        llt_pay_record = findViewById(R.id.llt_pay_record);
        llt_pay_record.setOnClickListener(this);

        // The field named for the balance is bound to the view with id llt_send_job. onClick
        // matches that id and opens EnterpriseBalanceActivity.
        llt_account_number_balance = findViewById(R.id.llt_send_job);
        llt_account_number_balance.setOnClickListener(this);

        llt_recruitment_fees_my = findViewById(R.id.llt_recruitment_fees_my);
        llt_recruitment_fees_my.setOnClickListener(this);

        tv_com_hr_info = findViewById(R.id.tv_com_hr_info);
        tv_com_hr_info.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);

        rv_myPhoto = findViewById(R.id.rv_myPhoto);
        rv_myPhoto.setOnClickListener(this);


        ft_switch = findViewById(R.id.ft_switch);
        ft_switch.setOnClickListener(this);

        llt_enterprise_msg = findViewById(R.id.llt_enterprise_msg);
        llt_enterprise_msg.setOnClickListener(this);
        llt_parttime_salary = findViewById(R.id.llt_parttime_salary);
        llt_parttime_salary.setOnClickListener(this);
        llt_laowufei = findViewById(R.id.llt_laowufei);
        llt_laowufei.setOnClickListener(this);

        llt_jobaward = findViewById(R.id.llt_jobaward);
        llt_jobaward.setOnClickListener(this);
        iv_setup_app = findViewById(R.id.iv_setup_app);
        iv_setup_app.setOnClickListener(this);
        llt_aboutus = findViewById(R.id.llt_aboutus);
        llt_aboutus.setOnClickListener(this);
        llt_customer_service = findViewById(R.id.llt_customer_service);
        llt_customer_service.setOnClickListener(this);
        llt_resmue_collect = findViewById(R.id.llt_resmue_collect);
        llt_resmue_collect.setOnClickListener(this);

        llt_com_recruitor = findViewById(R.id.llt_com_recruitor);
        llt_com_recruitor.setOnClickListener(this);
        tv_cs_tel = findViewById(R.id.tv_cs_tel);
        tv_cs_time = findViewById(R.id.tv_cs_time);

        tv_hr_license = findViewById(R.id.tv_hr_license);
        tv_app_license = findViewById(R.id.tv_app_license);

        // The link ranges come from the text already set in the layout. If a phrase is missing,
        // indexOf returns -1 and setSpan throws, so the layout text must contain both phrases.
        String str_hr = tv_hr_license.getText().toString();
        SpannableString spannableString = new SpannableString(str_hr);
        int startIndex = str_hr.indexOf("人力资源服务许可证");
        int endIndex = startIndex + "人力资源服务许可证".length();
        // Tapping the first phrase opens AboutUsZhaopinLicenseActivity; the second phrase below
        // opens AboutUsBusinessLicenseActivity.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MyEnterpriseActivity.this, AboutUsZhaopinLicenseActivity.class);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Gray marks the linked range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of the span.
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex2 = str_hr.indexOf("营业执照");
        int endIndex2 = startIndex2 + "营业执照".length();
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MyEnterpriseActivity.this, AboutUsBusinessLicenseActivity.class);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan2, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
        tv_hr_license.setMovementMethod(LinkMovementMethod.getInstance());

        tv_hr_license.setText(spannableString);
        // 设置可点击的文本内容和链接

        String str_kanada = tv_app_license.getText().toString();
        SpannableString spannableString2 = new SpannableString(str_kanada);
        // The same link setup is used for the registration phrase in the second TextView, which
        // opens a web page through ACTION_VIEW.
        int startIndex3 = str_kanada.indexOf("桂ICP备2023009803号-2A");
        int endIndex3 = startIndex3 + "桂ICP备2023009803号-2A".length();
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri webpage = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // If no installed app can show the page, the tap does nothing instead of throwing
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        };
        spannableString2.setSpan(clickableSpan3, startIndex3, endIndex3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex3, endIndex3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_app_license.setMovementMethod(LinkMovementMethod.getInstance());
        tv_app_license.setText(spannableString2);
    }

    @Override
    protected void setData() {
        getHrInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on each resume lets changes made on screens such as EditHrInfoActivity
        // show up when the user returns.
        getHrInfo();
        getOpenSetting();
    }

    /**
     * 获取招聘者个人资料
     */
    private void getHrInfo() {
        String url = "https://app.recruit.example/app/comhrinfo_async.wlt";
        HttpRequest.postRequestNew(MyEnterpriseActivity.this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int totalpage, JSONArray dataArray, JSONObject otherObject) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first element is used. The whole object is cached so the profile
                    // editor can be opened with it.
                    JSONObject json = dataArray.optJSONObject(0);
                    hrinfo = json;
                    String name = json.optString("name");
                    String company = json.optString("company");
                    String hole = json.optString("hole");
                    // An empty name leaves whatever text the view already has.
                    if (!TextUtils.isEmpty(name)) {
                        tv_name.setText(name);
                    }
                    // Both parts are required: company "A" and hole "B" give "A-B". If either is
                    // empty, a prompt asking the user to complete their info is shown.
                    if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(hole)) {
                        tv_com_hr_info.setText(company + "-" + hole);
                    } else {
                        tv_com_hr_info.setText("请完善您的信息");
                    }
                    // male_icon is shown while loading and if the image fails. The icon value is
                    // appended to the fixed server base address.
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.male_icon)
                            .placeholder(R.mipmap.male_icon);
                    Glide.with(MyEnterpriseActivity.this)
                            .load("https://app.recruit.example/" + json.optString("icon"))
                            .apply(options)
                            .into(rv_myPhoto);
                } else {
                    ToastManager.showShortToast(MyEnterpriseActivity.this, message);
                }
            }
        });
    }

    private void getOpenSetting() {
        String url = "https://app.recruit.example/app/accountopensettingquery_async.wlt";
        HttpRequest.postRequestNew(MyEnterpriseActivity.this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int totalpage, JSONArray dataArray, JSONObject otherObject) {
                if (code == AppConfig.SUCCESS) {
                    JSONObject json = dataArray.optJSONObject(0);
                    opensetting = json;
                    int open_jobaward = json.optInt("open_jobaward");
                    // Only open_jobaward == 1 shows the row. Any other value makes it INVISIBLE,
                    // which still keeps its space in the layout, unlike GONE.
                    llt_jobaward.setVisibility(open_jobaward == 1 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ToastManager.showShortToast(MyEnterpriseActivity.this, message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


        // Dispatches on view id. Switch case labels need the R ids to be compile-time constants.
        switch (v.getId()) {
            case R.id.ft_switch:
                switch_login(2, UserMainActivity.class);
                break;
            case R.id.iv_setup_app:
                startActivity(new Intent(MyEnterpriseActivity.this, SetupEnterpriseActivity.class));
                break;
            case R.id.llt_send_job:
                //账户余额
                startActivity(new Intent(MyEnterpriseActivity.this, EnterpriseBalanceActivity.class));
                break;
            case R.id.llt_recruitment_fees_my:
                //招聘费用
                Intent intent = new Intent(MyEnterpriseActivity.this, BillListActivity.class);
                intent.putExtra("bill_type", 1);
                startActivity(intent);
                break;
            case R.id.llt_resmue_collect:
                toClass(this, MyResumeCollectActivity.class);
                break;
            case R.id.rv_myPhoto:
            case R.id.tv_com_hr_info:
            case R.id.tv_name:

                // The avatar, name and info line all open the editor, passing the cached profile
                // as a JSON string.
                if (hrinfo != null) {
                    Intent intent1 = new Intent(MyEnterpriseActivity.this, EditHrInfoActivity.class);
                    intent1.putExtra("data", hrinfo.toString());
                    startActivity(intent1);
                }
                break;

            case R.id.llt_pay_record:
                startActivity(new Intent(MyEnterpriseActivity.this, PayRecordActivity.class));
                break;
            case R.id.llt_laowufei:
                Intent intent2 = new Intent(MyEnterpriseActivity.this, BillListActivity.class);
                intent2.putExtra("bill_type", 2);
                startActivity(intent2);
                break;
            case R.id.llt_parttime_salary:
                Intent intent3 = new Intent(MyEnterpriseActivity.this, BillListActivity.class);
                intent3.putExtra("bill_type", 3);
                startActivity(intent3);
                break;
            case R.id.llt_jobaward:
                Intent intent4 = new Intent(MyEnterpriseActivity.this, BillListActivity.class);
                intent4.putExtra("bill_type", 4);
                startActivity(intent4);
                break;

            case R.id.llt_enterprise_msg:
                startActivity(new Intent(MyEnterpriseActivity.this, CompanyInfoActivity.class));

                break;
            case R.id.llt_aboutus:
                startActivity(new Intent(MyEnterpriseActivity.this, AboutUsActivity.class));
                break;
            case R.id.llt_customer_service:
                // The dialog hands back the chosen number, which is passed to callPhone.
                CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this);
                customerServiceDialog.setDialogCallback(new CustomerServiceDialog.Dialogcallback() {
                    @Override
                    public void call_phone(String phone) {
                        callPhone(phone);
                    }
                });
                customerServiceDialog.setSpannableText();
                customerServiceDialog.show();
                break;
            case R.id.llt_com_recruitor:
                // Queried on each tap. -5 opens ComRecruitorActivity with type 1 and no data,
                // SUCCESS opens it with type 2 and the first item as JSON, and any other code
                // shows the message as a long toast.
                HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/comrecruitorinfo_async.wlt", new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String message, int totalpage, JSONArray dataArray, JSONObject otherObject) {
                        // -5: 尚无企业招聘信息
                        if (code == -5) {
                            Intent intent = new Intent(MyEnterpriseActivity.this, ComRecruitorActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (code == AppConfig.SUCCESS) {
                            JSONObject jsonObject = dataArray.optJSONObject(0);
                            Intent intent = new Intent(MyEnterpriseActivity.this, ComRecruitorActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        } else {
                            ToastManager.showLongToast(MyEnterpriseActivity.this, message);
                        }
                    }
                });
                break;
        }
    }


    /**
     * ACTION_CALL dials directly, so it needs CALL_PHONE. Without it, the method only requests the
     * permission with code 1026 and returns without calling.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        int code = ActivityCompat.checkSelfPermission(MyEnterpriseActivity.this, Manifest.permission.CALL_PHONE);
        if (code == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            //没有权限，申请权限
            ActivityCompat.requestPermissions(MyEnterpriseActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1026);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1026:
                // An empty grantResults array, as with an interrupted request, is treated as a
                // denial. A grant calls SaveAPPData.CUSTOMER_SERVICE_PHONE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已被授予，执行拨打电话的操作
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                } else {
                    Toast.makeText(MyEnterpriseActivity.this, "需要权限拨打电话", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_enterprise;
    }
}
