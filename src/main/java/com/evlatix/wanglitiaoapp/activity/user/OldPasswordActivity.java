/*
 * Collects the user's current password before moving to the new-password screen. setView wires the
 * close icon, the show/hide icon and the confirm button to the one onClick handler.
 * is_password_show1 records whether the field shows plain text, so each tap on the show/hide icon
 * flips it. On confirm, a non-empty trimmed password is sent with form_type 1 to
 * SetupPasswordActivity, and this screen finishes so it leaves the back stack.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

/**
 * 输入旧的密码Activity
 */
public class OldPasswordActivity extends BaseActivity {

    private ImageView iv_hide;
    private ClearEditText ct_password_msg;
    private Button btn_ok;
    /**
     * True while the password field shows plain text; it starts false, so the first tap on the
     * toggle reveals the text.
     */
    private boolean is_password_show1 = false;
    private ImageView iv_is_password_show1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_input_oldpassword;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        ct_password_msg = findViewById(R.id.ct_password_msg);
        iv_is_password_show1 = findViewById(R.id.iv_is_password_show1);
        iv_is_password_show1.setOnClickListener(this);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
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
            case R.id.iv_is_password_show1:
                // Each tap flips the flag and swaps the icon and the transformation method
                // together, so the icon and the masking change in step.
                if (!is_password_show1) {
                    is_password_show1 = true;
                    iv_is_password_show1.setImageResource(R.mipmap.open_show_password_icon);
                    ct_password_msg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    is_password_show1 = false;
                    iv_is_password_show1.setImageResource(R.mipmap.close_show_password_icon);
                    ct_password_msg.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_ok:
                // Trimmed, so input made only of spaces counts as empty and is rejected below.
                String password = ct_password_msg.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    ToastManager.showShortToast(this,"请先输入旧密码");
                    return;
                }
                //跳转设置新密码的界面
                Intent intent = new Intent(this, SetupPasswordActivity.class);
                // Both extras go under plain string keys, so the receiving screen must read the
                // same "form_type" and "old_password" names.
                intent.putExtra("form_type",1);
                intent.putExtra("old_password",password);
                startActivity(intent);
                // Finishing right after startActivity removes this screen, so Back from the
                // new-password screen does not return here.
                finish();
                break;
        }
    }
}
