/*
 * Security and account settings screen. setView binds six views and makes this activity the click
 * listener for all of them. onClick either closes the page or opens the pay-password or
 * login-password screen. The layout id comes from setLayout, and setData does nothing here.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

/**
 * 账戸与安全
 */
public class AccountAndSecurityActivity extends BaseActivity {


    private ImageView iv_hide;
    private TextView tv_exit_app;
    private LinearLayout llt_pay_password;
    private LinearLayout llt_user_login_password;
    private LinearLayout llt_bind_phone;
    private LinearLayout llt_cancel_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_and_security;
    }


    /**
     * Every view is looked up in the layout returned by setLayout and given this activity as its
     * click listener, so onClick must switch on the same ids.
     */
    @Override
    protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_exit_app = findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);

        llt_pay_password = findViewById(R.id.llt_pay_password);
        llt_pay_password.setOnClickListener(this);

        llt_user_login_password = findViewById(R.id.llt_user_login_password);
        llt_user_login_password.setOnClickListener(this);

        llt_bind_phone = findViewById(R.id.llt_bind_phone);
        llt_bind_phone.setOnClickListener(this);

        llt_cancel_account = findViewById(R.id.llt_cancel_account);
        llt_cancel_account.setOnClickListener(this);
    }

    @Override
    protected void setData() {


    }

    /**
     * Only the back icon and the two password rows have a case. Each password row starts a new
     * screen and leaves this one on the back stack, while the back icon finishes this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                this.finish();
                break;
            case R.id.llt_pay_password:
                //支付密码
                startActivity(new Intent(this, PayPasswordMsgActivity.class));
                break;
            case R.id.llt_user_login_password:
                //登录密码
                startActivity(new Intent(this, OldPasswordActivity.class));
                break;
        }
    }
}
