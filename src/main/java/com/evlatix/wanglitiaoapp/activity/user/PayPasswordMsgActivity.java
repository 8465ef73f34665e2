/*
 * Notice shown before a payment password is set. setData reads the stored phone from the
 * USERID_TOKEN shared preferences and puts it into the warning text. Tapping the setup text passes
 * that phone to SetupPayPasswordActivity and closes this screen.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;

public class PayPasswordMsgActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_setup, tv_msg;
    private String phone;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pay_password_msg;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_setup = findViewById(R.id.tv_setup);
        tv_setup.setOnClickListener(this);
        tv_msg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void setData() {
        SharedPreferences currentSp = this.getSharedPreferences(SaveAPPData.USERID_TOKEN, Context.MODE_PRIVATE);
        // Falls back to an empty string when no phone is stored; the message then shows no number,
        // and an empty phone is passed on.
        phone = currentSp.getString(SaveAPPData.PHONE, "");
        tv_msg.setText("您正在设置账号" + phone + "的支付密码，请勿向 任何人泄露支付密码，如有泄露，造成损失由本人承担。");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_setup:
                Intent intent = new Intent(this,SetupPayPasswordActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                // Finishing here means Back from the setup screen skips this notice.
                finish();
                break;
        }

    }
}
