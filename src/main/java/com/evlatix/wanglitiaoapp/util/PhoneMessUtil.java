/*
 * Requests an SMS verification code, signed with MD5 over the phone number, a random four-digit
 * salt, the current Unix time in seconds and a fixed key suffix. It then runs a countdown on a
 * TextView. A background tick sleeps one second and decrements the remaining seconds; a Handler
 * shows the value and starts the next tick until it reaches zero, then restores the text and
 * re-enables clicks. sendCode stores the view the Handler writes to, so it must run before any
 * tick.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneMessUtil {

    private TextView tv_send_phone_code;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final AtomicBoolean counting = new AtomicBoolean(false);

    public static PhoneMessUtil newInstance() {
        return new PhoneMessUtil();
    }

    /**
     * One countdown tick. It is always wrapped in a new Thread, because a Thread object can only
     * be started once while it can serve as a Runnable any number of times.
     */
    private Thread sendcode = new Thread() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                last_phone_code_seconds--;
                Message message = mhandler.obtainMessage();
                message.arg1 = last_phone_code_seconds;
                mhandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and that
     * is where the view updates run.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_send_phone_code.setText(msg.arg1 + " 秒重新获取");
            if (msg.arg1 > 0) {
                new Thread(sendcode).start();
                tv_send_phone_code.setClickable(false);
            } else {
                tv_send_phone_code.setText("获取验证码");
                last_phone_code_seconds = 60;
                counting.set(false);
                tv_send_phone_code.setClickable(true);
            }
        }
    };
    //定时发送短信
    private int last_phone_code_seconds = 60;

    public void sendCode(Activity activity, String phone,
                         TextView tv_send_phone_code) {

        this.tv_send_phone_code = tv_send_phone_code;

        String timestr = "" + System.currentTimeMillis() / 1000;
        String slat = randomCode();
        // The key is appended last and is never sent; only phone, sign, time and salt go into the
        // request.
        String check_str = "phone=" + phone + "&slat=" + slat +
                "&time=" + timestr + "&key=YOUR_SIGN_KEY";

        MD5Encoder md5 = new MD5Encoder();
        String sign = md5.encode(check_str);

        Map<String, Object> reg_map = new HashMap<>();
        reg_map.put("phone", phone);//获取验证码的手机号
        reg_map.put("sign", sign);//签名
        reg_map.put("time", timestr);
        reg_map.put("slat", slat);

        HttpRequest.postRequestNew(activity,
                "https://app.jobsite.example/app/getphonecode_async.wlt", reg_map,
                new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String message, int data_count, JSONArray dataarray, JSONObject data) {
                        if (code == AppConfig.SUCCESS) {
                            // The countdown length comes from the server and defaults to 60
                            // seconds when the field is absent.
                            boolean start = counting.compareAndSet(false, true);
                            if (start)
                                last_phone_code_seconds = data.optInt("vaild_seconds", 60);

                            ToastManager.showShortToast(activity, "发送成功");
                            //发送成功就开始计时
                            if (start)
                                new Thread(sendcode).start();
                        } else
                            ToastManager.showShortToast(activity, message);
                    }
                });
    }

    /**
     * 生成随机验证码
     *
     * @return 返回验证码
     */
    private String randomCode() {
        String random = "";
        for (int k = 0; k < 4; k++) {
            int i = RANDOM.nextInt(10);
            random += i + "";
        }
        Log.i("PhoneMessUtil", "randomCode: " + random);
        return random;
    }
}
