/*
 * Shows the account-and-security menu. setView binds the back icon, the exit text and four rows,
 * all sending clicks to this Activity's onClick, which routes by view id. Back closes the screen,
 * and the pay-password and login-password rows each open their own screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.user.OldPasswordActivity;
import com.evlatix.wanglitiaoapp.activity.user.PayPasswordMsgActivity;

public class AccountAndSecurityActivity extends BaseActivity {
    private LinearLayout llt_pay_password;
    private LinearLayout llt_user_login_password;
    private LinearLayout llt_bind_phone;
    private LinearLayout llt_cancel_account;
    private ImageView iv_hide;
    private TextView tv_exit_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_and_security;
    }

    @Override
    protected void setView() {
        // Each view must exist in the layout returned by setLayout, or findViewById gives null and
        // the listener call that follows fails.
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_exit_app=findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);

        llt_pay_password=findViewById(R.id.llt_pay_password);
        llt_pay_password.setOnClickListener(this);

        llt_user_login_password=findViewById(R.id.llt_user_login_password);
        llt_user_login_password.setOnClickListener(this);

        llt_bind_phone=findViewById(R.id.llt_bind_phone);
        llt_bind_phone.setOnClickListener(this);

        llt_cancel_account=findViewById(R.id.llt_cancel_account);
        llt_cancel_account.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    /**
     * Only iv_hide finishes this screen; the two password rows start new screens on top of it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_pay_password:
                Intent payPasswordIntent = new Intent(this, PayPasswordMsgActivity.class);
                startActivity(payPasswordIntent);
                break;
            case R.id.llt_user_login_password:
                Intent loginPasswordIntent = new Intent(this, OldPasswordActivity.class);
                startActivity(loginPasswordIntent);
                break;
        }
    }
}
