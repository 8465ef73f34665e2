/*
 * Shows a notice before a payment password is set. On start it fetches the user's basic info,
 * fills tv_msg with a warning that includes the account phone number, and keeps that number in
 * phone. Tapping tv_setup opens SetupPayPasswordActivity with the phone extra and closes this
 * screen. The close icon only finishes.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class PayPasswordMsgActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_setup;
    private TextView tv_msg;
    /**
     * Filled only by a successful user-info response; if tv_setup is tapped before that reply
     * arrives, it is still null when passed on as the extra.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pay_password_msg;
    }

    @Override
    protected void setView() {
         iv_hide=findViewById(R.id.iv_hide);
         iv_hide.setOnClickListener(this);
         tv_setup=findViewById(R.id.tv_setup);
         tv_setup.setOnClickListener(this);
         tv_msg=findViewById(R.id.tv_msg);
    }

    @Override
    protected void setData() {
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.iv_hide:
        finish();
        break;
             case R.id.tv_setup:
                 Intent intent=new Intent(this,SetupPayPasswordActivity.class);
                 intent.putExtra("phone",phone);
                 startActivity(intent);
                 finish();
                 break;
         }
    }

    private void getUserInfo(){
        // No parameters are sent, and the reply is parsed into GetUserInfoUtil; a network failure
        // only shows a toast and leaves phone unset.
        HttpRequest.getRequets(this, "https://app.jobsite.example/app/myresumebaseinfo_async.wlt", null, GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
            @Override
            public void onError(String error) {
                ToastManager.showShortToast(PayPasswordMsgActivity.this,"网络连接失败");
            }

            @Override
            public void onResponse(GetUserInfoUtil getUserInfoUtil) {
                // Only the first element of getData() is read. Code -2 closes this screen and
                // opens UserLoginActivity; any other non-success code shows the server's message.
                if (getUserInfoUtil.getCode()==AppConfig.SUCCESS){
                    phone=getUserInfoUtil.getData().get(0).getPhone();
                    tv_msg.setText("您正在设置账号"+getUserInfoUtil.getData().get(0).getPhone()+"的支付密码，请勿向 任何人泄露支付密码，如有泄露，造成损失由本人 承担。");
                }else if (getUserInfoUtil.getCode()==-2){
                    finish();
                    toClass(PayPasswordMsgActivity.this,UserLoginActivity.class);
                }else{
                    ToastManager.showLongToast(PayPasswordMsgActivity.this,getUserInfoUtil.getMsg());
                }
            }
        });
    }

}
