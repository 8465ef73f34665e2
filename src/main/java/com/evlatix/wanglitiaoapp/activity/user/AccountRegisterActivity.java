/*
 * First registration step: the user enters a phone number, password and invite code, and can
 * toggle the password between hidden and plain text. On confirm, the inputs are checked and handed
 * in a Bundle to RegisterCode2Activity for code verification. register posts the same three values
 * to a caller-given url and reacts to the parsed AccountRegisterData.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.AccountRegisterData;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

/**
 * 账戸注册
 */
public class AccountRegisterActivity extends BaseActivity {

    private ImageView iv_hide;
    private ClearEditText ct_inputPassword;
    private ImageView iv_is_password_show;
    /**
     * False means the password field is masked; onClick flips it and swaps the icon and the
     * transformation together.
     */
    private boolean is_password_show = false;
    private Button btn_register;
    private ClearEditText ct_user_name;
    private ClearEditText ct_invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_register;
    }


    @Override
    protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        iv_is_password_show = findViewById(R.id.iv_is_password_show);
        iv_is_password_show.setOnClickListener(this);
        ct_inputPassword = findViewById(R.id.ct_inputPassword);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        ct_user_name = findViewById(R.id.ct_user_name);
        ct_user_name.setOnClickListener(this);
        ct_invite_code = findViewById(R.id.ct_invite_code);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                this.finish();
                break;
            // Keeps the icon and the transformation method in step with the flag.
            // HideReturnsTransformationMethod shows the text plainly, and
            // PasswordTransformationMethod masks it.
            case R.id.iv_is_password_show:
                if (!is_password_show) {
                    is_password_show = true;
                    iv_is_password_show.setImageResource(R.mipmap.open_show_password_icon);
                    ct_inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    is_password_show = false;
                    iv_is_password_show.setImageResource(R.mipmap.close_show_password_icon);
                    ct_inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_register:
                //校验输入后跳转
                String phone = ct_user_name.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastManager.showShortToast(this, "手机号码不能为空");
                    return;
                }
                String et_password = ct_inputPassword.getText().toString().trim();
                if (TextUtils.isEmpty(et_password)) {
                    ToastManager.showShortToast(this, "密码不能为空");
                    return;
                }
                String invite_code = ct_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(invite_code)) {
                    ToastManager.showShortToast(this, "邀请码不能为空");
                    return;
                }
                if (et_password.length() < 6) {
                    ToastManager.showShortToast(this, "密码长度不能小于6位，请重新输入");
                    return;
                }
                // This screen finishes before the next one starts, so going back from the code
                // screen does not return here. The invite code travels under the key referrer.
                finish();
                //跳转验证码页面
                Bundle mBundle = new Bundle();
                mBundle.putString("phone", phone);
                mBundle.putString("password", et_password);
                mBundle.putString("referrer", invite_code);
                toClass(this, RegisterCode2Activity.class, mBundle);
                break;
        }
    }

    /**
     * 注册
     */
    public void register(String phone, String et_password, String invite_code, String url) {
        // The body comes from RequestBodyManager.buildRegisterPostParam, and the reply is parsed
        // into AccountRegisterData. A connection failure lands in onError with a fixed
        // network-failure toast. A reply whose code is not AppConfig.SUCCESS shows the server's
        // msg, while success shows a toast and closes this screen.
        HttpRequest.postRequest(this, url, RequestBodyManager.buildRegisterPostParam(phone, et_password, invite_code)
                , AccountRegisterData.class, new HttpRquestInter<AccountRegisterData>() {
                    @Override
                    public void onError(String error) {
                        ToastManager.showShortToast(AccountRegisterActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(AccountRegisterData mData) {
                        if (mData.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showShortToast(AccountRegisterActivity.this, "注册成功");
                            AccountRegisterActivity.this.finish();
                        } else {
                            ToastManager.showShortToast(AccountRegisterActivity.this, mData.getMsg());
                        }
                    }
                }
        );
    }
}
