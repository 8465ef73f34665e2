/*
 * Second step of cancelling an account. The phone number arrives in the intent extras, the user
 * asks for an SMS code, types it into a code input view and confirms. A one-second ticker and
 * mhandler share the totime counter to drive a 60-second resend countdown on tv_time. The input
 * listener keeps the confirm button disabled until a full code is entered. Confirming posts the
 * phone and code; on success this screen closes and the login screen opens.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.UserUtil;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账戸注销
 */
public class AccountDestroy2Activity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_time;
    /**
     * Seconds left in the resend countdown; the ticker thread decrements it, and mhandler reads it
     * and resets it to 60 on the main thread.
     */
    private int totime = 60;
    private TextView tv_show_phone;
    private String phone;
    /**
     * Holds the completed verification code, or empty while the code is incomplete; accountDestroy
     * sends whatever it holds.
     */
    private String phone_code = "";
    private Button btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_destroy_2;
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        // Without extras, phone stays null, and the send-code branch in onClick then shows the
        // wrong-number toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
        tv_show_phone = findViewById(R.id.tv_show_phone);

        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        // The confirm button starts grey and disabled, so accountDestroy cannot run before a
        // complete code is entered.
        btn_register.setBackgroundResource(R.color.gray);
        btn_register.setEnabled(false);

        //填写验证码
        VerificationCodeInputView vciv_code = findViewById(R.id.vciv_code);
        VerificationCodeInputView.OnInputListener listener = new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                phone_code = code;
                btn_register.setBackgroundResource(R.drawable.login_btn_bg);
                btn_register.setEnabled(true);

            }

            @Override
            public void onInput() {
                // 输入时回调，一般将正确按钮置灰，验证码未输入完整
                phone_code = "";
                btn_register.setBackgroundResource(R.color.gray);
                btn_register.setEnabled(false);
            }
        };
        vciv_code.setOnInputListener(listener);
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
            case R.id.tv_time:
                // Accepts only a non-empty number exactly 11 characters long. The countdown starts
                // at once, before sendCode reports back.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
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
                } else {
                    Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                accountDestroy();
                break;
        }
    }

    /**
     * Used only as a Runnable: each new Thread(tickerThread) runs this body once. It sleeps one
     * second, decrements totime and posts the new value in arg1; the shown code never starts this
     * object as a thread itself.
     */
    private Thread tickerThread = new Thread() {//创建新的线程
        @Override
        public void run() {
            try {
                sleep(1000);//线程暂停1秒，单位毫秒
                totime--;
                Message message = mhandler.obtainMessage();
                message.arg1 = totime;//消息
                mhandler.sendMessage(message);//发送消息
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with no looper argument while the activity is constructed, so its messages are handled
     * on the main thread and may touch views. Each message shows the remaining seconds and, while
     * above zero, starts the next tick. For example, starting from 60 the first tick shows 59;
     * when a tick reaches 0, the label returns to the request text, totime resets to 60 and
     * tv_time becomes clickable again.
     */
    Handler mhandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            tv_time.setText(msg.arg1 + " 秒重新获取");
            if (msg.arg1 > 0) {
                new Thread(tickerThread).start();
                tv_time.setClickable(false);
            } else {
                tv_time.setText("获取验证码");
                totime = 60;
                tv_time.setClickable(true);
            }
        }
    };

    protected void accountDestroy() {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("phone", phone);//手机号码
        mMap.put("phone_code", phone_code);//验证码
        // The callback compares status with AppConfig.SUCCESS. Any other status shows the server's
        // msg and leaves the screen open for another try.
        HttpRequest.postRequestNew(this, "https://app.example/app/myacountdelofusercom_async.wlt", mMap, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int count, JSONArray dataList, JSONObject data) {
                if (status == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(AccountDestroy2Activity.this, "账号注释成功");
                    // Waits 1000 ms so the success toast is seen before this screen closes and the
                    // login screen starts.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            AccountDestroy2Activity.this.finish();
                            Intent intent = new Intent(AccountDestroy2Activity.this, UserLoginActivity.class);
                            startActivity(intent);
                        }
                    }, 1000);

                } else {
                    ToastManager.showLongToast(AccountDestroy2Activity.this, msg);
                }
            }
        });
    }

}
