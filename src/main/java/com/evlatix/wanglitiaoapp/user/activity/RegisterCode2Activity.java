/*
 * Lets the user request an SMS verification code for a phone number and then submit it, either to
 * register or to change the password. The phone, password, invite code and type arrive as intent
 * extras in setView. The code-input callbacks fill phone_code and enable the submit button only
 * while a complete code is entered. The resend countdown works by running tickerThread once per
 * second: each run sleeps, decrements totime and posts the new value to mhandler on the main
 * thread. mhandler keeps starting new runs until the value reaches zero.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.UserUtil;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 验证码
 */
public class RegisterCode2Activity extends BaseActivity {

    /**
     * Seconds left before another code can be requested. It is decremented off the main thread by
     * tickerThread and reset to 60 by mhandler when it reaches zero.
     */
    private int totime = 60;
    /**
     * Set in onDestroy so that late ticks do not chain further runs or touch the views.
     */
    private boolean destroyed = false;
    /**
     * Taken from the "type" extra. Bundle.getInt returns 0 when the key is missing, and any value
     * other than 1 leads to updatePassword, so a missing type means password change.
     */
    private int open_type = 1; //1:注册 ; 2:修改密码

    private ImageView iv_hide;
    private TextView tv_show_phone;
    private TextView tv_time;
    private Button btn_register;

    /**
     * Holds a code only after onComplete has fired; every partial edit through onInput clears it
     * again.
     */
    private String phone_code = "";

    private String phone;
    private String password;
    private String invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, phone stays null, so tapping tv_time only shows the wrong-number toast.
        if(bundle != null){
            phone = bundle.getString("phone"); //获取电话
            password = bundle.getString("password");
            open_type = bundle.getInt("type");
            invite_code = bundle.getString("invite_code");
        }

        tv_show_phone = findViewById(R.id.tv_show_phone);

        VerificationCodeInputView vciv_code = findViewById(R.id.vciv_code);
        //监听输入完成后的回调
        vciv_code.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String content) {
                phone_code = content;
                btn_register.setBackgroundResource(R.drawable.login_btn_bg);
                btn_register.setEnabled(true);
            }

            @Override
            public void onInput() {
                phone_code = "";
                btn_register.setBackgroundResource(R.color.gray);
                btn_register.setEnabled(false);
            }
        });

        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);

        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        // The button starts gray and disabled until the input view reports a complete code.
        btn_register.setBackgroundResource(R.color.gray);
        btn_register.setEnabled(false);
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

            case R.id.tv_time:
                // Only a non-empty phone of exactly 11 characters passes. For example, a 10-digit
                // number shows the error toast and starts no countdown.
                if(!TextUtils.isEmpty(phone) && phone.length() == 11){

                    // The countdown starts before the send request and does not depend on its
                    // outcome; failed() leaves the countdown running.
                    tv_time.setClickable(false);
                    new Thread(tickerThread).start();
                    UserUtil.sendCode(this, phone, new UserUtil.SendCodeCallback() {
                        @Override
                        public void success() {
                            tv_show_phone.setText("发送成功, 验证码已发送至" + phone);
                        }

                        @Override
                        public void failed() {

                        }
                    });
                }else{
                    Toast.makeText(RegisterCode2Activity.this, "手机号码错误" , Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_register:
                if(open_type == 1){
                    register();

                }else{
                    updatePassword();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the phone, the entered code and the password passed in from the previous screen as the
     * new password. On success it shows a toast and finishes one second later; on failure it shows
     * the server message.
     */
    public void updatePassword() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        map.put("newpassword", password);

        HttpRequest.postRequestNew(this, "https://app.example/app/phonepasswd2_async.wlt",  map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray dataarr, JSONObject dataobj) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(RegisterCode2Activity.this, "修改成功");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);

                } else {
                    ToastManager.showLongToast(RegisterCode2Activity.this, msg);
                }

            }
        });
    }


    /**
     * Like updatePassword, but sends the password as "password" plus invite_code, which is null
     * when the extra was absent.
     */
    protected void register(){
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", phone_code);
        map.put("password", password);
        map.put("invite_code", invite_code);

        HttpRequest.postRequestNew(this, "https://app.example/app/myregister_async.wlt",  map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray dataarr, JSONObject dataobj) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(RegisterCode2Activity.this, "注册成功");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);

                } else {
                    ToastManager.showLongToast(RegisterCode2Activity.this, msg);
                }
            }
        });
    }

    /**
     * tickerThread is never started itself. new Thread(tickerThread) uses it as a Runnable, so the
     * same run() can execute once per tick. For example, with totime at 60, one run sleeps 1 s,
     * sets totime to 59 and sends arg1=59.
     */
    private Thread tickerThread = new Thread() {
        public void run() {
            try {
                sleep(1000); // sleep mili second
                totime--;
                // The message is obtained from mhandler so that the text update runs on the thread
                // that owns the views, not on this worker.
                Message message = mhandler.obtainMessage();
                message.arg1 = totime;
                mhandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * arg1 carries the remaining seconds.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // When arg1 is 0, this text is immediately replaced below.
            tv_time.setText(msg.arg1 + " 秒重新获取");

            // While time remains, the handler chains the next one-second run and keeps tv_time
            // unclickable so a second countdown cannot start alongside.
            if (msg.arg1 > 0) {
                new Thread(tickerThread).start();
                tv_time.setClickable(false);
            } else {
                tv_time.setText("获取验证码");
                // Resets totime only at the end, so the next tap counts down from 60 again.
                totime = 60;
                tv_time.setClickable(true);
            }
        }

    };

}
