/*
 * Fills user profile views and requests phone verification codes. getMyInfo takes the JSON from
 * M.userinfo and passes it to setUserInfo, which writes the name, a level label and the avatar
 * into whichever views are non-null. sendCode signs a request built from the phone number, the
 * current seconds and a random four-digit salt, posts it, and reports the server's answer through
 * SendCodeCallback.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void getMyInfo(Activity activity, RoundImageView iconview, TextView lordname, TextView userlev) {
        JSONObject userinfo = M.userinfo.getDataobj();
        setUserInfo(activity, userinfo, iconview, lordname, userlev);
    }

    public static void setUserInfo(Activity activity, JSONObject userinfo, RoundImageView imageView, TextView lordname, TextView userlev) {
        if (userinfo == null) {
            return;
        }
        if (lordname != null) lordname.setText(userinfo.optString("name"));
        if (userlev != null) {
            // optInt gives 0 for a missing level, which gets the "none" label along with every
            // value other than 1 and 2.
            int level = userinfo.optInt("level");
            if (level == 1) {
                userlev.setText("等级：创客");
            } else if (level == 2) {
                userlev.setText("等级：店长");
            } else {
                userlev.setText("等级：无");
            }
        }
        if (imageView != null) {
            int sex = userinfo.optInt("sex");
            // Any sex other than 1, including a missing field (0), uses the female placeholder.
            // The placeholder shows while loading and on a failed load.
            if (sex == 1) {
                Glide.with(activity).load("https://app.example/" + userinfo.optString("icon")).error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(imageView);
            } else {
                Glide.with(activity).load("https://app.example/" + userinfo.optString("icon")).error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(imageView);
            }
        }
    }

    private static String randomCode() {
        String randomCode = "";
        // Appends four digits from 0 to 9 as text, so leading zeros survive, e.g. 0, 4, 2, 7 gives
        // "0427".
        for (int i = 0; i < 4; i++) {
            randomCode += RANDOM.nextInt(10);
        }
        Log.i("UserUtil", "randomCode: " + randomCode);
        return randomCode;
    }

    public static void sendCode(Activity activity, String phone, SendCodeCallback callback) {
        // The same seconds value feeds both the signature and the time parameter, so the two
        // always match.
        String time = (System.currentTimeMillis()/1000) + "";
        String slat = randomCode();

        // The signed string fixes the order phone, slat, time, then key. Only its MD5 is sent, as
        // sign, so changing the order or any value changes the signature.
        final String encryptionStrBefore = "phone=" + phone + "&slat=" + slat + "&time=" + time + "&key=" + "YOUR_SIGN_KEY";
        String encryptionStrEnd = new MD5Encoder().encode(encryptionStrBefore);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sign", encryptionStrEnd);
        params.put("time", time);
        params.put("slat", slat);
        String url = "https://app.example/" + "app/getphonecode_async.wlt";
        HttpRequest.postRequestNew(activity, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int total, JSONArray mydata, JSONObject mydataobj) {
                // Each response calls exactly one of success or failed; a non-success code also
                // toasts the server's message.
                if (code == AppConfig.SUCCESS) {
                    callback.success();
                }else{
                    ToastManager.showShortToast(activity,message);
                    callback.failed();
                }
            }
        });
    }

    public interface SendCodeCallback {
        void success();
        void failed();
    }
}
