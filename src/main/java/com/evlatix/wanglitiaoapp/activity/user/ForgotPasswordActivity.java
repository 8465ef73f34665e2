/*
 * Takes a phone number for password recovery and checks that it is 11 characters long. If it
 * passes, this screen closes and SetupPasswordActivity opens with the number under "phone". The
 * back icon only closes the screen.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity {
    private ImageView iv_hide;
    private Button btn_check;
    private ClearEditText ct_phone;

    @Override
    protected int setLayout() {
        return R.layout.activity_forgot_password2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        btn_check = findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);

        ct_phone = findViewById(R.id.ct_phone);
    }

    @Override
    public void onClick(View v) {
        // Created on every click but filled only on the btn_check path.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.btn_check:
                // The text is not trimmed, so spaces count toward the required length.
                String phone = ct_phone.getText().toString().toString();
                // Only the length is checked, not the characters, so a 10-character entry fails
                // and any 11 characters pass.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastManager.showShortToast(this, "手机号码错误");
                    return;
                }
                // finish() does not end this method, so the next screen still opens and this one
                // is dropped from the back stack.
                finish();
                bundle.putString("phone", phone);
                toClass(this, SetupPasswordActivity.class, bundle);

                break;
        }
    }


    @Override
    protected void setData() {

    }

}
