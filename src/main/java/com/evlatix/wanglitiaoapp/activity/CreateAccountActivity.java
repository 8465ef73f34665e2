/*
 * Shows a form for a name, bank card number, bank name, phone and SMS code, and sends them to the
 * server to save the player's payment account. With open_type 2, setData first fetches the saved
 * account and fills the fields; otherwise the title marks the screen as adding a card. Requesting
 * a code signs the phone number with a seconds timestamp and a four-digit salt. On success it
 * starts a countdown in which sendcode and mhandler hand the remaining seconds back and forth once
 * per second. onDestroy and the destroyed flag keep that countdown from updating views after the
 * screen is gone.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.GetAccountInfo;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.net.util.MD5Encoder;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class CreateAccountActivity extends BaseActivity {

    private ImageView iv_hide;
    private Spinner sp_data;
    private TextView tv_ok;
    private ArrayAdapter<String> startAdapter;
    private ArrayAdapter<String> endAdapter;
    private TextView tv_name;
    private TextView ct_card_id;
    private TextView ct_blank_name;
    private TextView ct_phone;
    private TextView ct_phone_code;
    /**
     * Screen mode from the intent extra: 2 loads the saved account before editing; any other value
     * only changes the title.
     */
    private int open_type = 1;
    private TextView tv_title;
    private TextView tv_send_phone_code;
    /**
     * Set once in onDestroy; mhandler checks it so a countdown message that still arrives does not
     * touch views of a finished screen.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Clears queued countdown messages; since the next sendcode run is only started from
        // handleMessage, this and the destroyed check end the loop.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_create_account;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        sp_data = findViewById(R.id.sp_data);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        ct_card_id = findViewById(R.id.ct_bank_number);
        ct_blank_name = findViewById(R.id.ct_blank_name);
        ct_phone = findViewById(R.id.ct_phone);
        ct_phone_code = findViewById(R.id.ct_phone_code);
        tv_title = findViewById(R.id.tv_title);
        tv_send_phone_code = findViewById(R.id.tv_send_phone_code);
        tv_send_phone_code.setOnClickListener(this);
        try {
            // getExtras() is null when the activity is started without extras; the exception is
            // swallowed and open_type keeps its default of 1. If extras exist but lack the key,
            // getInt yields 0, which shows the update title but loads nothing.
            open_type = getIntent().getExtras().getInt("open_type");
            if (open_type == 1) {
                tv_title.setText("添加银行卡信息");
            } else {
                tv_title.setText("更新银行卡信息");
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void setData() {
        //选择起始数据
        List<String> s = new ArrayList<>();
        s.add("民营企业");
        s.add("私营企业");
        startAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, s);
        startAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_data.setAdapter(startAdapter);
        sp_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only the update mode prefills the form from the server; otherwise the fields start
        // empty.
        if (open_type == 2){
            getAccountInfoData();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                updateAccountInfoData();
                break;
            case R.id.tv_send_phone_code:
                // Only emptiness is checked; any non-empty text is sent as the phone number.
                if (!TextUtils.isEmpty(ct_phone.getText().toString())) {
                    sendCode();
                } else {
                    ToastManager.showShortToast(this, "手机号码错误");
                }

                break;
        }
    }

    /**
     * 获取 账户信息
     */
    private void getAccountInfoData() {
        // Sends no request parameters and parses the reply into GetAccountInfo.
        HttpRequest.getRequets(this, "https://app.service.example/app/playerpayinfo_async.wlt", null, GetAccountInfo.class, new HttpRquestInter<GetAccountInfo>() {
            @Override
            public void onError(String error) {
                ToastManager.showShortToast(CreateAccountActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetAccountInfo data) {
                if (data.getCode() == AppConfig.SUCCESS) {
                    // Only the first entry of the data list fills the form; concatenating with an
                    // empty string turns each value into text whatever its type.
                    tv_name.setText(""+data.getData().get(0).getName());
                    ct_card_id.setText(""+data.getData().get(0).getBankNumber());
                    ct_blank_name.setText(""+data.getData().get(0).getBankName());
                    ct_phone.setText(""+data.getData().get(0).getPhone());
                } else if (data.getCode() == -2) {
                    finish();
                    toClass(CreateAccountActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(CreateAccountActivity.this, data.getMsg());
                }
            }
        });
    }

    /**
     * 更新 账户信息
     */
    private void updateAccountInfoData() {
        // Fields are checked in screen order and the first empty one stops the method with its own
        // toast, so nothing is sent until all five are filled.
        String name = tv_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShortToast(this, "姓名不能为空");
            return;
        }
        String bank_number = ct_card_id.getText().toString();
        if (TextUtils.isEmpty(bank_number)) {
            ToastManager.showShortToast(this, "卡号不能为空");
            return;
        }
        String bank_name = ct_blank_name.getText().toString();
        if (TextUtils.isEmpty(bank_name)) {
            ToastManager.showShortToast(this, "银行名称不能为空");
            return;
        }
        String phone = ct_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showShortToast(this, "手机号码不能为空");
            return;
        }
        String code = ct_phone_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastManager.showShortToast(this, "手机验证码不能为空");
            return;
        }
        // The five values go through RequestBodyManager; the reply reuses GetAccountInfo and only
        // its code and message are read.
        HttpRequest.getRequets(this, "https://app.service.example/app/playerpayupdate_async.wlt", RequestBodyManager.buildMy_update_account_card_Param(name,bank_name,bank_number,phone,code), GetAccountInfo.class, new HttpRquestInter<GetAccountInfo>() {
            @Override
            public void onError(String error) {
                ToastManager.showShortToast(CreateAccountActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetAccountInfo data) {
                if (data.getCode() == AppConfig.SUCCESS) {
                    // On success the screen stays open with the entered values.
                    ToastManager.showLongToast(CreateAccountActivity.this,"保存成功");
                } else if (data.getCode() == -2) {
                    finish();
                    toClass(CreateAccountActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(CreateAccountActivity.this, data.getMsg());
                }
            }
        });

    }


    //开启一个线程用于更新倒计时数值
    private Thread sendcode = new Thread() {
        @Override
        public void run() {
            // Each run is one tick: sleep one second, lower totime, post the new value. sendcode
            // itself is never started; it is wrapped as a Runnable in a new Thread for every tick.
            // Starting from 60, the first message carries 59 and the sixtieth carries 0.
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
     * Seconds left in the countdown; put back to 60 once a message carrying 0 is handled.
     */
    private int totime = 60;

    //定义一个有返回数值的Handler,用于更新UI
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            tv_send_phone_code.setText(msg.arg1 + " 秒重新获取");
            // While seconds remain, the button stays unclickable and the next tick is started. At
            // 0 the label text is restored, totime is reset and the button works again.
            if (msg.arg1 > 0) {
                new Thread(sendcode).start();
                tv_send_phone_code.setClickable(false);
            } else {
                tv_send_phone_code.setText("获取验证码");
                totime = 60;
                tv_send_phone_code.setClickable(true);
            }
        }
    };

    private void sendCode() {
        String phone = ct_phone.getText().toString();
        // Disabled before the request so repeated taps cannot send several codes. It is enabled
        // again on error, on a non-success reply, or when the countdown ends.
        tv_send_phone_code.setClickable(false);
        //获取秒数时间戳
        String time = System.currentTimeMillis() / 1000 + "";
        //生成4位随机数
        String slat = randomCode();
        //生成Sign
        String signStr = "phone=" + phone + "&slat=" + slat + "&time=" + time + "&key=YOUR_SIGN_KEY";
        // The sign is the MD5 of phone, salt and timestamp joined in a fixed order with the key
        // appended, e.g. phone=…&slat=0427&time=…&key=…; phone, sign, time and salt are then sent
        // together.
        String sign = new MD5Encoder().encode(signStr);
        HttpRequest.postRequest(this, "https://app.service.example/app/getphonecode_async.wlt", RequestBodyManager.buildSendCodePostParam(phone, sign, time, slat), GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {
            @Override
            public void onError(String error) {
                tv_send_phone_code.setClickable(true);
                ToastManager.showShortToast(CreateAccountActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetUserInfoUtil data) {
                if (data.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(CreateAccountActivity.this, "发送成功");
                    // The countdown starts only after the server accepts the request.
                    new Thread(sendcode).start();
                } else {
                    tv_send_phone_code.setClickable(true);
                    ToastManager.showShortToast(CreateAccountActivity.this, data.getMsg());
                }
            }
        });
    }

    private String randomCode() {
        String code = "";
        for (int i = 0; i < 4; i++) {
            // Math.random() is in [0,1), so each digit is 0–9. Digits are appended as text, so
            // leading zeros stay; for example 0, 4, 2, 7 gives "0427".
            int ran = (int) (Math.random() * 10);
            code += String.valueOf(ran);
        }
        Log.i("CreateAccountActivity", "randomCode: " + code);
        return code;
    }
}
