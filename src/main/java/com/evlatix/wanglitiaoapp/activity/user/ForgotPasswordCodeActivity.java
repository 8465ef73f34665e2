/*
 * Second step of password recovery: it takes the phone number and new password from the intent
 * extras, asks the server to send a verification code to that phone, and submits phone, typed code
 * and password once the code input is full. A resend countdown on tv_time is a chain of
 * short-lived worker threads. Each worker sleeps one second, decrements the shared totime field
 * and posts the value to mhandler. The handler updates the label and either starts the next worker
 * or, at zero, resets totime to 60 and makes the label clickable again. A successful password
 * change finishes the activity.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.AccountRegisterData;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

public class ForgotPasswordCodeActivity extends BaseActivity {

    private TextView tv_show_phone;
    /**
     * Seconds left in the resend countdown; written by the worker threads and reset to 60 by
     * mhandler once it reaches zero.
     */
    private int totime=60;
    private String phone;
    private String password;

    private TextView tv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forgot_password_code;
    }

    @Override
    protected void setView() {
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_show_phone = findViewById(R.id.tv_show_phone);

        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        // A code is requested on entry only when a phone extra exists; no countdown starts here,
        // so the resend label begins clickable.
        if (phone!=null){
            sendCode();
        }

        password = bundle.getString("password");

        tv_show_phone.setText("验证码已发送至"+phone);
        VerificationCodeInputView mVerificationCodeInputView = findViewById(R.id.vciv_code);
        mVerificationCodeInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {


            }
            // Called when every box of the code view is filled; the complete code is submitted at
            // once, with no separate confirm step.
            @Override
            public void onComplete(String content)  {
                // 验证码输入完成后提交找回密码请求
                retrievePassword(content,"https://app.sample.example/app/phonepasswd2_async.wlt");

            }

        });
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time:
                // Resend needs a non-empty phone of exactly 11 characters, so a 10-character
                // number gets the error toast instead. The label is made unclickable before the
                // first worker starts, so taps during the first second cannot start a second
                // countdown chain.
                if (!TextUtils.isEmpty(phone) && phone.length()==11){
                    tv_time.setClickable(false);
                    new Thread(sendcode).start();
                    sendCode();

                }else {
                    Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /**
     * Sends phone, the entered code and the new password as built by RequestBodyManager, and
     * parses the reply as AccountRegisterData; on success it toasts and closes the screen,
     * otherwise it shows the server's message.
     */
    public void retrievePassword(String code,String url){


        HttpRequest.postRequest(ForgotPasswordCodeActivity.this, url,
                RequestBodyManager.buildForgotPasswordPostParam(phone,code,password),AccountRegisterData.class,new HttpRquestInter<AccountRegisterData>(){

                    @Override
                    public void onError(String error) {
                        ToastManager.showShortToast(ForgotPasswordCodeActivity.this,"网络连接失败");


                    }

                    @Override
                    public void onResponse(AccountRegisterData accountRegisterData) {
                        if (accountRegisterData.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showLongToast(ForgotPasswordCodeActivity.this,"修改密码成功");
                            finish();
                        }else {
                            ToastManager.showLongToast(ForgotPasswordCodeActivity.this,accountRegisterData.getMsg());

                        }



                    }

                });
    }
    /**
     * Created while the activity is constructed, which happens on the main thread, so its messages
     * run there and may update views.
     */
    Handler  mhandler=new Handler(){
        public void handleMessage(android.os.Message msg)
        {
            // Once the activity is destroyed the chain ends here: no further worker is started and
            // no view of the dead activity is touched.
            if (isDestroyed()) {
                return;
            }
            tv_time.setText(msg.arg1 + " 秒重新获取");
            // Trace: totime 60, the worker posts 59, the label reads "59 秒重新获取" and a new worker
            // starts; this repeats until a worker posts 0, which restores "获取验证码" and the
            // 60-second start value.
            if(msg.arg1 > 0)
            {
                new Thread(sendcode).start();
                //0-59递减中设置button不可点击
                tv_time.setClickable(false);
            }
            else
            {
                //60秒到后设置button可点击
                tv_time.setText("获取验证码");
                totime = 60;
                tv_time.setClickable(true);
            }
        };
    };
    /**
     * Serves only as a Runnable: each tick wraps it in a fresh Thread, because one Thread object
     * can be started only once.
     */
    private Thread sendcode=new Thread()
    {
        public void run()
        {
            try {
                // If the sleep is interrupted, no message is posted, so the chain does not
                // continue from this tick.
                Thread.sleep(1000);
                totime--;
                Message msg = mhandler.obtainMessage();
                msg.arg1 = totime;
                mhandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * Signs the code request: the current Unix time in seconds and a four-digit random salt are
     * joined with the phone and a key as "phone=…&slat=…&time=…&key=…", and that string is encoded
     * with MD5Encoder. The same phone, time and salt go into the request beside the sign.
     */
    private void sendCode() {
        // Milliseconds divided by 1000 with integer truncation, e.g. 12345678 ms gives 12345.
        long time = System.currentTimeMillis() / 1000;
        String sTime = time + "";
        String slat = randomCode() + "";
        String str = "phone="+phone+"&slat="+slat+"&time="+time+"&key=YOUR_SIGN_KEY";
        String sign = new MD5Encoder().encode(str);

        HttpRequest.postRequest(ForgotPasswordCodeActivity.this, "https://app.sample.example/app/getphonecode_async.wlt",
                RequestBodyManager.buildSendCodePostParam(phone,sign,sTime,slat), GetUserInfoUtil.class,
                new HttpRquestInter<GetUserInfoUtil>() {
                  
                    @Override
                    public void onError(String error) {
                        ToastManager.showShortToast(ForgotPasswordCodeActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetUserInfoUtil baseBeanResponse) {
                        if (baseBeanResponse.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showShortToast(ForgotPasswordCodeActivity.this, "发送成功");


                        } else {
                            ToastManager.showShortToast(ForgotPasswordCodeActivity.this, baseBeanResponse.getMsg());
                        }

                    }
                });
    }

    /**
     * Builds four independent decimal digits, each 0 to 9, as a string, so leading zeros stay and
     * the result always has length 4, from "0000" to "9999".
     */
    private String randomCode() {
        String codestr="";
        for (int i = 0; i < 4; i++) {
            codestr+=((int) (Math.random()*10))+"";
        }
        Log.i("ForgotPasswordCodeActivity", "randomCode: "+codestr);
        return codestr;
    }


}
