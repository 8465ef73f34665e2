/*
 * Registration step that takes an SMS code. The phone, password and referrer come from the
 * launching Intent's extras, and a code request is sent as soon as the views are set up. When the
 * code input view reports a full code, register posts all four values. Tapping tv_time starts a
 * one-second tick and sends a fresh code request. The tick and mhandler form a loop over the
 * shared totime: each tick decrements it and posts it, and the handler shows the seconds left and
 * starts the next tick until zero, then resets to 60.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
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
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.activity.util.LoginData;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.security.SecureRandom;

/**
 * 输入验证码
 */
public class RegisterCode2Activity extends BaseActivity {

    private TextView tv_show_phone, tv_time;
    /**
     * setView reads getExtras without a null check, so this screen must be launched with a Bundle
     * that carries these keys.
     */
    private String phone, password, referrer;   //用来接收传递过来的注册信息

    //验证码 延迟时间
    private int totime = 60;
    /**
     * One countdown tick: sleep a second off the main thread, decrement totime and post the new
     * value to mhandler. This Thread object is never started itself; it is wrapped as a Runnable
     * in new Thread(sendcode), so the same run method executes once per tick. For example, from 60
     * the first tick posts 59.
     */
    private Thread sendcode = new Thread() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                totime--;

                // obtainMessage returns a pooled Message already targeted at mhandler, and arg1
                // carries the seconds left.
                Message msg = mhandler.obtainMessage();
                msg.arg1 = totime;
                mhandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Bound to the Looper of the thread that builds the activity, which is the main thread, so
     * handleMessage may update tv_time.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            // A tick can still arrive after the screen is destroyed; returning here stops the
            // chain and leaves the views alone.
            if (isDestroyed()) {
                return;
            }
            tv_time.setText(msg.arg1 + " 秒重新获取");
            // Values 59 down to 1 each start another tick, so the label counts 59, 58 … 1. When 0
            // arrives, the else branch restores the label, resets totime to 60 and makes tv_time
            // clickable again.
            if (msg.arg1 > 0) {
                Thread s = new Thread(sendcode);
                s.start();
                tv_time.setClickable(false);
            } else {
                tv_time.setText("获取验证码");
                totime = 60;
                tv_time.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register_code2;
    }

    @Override
    protected void setView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing key yields null, which is then sent in both the code request and the register
        // request.
        phone = bundle.getString("phone");
        password = bundle.getString("password");
        referrer = bundle.getString("referrer");

        tv_show_phone = findViewById(R.id.tv_show_phone);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        VerificationCodeInputView vciv_code = findViewById(R.id.vciv_code);
        vciv_code.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                String urlString = "https://app.service.example/app/phoneregister_async.wlt";
                register(phone, code, urlString);
            }

            @Override
            public void onInput() {

            }
        });
        //发送验证码
        sendCode();
    }

    /**
     * Posts the phone, the code, and the password and referrer fields to url, and parses the reply
     * as LoginData. Success shows a toast and closes the screen, and any other code shows the
     * server's msg. A network failure only shows a toast, so the user can enter the code again.
     */
    public void register(String phone, String code, String url) {
        HttpRequest.postRequest(this, url, RequestBodyManager.buildRegisterCODEPostParam(phone, code,
                password, referrer), LoginData.class, new HttpRquestInter<LoginData>() {
            @Override
            public void onError(String errorMessage) {
                ToastManager.showShortToast(RegisterCode2Activity.this, "网络连接失败");
            }

            @Override
            public void onResponse(LoginData loginData) {
                if (loginData.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(RegisterCode2Activity.this, "注册成功");
                    finish();
                } else {
                    ToastManager.showLongToast(RegisterCode2Activity.this, loginData.getMsg());
                }
            }
        });
    }


    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            // The phone here came from the extras, not from typing, but it must still be 11
            // characters for a resend.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // tv_time is disabled at once so repeated taps cannot start parallel countdowns;
                // the countdown starts before the reply arrives, whatever its result.
                tv_time.setClickable(false);
                Thread th = new Thread(sendcode);
                th.start();
                sendCode();
            } else {
                Toast.makeText(RegisterCode2Activity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //发送验证码
    private void sendCode() {
        // Builds the signed string from the seconds timestamp, a 4-digit salt, the phone and a
        // fixed key, in this order and with these field names. For example, salt 0427 and time T
        // give "phone=P&slat=0427&time=T&key=" followed by the key. Changing the order or any name
        // changes the MD5 sign.
        long milliseconds = System.currentTimeMillis();
        long timestamp = milliseconds / 1000;
        String St = "" + timestamp;
        String randomCode = randomCode();//随机数
        String md5Source = "phone=" + phone + "&slat=" + randomCode + "&time=" + St + "&key=YOUR_SIGN_KEY";
        String sign = new MD5Encoder().encode(md5Source);
        HttpRequest.postRequest(RegisterCode2Activity.this, "https://app.service.example/app/getphonecode_async.wlt", RequestBodyManager.buildSendCodePostParam(phone, sign, St, randomCode),
                GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
                    @Override
                    public void onError(String errorMessage) {
                        ToastManager.showShortToast(RegisterCode2Activity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetUserInfoUtil getUserInfoUtil) {
                        if (getUserInfoUtil.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showShortToast(RegisterCode2Activity.this, "发送成功");
                            // The label names the number only after a successful send.
                            tv_show_phone.setText("验证码已发送至" + phone);
                        } else {
                            ToastManager.showShortToast(RegisterCode2Activity.this, getUserInfoUtil.getMsg());
                        }
                    }
                });
    }


    /**
     * Appends four SecureRandom digits from 0 to 9, so leading zeros stay: 0, 4, 2, 7 give "0427".
     * The length is always 4, and the value is written to the log.
     */
    private String randomCode() {
        String code = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            code += String.valueOf(random.nextInt(10));
        }
        Log.i("RegisterCode2Activity", "randomCode: " + code);
        return code;
    }

}
