/*
 * Drives the job seeker's personal-center screen: setView binds every menu row to this activity as
 * its click listener and turns phrases in two license footers into clickable gray links. setData
 * fills the avatar and name through UserUtil.getMyInfo, and onClick routes each row to its
 * destination screen. The avatar opens UserInfoActivity with request code 1, and onActivityResult
 * reloads the avatar and name when that screen finishes with result code 1. The switch control
 * asks the server whether an enterprise exists, then either enters the enterprise side or opens
 * the enterprise editor.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.AboutUsActivity;
import com.evlatix.wanglitiaoapp.activity.AdjustActivity;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.MyJobCollectActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsBusinessLicenseActivity;
import com.evlatix.wanglitiaoapp.activity.aboutus.AboutUsZhaopinLicenseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.EditEnterpriseInfoActivity;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.account.UserBalanceActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.UserUtil;
import com.evlatix.wanglitiaoapp.view.CustomerServiceDialog;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All click handling goes through onClick, because every view registered in setView passes this
 * activity as its listener. A new clickable view therefore needs both a setOnClickListener(this)
 * call and a matching case in onClick.
 */
public class MyUserActivity extends BaseActivity {

    private RoundImageView rv_myPhoto;
    private LinearLayout llt_already_post,llt_already_application,
            llt_already_interview,llt_already_account,llt_aboutus,llt_account,llt_recommend_user,llt_my_collect;
    private FrameLayout ft_switch;
    private TextView tv_my_resumelist,tv_employment_record;
    private TextView tv_name , tv_hr_license , tv_app_license;
    private TextView tv_cs_tel,tv_cs_time;
    private LinearLayout llt_tellussame,llt_resumelist,llt_customer_service;

