/*
 * Registration step where the user types the SMS code and a referrer field, which may be empty.
 * The phone comes from the launching Bundle and is shown at once. A tap on tv_time sends a signed
 * code request, and only a successful reply starts the countdown. The countdown is a tick and
 * handler loop over totime: sendcode sleeps a second and posts the decremented value, and mhandler
 * shows it and starts the next tick until zero, then resets to 60 and re-enables tv_time. The
 * register button posts the phone, code and referrer and closes the screen on success.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.security.SecureRandom;

public class RegisterCodeActivity extends BaseActivity {

    private TextView tv_show_phone, tv_time;
    private Button btn_register;
    private ClearEditText ct_phone_code, ct_code;
    /**
     * Read from the extras in setView; both the code request and the register call use it.
     */
    private String phone;

    //验证码 延迟时间
    private int totime = 60;
    /**
     * One countdown tick, never started itself but wrapped in a new Thread for each tick, so its
     * run method is reused. totime is decremented here off the main thread; after a successful
     * send, the first tick posts 59.
     */
    private Thread sendcode = new Thread() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                totime--;

                Message msg = mhandler.obtainMessage();
                msg.arg1 = totime;
                mhandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main thread that created the activity, so it can update tv_time. Values above
     * zero chain another tick. At zero it shows the original label, resets totime to 60 and makes
     * tv_time clickable, e.g. 1, then the next tick posts 0, then the reset.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            // Stops the chain once the activity is destroyed, so no further ticks start and no
            // views are touched.
            if (isDestroyed()) {
                return;
            }
            tv_time.setText(msg.arg1 + " 秒重新获取");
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
        return R.layout.activity_register_code;
    }

    @Override
    protected void setView() {
        tv_show_phone = findViewById(R.id.tv_show_phone);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so this screen must be launched with a Bundle;
        // RegisterActivity supplies "phone".
        phone = bundle.getString("phone");
        // This text is set on entry, before any code request is sent from this screen.
        tv_show_phone.setText("验证码已发送至" + phone);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        ct_phone_code = findViewById(R.id.ct_phone_code);
        ct_code = findViewById(R.id.ct_code);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                finish();
                toClass(this, RegisterCodeActivity.class);
                break;
            case R.id.tv_time:
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    // tv_time stays disabled until the send fails or the countdown ends; both
                    // failure paths in sendCode re-enable it.
                    tv_time.setClickable(false);
                    sendCode();
                } else {
                    Toast.makeText(RegisterCodeActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                //验证码注册了
                sendPhoneRegister();
                break;
        }
    }

    /**
     * Rejects an empty trimmed code before any network call, while the trimmed referrer is sent
     * even when empty. On success a toast says the account awaits approval and the screen closes.
     * A server error shows its msg, and a network failure only shows a toast, so the user can
     * retry.
     */
    private void sendPhoneRegister() {
        //验证码注册
        String phoneCode = ct_phone_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastManager.showShortToast(this, "验证码不能为空");
            return;
        }
        String referrer = ct_code.getText().toString().trim();
        HttpRequest.postRequest(this, "https://app.service.example/app/phoneregister_async.wlt", RequestBodyManager.buildPhoneCodeRegisterPostParam(phone,
                phoneCode, referrer), GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
            @Override
            public void onError(String errorMessage) {
                ToastManager.showShortToast(RegisterCodeActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetUserInfoUtil getUserInfoUtil) {
                if (getUserInfoUtil.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(RegisterCodeActivity.this, "注册成功，等待审核通过后可以正常登录");
                    try {
                        finish();
                    } catch (Exception e) {
                    }
                } else {
                    ToastManager.showShortToast(RegisterCodeActivity.this, getUserInfoUtil.getMsg());
                }
            }
        });
    }

    //发送验证码
    private void sendCode() {
        // Signs the request the same way as the other code screen: the seconds timestamp, the
        // 4-digit salt, the phone and a fixed key are joined in order and hashed with MD5. The
        // timestamp string and the salt are sent beside the sign.
        long milliseconds = System.currentTimeMillis();
        long timestamp = milliseconds / 1000;
        String St = "" + timestamp;
        String randomCode = randomCode();//随机数
        String md5Source = "phone=" + phone + "&slat=" + randomCode + "&time=" + St + "&key=YOUR_SIGN_KEY";
        String sign = new MD5Encoder().encode(md5Source);
        HttpRequest.postRequest(RegisterCodeActivity.this, "https://app.service.example/app/getphonecode_async.wlt", RequestBodyManager.buildSendCodePostParam(phone, sign, St, randomCode),
                GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
            @Override
            public void onError(String errorMessage) {
                // No countdown runs on a failed send, so tv_time must be re-enabled here or it
                // would stay unclickable.
                tv_time.setClickable(true);
                ToastManager.showShortToast(RegisterCodeActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetUserInfoUtil getUserInfoUtil) {
                if (getUserInfoUtil.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(RegisterCodeActivity.this, "发送成功");
                    //发送成功后，获取验证码按钮有一分钟的限值
                    Thread th = new Thread(sendcode);
                    th.start();
                } else {
                    tv_time.setClickable(true);
                    ToastManager.showShortToast(RegisterCodeActivity.this, getUserInfoUtil.getMsg());
                }
            }
        });
    }

    /**
     * Four independent SecureRandom digits from 0 to 9, so "0007" is possible and the length is
     * always 4; the value is logged.
     */
    private String randomCode() {
        String code = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            code += String.valueOf(random.nextInt(10));
        }
        Log.i("RegisterCodeActivity", "randomCode: " + code);
        return code;
    }
}
