/*
 * Logs in with a phone number and an SMS code. setView reads the phone extra, wires the code input
 * so that a completed code is posted straight to the login endpoint, and sends one code at once.
 * On login success, the returned mid, sess and account_type are saved with the phone through
 * SaveAPPData; this screen then finishes and UserMainActivity opens. Tapping tv_time re-sends the
 * code and starts a 60-second countdown. In that countdown, a background thread sleeps one second,
 * decrements totime and posts the value to mhandler, which updates the label and starts the next
 * tick.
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
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCodeLoginActivity extends BaseActivity {
    private TextView tv_time,tv_show_phone;//发送验证码到个人手机号
    private String phone;//接收到的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {

    }
    @Override
    protected int setLayout() {
        return R.layout.activity_user_code_login;
    }

    @Override
    protected void setView() {
        //获取手机号
        phone = getIntent().getExtras().getString("phone");
        tv_show_phone =findViewById(R.id.tv_show_phone);
        tv_time = findViewById(R.id.tv_chatallmsgtime);
        tv_time.setOnClickListener(this);

        //验证码登陆逻辑
        VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
        onInputListener.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            // Login starts as soon as the code is complete; the user presses no button.
            @Override
            public void onComplete(String code) {
                //这里是回调，在布局验证码输入完成时，返回内容
                login(phone,code,"https://app.example/app/phonelogin_async.wlt");
            }

            @Override
            public void onInput() {

            }
        });
        //已切换至该页面，立即发送验证码
        sendCode();
    }
    /**登陆功能**/
    public void login(String username,String password,String url){
       // 当前请求参数Map
        Map<String,Object> data = new HashMap<>();
        data.put("phone", username);
        data.put("phone_code", password);

        HttpRequest.postRequestNew(this,url,data, new HttpRequestNew() {
            @Override
            public void onResponse(int resultCode, String msg, int type, JSONArray jsonArray, JSONObject jsonObject) {
                if(resultCode== AppConfig.SUCCESS){
                    Toast.makeText(UserCodeLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // On success, the reply's first array element is expected to carry mid, sess
                    // and account_type.
                    JSONObject object = jsonArray.optJSONObject(0);
                    int user_id = object.optInt("mid");//用户id
                    String sess = object.optString("sess");
                    int account = object.optInt("account_type");
                    //调用保存sp工具类
                    SaveAPPData.SaveUserID(UserCodeLoginActivity.this,username,user_id,sess,account);
                    finish();//销毁自己
                    Intent intent = new Intent();
                    intent.setClass(UserCodeLoginActivity.this, UserMainActivity.class);
                    startActivity(intent);
                }else {
                    ToastManager.showLongToast(UserCodeLoginActivity.this,msg);
                }
            }
        });
    }
    /**
     * Seconds left in the resend countdown; mhandler sets it back to 60 when it reaches zero.
     */
    private int totime = 60;
    /**
     * Each run performs one tick only. The handler chains the next tick by wrapping this Thread
     * object as a Runnable in a new Thread, because a single Thread instance cannot be started
     * twice.
     */
    private Thread sendcode = new Thread(){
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

        };
    };
    /**
     * Created without an explicit Looper while the activity is being constructed, so it delivers
     * messages on the UI thread and may update views.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A tick arriving after the activity is destroyed stops here, which ends the chain
            // without touching any views.
            if (isDestroyed()) {
                return;
            }
            int nb = msg.arg1;
            tv_time.setText(nb + " 秒重新获取");
            // Example: from 60, the first tick posts 59, so the label reads "59 秒重新获取" and the
            // next tick starts. When 0 arrives, the label is restored, totime goes back to 60 and
            // tapping is enabled again.
            if (nb > 0) {
                Thread send = new Thread(sendcode);
                send.start();
                tv_time.setClickable(false);
            } else {
                tv_time.setText("获取验证码");
                totime = 60;
                tv_time.setClickable(true);
            }
        };
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_chatallmsgtime://验证码获取

                //需要判断当前输入的手机号是否为合法手机
                if(TextUtils.isEmpty(phone)||phone.length()!=11){
                    Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the label at once stops repeated taps from starting extra countdowns
                // before the first tick arrives.
                tv_time.setClickable(false);
                new Thread(sendcode).start();
                sendCode();
                break;
            default:
                break;
        }
    }
    /****发送验证码****/
    private void sendCode(){
        // Unix time in seconds, kept as a string for both the signature and the request.
        String timestampNow = System.currentTimeMillis() / 1000 + "";//时间戳获取
        String slat = randomCode();
        // The fields are joined in the fixed order phone, slat, time, then key. The same timestamp
        // and salt are sent in the request alongside the MD5 digest of this string.
        String sign = "phone=" + phone + "&slat=" + slat + "&time=" + timestampNow + "&key=YOUR_SIGN_KEY";

        MD5Encoder encoder = new MD5Encoder();
        //要测试的字符串
        String toTest = sign;
        sign = encoder.encode(toTest);
        HttpRequest.postRequest(this, "https://app.example/app/getphonecode_async.wlt", RequestBodyManager.buildSendCodePostParam(phone,sign,timestampNow,slat),
                GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
                    @Override
                    public void onError(String s) {
                        ToastManager.showShortToast(UserCodeLoginActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(GetUserInfoUtil getUserInfoUtil) {
                        // On success, the number the code was sent to is shown in tv_show_phone.
                        if(getUserInfoUtil.getCode() == AppConfig.SUCCESS){
                            ToastManager.showShortToast(UserCodeLoginActivity.this,"发送成功");
                            String ss = "验证码已发送至"+phone;
                            tv_show_phone.setText(ss);
                        }else{
                            ToastManager.showShortToast(UserCodeLoginActivity.this,getUserInfoUtil.getMsg());
                        }
                    }
                });


    }
    //随机四位数字
    private String randomCode(){
        int codeLength = 4;//验证码的长度

        String vcode = "";
        for (int i = 0; i < codeLength; i++) {
            // (int)(Math.random() * 10) truncates a value in [0, 10) to a single digit; for
            // example, 0.73 becomes 7. The result is built as a string, so leading zeros such as
            // "0427" are kept.
            vcode = vcode + (int)(Math.random() * 10);
        }
        Log.i("UserCodeLoginActivity", "randomCode: "+vcode);
        return vcode;
    }

}