    private ImageView iv_resume_edit,iv_setup_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_user;
    }

    @Override
    protected void setView() {
        llt_already_application = findViewById(R.id.llt_already_application);
        llt_already_application.setOnClickListener(this);

        llt_already_interview = findViewById(R.id.llt_already_interview);
        llt_already_interview.setOnClickListener(this);

        llt_already_post = findViewById(R.id.llt_already_post);
        llt_already_post.setOnClickListener(this);

        // The field is named llt_already_account but is bound to R.id.llt_jiesuan_list, so its
        // click arrives in onClick under the llt_jiesuan_list case.
        llt_already_account = findViewById(R.id.llt_jiesuan_list);
        llt_already_account.setOnClickListener(this);

        ft_switch = findViewById(R.id.ft_switch);
        ft_switch.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);

        tv_my_resumelist = findViewById(R.id.tv_my_resumelist);

        rv_myPhoto = findViewById(R.id.rv_myPhoto);
        rv_myPhoto.setOnClickListener(this);


        iv_setup_app = findViewById(R.id.iv_setup_app);
        iv_setup_app.setOnClickListener(this);

        iv_resume_edit = findViewById(R.id.iv_resume_edit);
        iv_resume_edit.setOnClickListener(this);

        llt_aboutus = findViewById(R.id.llt_aboutus);
        llt_aboutus.setOnClickListener(this);

        llt_account = findViewById(R.id.llt_account);
        llt_account.setOnClickListener(this);

        tv_employment_record = findViewById(R.id.tv_employment_record);
        tv_employment_record.setOnClickListener(this);

        llt_tellussame = findViewById(R.id.llt_tellussame);
        llt_tellussame.setOnClickListener(this);

        llt_recommend_user = findViewById(R.id.llt_recommend_user);
        llt_recommend_user.setOnClickListener(this);

        llt_resumelist = findViewById(R.id.llt_resumelist);
        llt_resumelist.setOnClickListener(this);

        llt_my_collect = findViewById(R.id.llt_my_collect);
        llt_my_collect.setOnClickListener(this);

        llt_customer_service = findViewById(R.id.llt_customer_service);
        llt_customer_service.setOnClickListener(this);
        tv_cs_tel = findViewById(R.id.tv_cs_tel);
        tv_cs_time = findViewById(R.id.tv_cs_time);

        tv_hr_license = findViewById(R.id.tv_hr_license);
        tv_app_license = findViewById(R.id.tv_app_license);

        // The footer text comes from the layout, so spans are placed by searching it. Each
        // phrase's start comes from indexOf, and its end is start plus the phrase length: 9
        // characters here, giving the range [start, start+9). The layout text must contain the
        // phrase; otherwise indexOf returns -1 and setSpan gets an invalid range.
        String license_text = tv_hr_license.getText().toString();
        SpannableString spannableString = new SpannableString(license_text);
        int start = license_text.indexOf("人力资源服务许可证");
        int end = start + 9;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MyUserActivity.this, AboutUsZhaopinLicenseActivity.class);
                startActivity(intent);
            }
        },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adds a gray foreground over exactly the same range as the clickable span, so the link
        // text is colored and tappable over identical characters.
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // start and end are reused for the second phrase, which is 4 characters long, on the same
        // SpannableString. Both spans therefore end up in one text.
        start = license_text.indexOf("营业执照");
        end = start + 4;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MyUserActivity.this, AboutUsBusinessLicenseActivity.class);
                startActivity(intent);
            }
        },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would still be drawn, but taps on the
        // TextView would never reach its onClick.
        tv_hr_license.setMovementMethod(LinkMovementMethod.getInstance());
        tv_hr_license.setText(spannableString);




        license_text = tv_app_license.getText().toString();
        spannableString = new SpannableString(license_text);
        // The filing-number phrase is 19 characters long, so end is start + 19. Like the earlier
        // phrases, it must appear in the layout text of tv_app_license.
        start = license_text.indexOf("桂ICP备2023009803号-2A");
        end = start + 19;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app can handle ACTION_VIEW for
                // the URI. Checking it first keeps startActivity from throwing
                // ActivityNotFoundException, so the tap does nothing instead.
                if(intent.resolveActivity(getPackageManager()) != null){
                    startActivity(intent);
                }
            }
        },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_app_license.setMovementMethod(LinkMovementMethod.getInstance());
        tv_app_license.setText(spannableString);
    }

    /**
     * Loads the profile into rv_myPhoto and tv_name. onActivityResult repeats the identical call,
     * so the first display and the refresh after editing fill the views the same way.
     */
    @Override
    protected void setData() {
        //获取用户信息，并设置
        UserUtil.getMyInfo(this,rv_myPhoto,tv_name,null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Both codes must be 1. Request code 1 ties this to the avatar click. Result code 1 is a
        // custom value, not Activity.RESULT_OK (-1), so UserInfoActivity must finish with
        // setResult(1) for the refresh to happen.
        if (resultCode == 1 && requestCode == 1){
            //重新获取用户信息并设置
            UserUtil.getMyInfo(this,rv_myPhoto,tv_name,null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ft_switch:
                //切换至企业端 判断之前是否已经创建企业
                swtichcompany();
                break;
            case R.id.rv_myPhoto:
                // Request code 1 is what onActivityResult checks before reloading the user info.
                startActivityForResult(new Intent(this,UserInfoActivity.class),1);
                break;
            case R.id.llt_already_application:
                //已报岗
                Intent it_reported = new Intent(this,MyJobOrderingActivity.class);
                // The four status rows all open MyJobOrderingActivity and differ only in the
                // "type" extra. The values are 1, 2, 3 and 4, in the order of the four cases.
                it_reported.putExtra("type",1);
                startActivity(it_reported);
                break;
            case R.id.llt_already_interview:
                //面试中
                Intent it_interviewed = new Intent(this, MyJobOrderingActivity.class);
                it_interviewed.putExtra("type",2);
                startActivity(it_interviewed);
                break;
            case R.id.llt_already_post:
                //已上岗
                Intent it_post = new Intent(this,MyJobOrderingActivity.class);
                it_post.putExtra("type",3);
                startActivity(it_post);
                break;
            case R.id.llt_jiesuan_list:
                //已结算
                Intent it_settlemented = new Intent(this,MyJobOrderingActivity.class);
                it_settlemented.putExtra("type",4);
                startActivity(it_settlemented);
                break;
            case R.id.llt_my_collect:
                //我的收藏
                toClass(this,MyJobCollectActivity.class);
                break;
            case R.id.tv_employment_record:
                //就业记录
                startActivity(new Intent(this,MyJobOrderedActivity.class));
                break;
            case R.id.iv_resume_edit:
            case R.id.llt_resumelist:
                startActivity(new Intent(this,ResumeListActivity.class));
                break;
            case R.id.iv_setup_app:
                //设置
                Intent intent = new Intent(this, SetupUserActivity.class);
                startActivity(intent);
                break;
            case R.id.llt_aboutus:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.llt_account:
                //余额
                startActivity(new Intent(this, UserBalanceActivity.class));
                break;
            case R.id.llt_tellussame:
                //提意见
                startActivity(new Intent(this, AdjustActivity.class));
                break;
            case R.id.llt_recommend_user:
                //推荐好友
                toClass(this,InviteMakerActivity2.class);
                break;
            case R.id.llt_customer_service:
                //在线客服
                CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this);
                customerServiceDialog.show();
                break;
        }
    }

    /**
     * The request result decides between three outcomes. AppConfig.SUCCESS calls switch_login(3,
     * EnterpriseMainActivity.class). A code of -5 opens EditEnterpriseInfoActivity. Any other code
     * only shows the server's msg as a short toast.
     */
    private void swtichcompany() {
        //先判断是否已经创建过企业，若未创建企业，则跳转到创建企业的页面
        HttpRequest.getRequetsNew(MyUserActivity.this, "https://app.jobboard.example/app/cominfomine_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int what, String msg, int page_num, JSONArray data_array, JSONObject data_obj) {
                if (what == AppConfig.SUCCESS){
                    //已有企业，切换到企业端
                    switch_login(3,EnterpriseMainActivity.class);

                }else if (what == -5){
                    //跳转到创建企业界面
                    Intent intent = new Intent(MyUserActivity.this, EditEnterpriseInfoActivity.class);
                    startActivity(intent);
                }else {
                    ToastManager.showShortToast(MyUserActivity.this,msg);
                }
            }
        });
    }
}
