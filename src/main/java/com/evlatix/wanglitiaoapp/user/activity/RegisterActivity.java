/*
 * Collects the first step of registration: phone, password entered twice, an optional invite code,
 * and agreement to the policies. The next button validates the input, hands it to
 * RegisterCode2Activity and closes this screen. The two text links open the user agreement and
 * privacy policy screens without leaving this one.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

public class RegisterActivity extends BaseActivity {

    private ImageView iv_hide;
    private Button btn_next_ok;
    private ClearEditText ct_phone;
    private ClearEditText ct_password;
    private ClearEditText ct_ok_password;
    private ClearEditText ct_invite_code;
    private CheckBox cb_agreement;
    private TextView tv_user_proto;
    private TextView tv_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register2;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        btn_next_ok = findViewById(R.id.btn_next_ok);
        btn_next_ok.setOnClickListener(this);
        ct_phone = findViewById(R.id.ct_phone);
        ct_password = findViewById(R.id.ct_password);
        ct_ok_password = findViewById(R.id.ct_ok_password);
        ct_invite_code = findViewById(R.id.ct_invite_code);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_user_proto = findViewById(R.id.tv_user_proto);
        tv_user_proto.setOnClickListener(this);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(this);
    }

    @Override
    protected void setData() {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.btn_next_ok:
                //点击下一步
                //验证参数是否合法
                boolean isagree = cb_agreement.isChecked();
                // The agreement box is checked before any field, so while it is unticked no field
                // error is shown, and the return leaves onClick straight away.
                if (!isagree) {
                    ToastManager.showShortToast(this, "请先阅读并同意隐私政策");
                    return;
                }
                String phone = ct_phone.getText().toString();
                String password = ct_password.getText().toString();
                String ok_password = ct_ok_password.getText().toString();
                String invite_code = ct_invite_code.getText().toString();
                // Only emptiness is checked, so any non-empty phone text passes; the invite code
                // is never checked and may be forwarded as an empty string.
                if (TextUtils.isEmpty(phone)) {
                    ToastManager.showShortToast(this, "手机号码错误");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastManager.showShortToast(this, "密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(ok_password)) {
                    ToastManager.showShortToast(this, "密码不能为空");
                    return;
                }
                // This comparison runs only after both fields are non-empty. equals is exact, so a
                // trailing space in one field makes the two differ.
                if (!password.equals(ok_password)) {
                    ToastManager.showShortToast(this, "2次输入密码不一致");
                    return;
                }
                Intent register2 = new Intent(this, RegisterCode2Activity.class);
                register2.putExtra("phone", phone);
                register2.putExtra("password", password);
                register2.putExtra("invite_code", invite_code);
                // The entered values go on unchanged, together with type 1, as extras for
                // RegisterCode2Activity.
                register2.putExtra("type", 1);
                startActivity(register2);
                // Finishing removes this form from the back stack, so backing out of the next step
                // does not return here with the fields filled.
                finish();
                break;
            case R.id.tv_user_proto:
                //点击用户协议
                Intent user_proto = new Intent(this, UserProtoActivity.class);
                startActivity(user_proto);
                break;
            case R.id.tv_privacy_policy:
                //点击隐私政策
                Intent privacy_policy = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(privacy_policy);
                break;
        }
    }
}
