/*
 * Lets the user set a first payment password for the account whose phone number comes in the
 * launching Intent. setView wires the close and confirm buttons and keeps the code typed into the
 * verification-code view. setData shows the phone number. onClick sends the kept code through
 * setPayPassword only when one exists. On a success code the screen closes; otherwise the server
 * message or a network-failure toast is shown.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

// 设置支付密码
public class SetupPayPasswordActivity extends BaseActivity {
    private ImageView iv_hide;
    private String phone;
    private TextView tv_phone; // 当前账号
    private TextView tv_setup;
    /**
     * Set from onComplete and cleared from onInput, so it is null unless the input view currently
     * holds a finished entry.
     */
    private String MyPassword; // 输入的支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setup_pay_password;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_phone = findViewById(R.id.tv_phone);

        tv_setup = findViewById(R.id.tv_setup);
        tv_setup.setOnClickListener(this);

        VerificationCodeInputView code = findViewById(R.id.vciv_code);
        code.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String content) {
                // Only the finished entry is stored; onInput clears it when the entry is edited.
                MyPassword = content;
            }

            @Override
            public void onInput() {
                MyPassword = null;
            }
        });
    }

    @Override
    protected void setData() {
        // Read with a null default, so a missing extra displays as "当前账号: null". This uses
        // tv_phone, so setView must have run first.
        phone = getIntent().getExtras().getString("phone", null);
        tv_phone.setText("当前账号: " + phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_setup://确认设置
                // TextUtils.isEmpty rejects both null (nothing completed yet) and an empty string,
                // so the request is never sent without a value.
                if (!TextUtils.isEmpty(MyPassword)) {
                    setPayPassword();
                } else {
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, "初始化支付密码不能为空");
                }
                break;
            default:
                break;
        }
    }

    public void setPayPassword() {
        // The password travels in the body built by RequestBodyManager, and the reply is parsed
        // into GetUserInfoUtil for the callback below.
        HttpRequest.postRequest(this, "https://app.example/app/paypasswordinit_async.wlt", RequestBodyManager.buildMy_set_pay_password_Param(MyPassword), GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
            @Override
            public void onResponse(GetUserInfoUtil result) {
                // Only AppConfig.SUCCESS closes the screen; any other code keeps it open and shows
                // the server's message.
                if (result.getCode() == AppConfig.SUCCESS) {
                    try {
                        ToastManager.showShortToast(SetupPayPasswordActivity.this, "操作成功");
                        finish();
                    } catch (Exception e) {
                    }
                } else {
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastManager.showShortToast(SetupPayPasswordActivity.this, "网络连接失败");
            }
        });
    }
}
