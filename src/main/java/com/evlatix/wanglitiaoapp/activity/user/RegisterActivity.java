/*
 * First registration step. It takes a phone number, and if the number is exactly 11 characters it
 * closes itself and opens RegisterCodeActivity with the number in a Bundle under "phone". The
 * login link also closes this screen before opening UserLoginActivity, so the two screens replace
 * each other rather than stacking.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

public class RegisterActivity extends BaseActivity {

    private TextView tv_go_to_login;
    private Button btn_get_code;
    private ClearEditText ct_phone;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void setView() {
        tv_go_to_login = findViewById(R.id.tv_go_to_login);
        tv_go_to_login.setOnClickListener(this);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        ct_phone = findViewById(R.id.ct_phone);
    }

    @Override
    protected void setData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_to_login:
                // finish only schedules teardown, so the launch on the next line still runs.
                finish();
                toClass(this, UserLoginActivity.class);
                break;
            case R.id.btn_get_code:
                String phone = ct_phone.getText().toString().toString();
                // The check is on length only and the text is not trimmed: 10 characters is
                // rejected, while any 11-character text, spaces included, passes.
                if (TextUtils.isEmpty(phone)||phone.length()!=11){
                    ToastManager.showShortToast(this, "手机号码错误");
                }else {
                    finish();
                    Bundle bundleForm = new Bundle();
                    // RegisterCodeActivity reads this key from getExtras in setView; without it,
                    // phone there would be null.
                    bundleForm.putString("phone",phone);
                    toClass(this, RegisterCodeActivity.class,bundleForm);
                }
                break;
        }
    }
}
