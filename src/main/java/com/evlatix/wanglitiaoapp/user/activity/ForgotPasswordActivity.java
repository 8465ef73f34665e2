/*
 * Collects a phone number and a new password entered twice, then forwards them to
 * RegisterCode2Activity for the verification step of a password reset. The checks run in order and
 * stop at the first failure, each with its own toast. Only when all of them pass are phone,
 * password and type 2 sent on. This screen then finishes, so going back from the next step does
 * not return here.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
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
 * */
public class ForgotPasswordActivity extends BaseActivity {
    private ImageView iv_hide;
    private Button btn_next_ok;
    private ClearEditText ct_phone;
    private ClearEditText ct_password;
    private ClearEditText ct_ok_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setView() {
        iv_hide= findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        btn_next_ok= findViewById(R.id.btn_next_ok);
        btn_next_ok.setOnClickListener(this);
        ct_phone= findViewById(R.id.ct_phone);
        ct_password= findViewById(R.id.ct_password);
        ct_ok_password= findViewById(R.id.ct_ok_password);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forgot_password3;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;

            case R.id.btn_next_ok://下一步
                String phone=ct_phone.getText().toString();
                String password=ct_password.getText().toString();
                String password_ok=ct_ok_password.getText().toString();

                // The phone number is only checked for emptiness, so any non-empty text, such as
                // 123, is accepted and passed on.
                if(TextUtils.isEmpty(phone)){
                    ToastManager.showShortToast(this, "手机号码错误");
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    ToastManager.showShortToast(this, "密码错误");
                    return;
                }

                if(TextUtils.isEmpty(password_ok)){
                    ToastManager.showShortToast(this, "密码错误");
                    return;
                }

                // The comparison is exact, including case and spaces: abc against Abc fails here
                // with the mismatch toast.
                if(!password.equals(password_ok)){
                    ToastManager.showShortToast(this, "2次输入密码不一致");
                    return;
                }
                Intent intent=new Intent(this, RegisterCode2Activity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                // The password goes to the next screen exactly as typed, together with the phone
                // number and the integer type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
                break;

        }

    }
}
