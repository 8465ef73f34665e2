/*
 * Shows the bank account and payment reference a user transfers to when recharging. The screen
 * also has a 30-minute countdown, a button to copy the transfer note, a cancel action and a call
 * to customer service. The intent's open_type picks between two endpoints for both loading and
 * cancelling; with open_type 2 a compay_id is also read and sent when loading. setData starts the
 * info request and a Timer whose task posts a message every second to handler. Handler decrements
 * minute and second on the main thread and stops the timer at 0:00. Calling customer service goes
 * through AuthorizationUtil, and the permission callbacks place the call once access is granted.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoRechargeActivity extends BaseActivity {

    private ImageView iv_hide;
    private int open_type = 1;
    private TextView tv_account_blank;
    private TextView tv_account_id;
    private TextView tv_accont_name;
    private TextView tv_cancel_pay;
    private TextView tv_connect_service;
    private TextView tv_pay_code;
    private TextView tv_msg_copy;
    private int compay_id = 0;
    private TextView tv_pay_code_msg;
    private  TextView tv_time;
    /**
     * Countdown state starting at 30:00; after setData only handler changes these until onDestroy.
     */
    private int minute = 30;
    private int second = 0;
    private Timer timer;
    private TimerTask timerTask;
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_go_recharge;
    }

    @Override
    protected void setView() {
        tv_time = findViewById(R.id.tv_chatallmsgtime);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller has to supply extras, since a null bundle throws here. A missing open_type
        // reads as 0 and is handled like 1.
        open_type = bundle.getInt("open_type");
        if (open_type == 2) {
            // Defaults to 0 when absent; only the load request for open_type 2 sends it.
            compay_id = bundle.getInt("compay_id",0);
        }
        tv_account_blank = findViewById(R.id.tv_account_blank);
        tv_accont_name = findViewById(R.id.tv_accont_name);
        tv_account_id = findViewById(R.id.tv_account_id);
        tv_pay_code = findViewById(R.id.tv_pay_code);
        tv_pay_code_msg = findViewById(R.id.tv_pay_code_msg);
        tv_msg_copy = findViewById(R.id.tv_msg_copy);
        tv_msg_copy.setOnClickListener(this);
        tv_cancel_pay = findViewById(R.id.tv_cancel_pay);
        tv_cancel_pay.setOnClickListener(this);
        tv_connect_service = findViewById(R.id.tv_connect_service);
        tv_connect_service.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        getAccountRechargeInfo();
        // The first label is unpadded, e.g. 30:0. The timer's first tick fires at once and
        // replaces it: second 0 borrows a minute, giving 29:59 with the prefix.
        tv_time.setText(minute+":"+second);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts a message and leaves
                // every counter and view change to handler on the main thread.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        // No initial delay, then a tick every 1000 ms.
        timer.schedule(timerTask,0,1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_msg_copy:  //复制信息
                copyText(tv_pay_code_msg.getText().toString());
                break;
            case R.id.tv_cancel_pay: //取消支付
                cancelRechargeInfo();
                break;
            case R.id.tv_connect_service: //联系客服
                // When this check returns false nothing is dialled here; the permission callbacks
                // below make the call once a result comes back.
                if (AuthorizationUtil.checkCallphone(this)){
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                }

                break;

        }
    }

    /**
     * 拨打电话（直接拨打）
     */
    public void callPhone(String phoneNum) {
        // ACTION_CALL dials at once without showing the dialer, so it is reached only after a
        // permission check or a success callback.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AuthorizationUtil.onRequestPermissionsResult(GoRechargeActivity.this, requestCode, permissions, grantResults,new AuthorizationUtil.PermCallback(){

            @Override
            public void success() {
                // Only request code 1026 leads to a call from this callback.
                if (requestCode == 1026){
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                }
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success reported here places the call without checking requestCode.
        AuthorizationUtil.onActivityResult(GoRechargeActivity.this, requestCode, resultCode,new AuthorizationUtil.PermCallback(){
            @Override
            public void success() {
                callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);

            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from being posted.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        this.minute = -1;
        this.second = -1;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Each message is one second. With 0 minutes left, seconds count down to 0:00; then
            // the timeout text shows and the timer is cancelled, so no more messages are posted.
            if (minute == 0) {
                if (second == 0) {
                    tv_time.setText("Time out !");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    second--;
                    if (second >= 10) {
                        tv_time.setText("剩余时间：0"+minute+":"+second);
                    } else {
                        tv_time.setText("剩余时间：0"+minute+":0"+second);
                    }

                }
            } else {

                // A minute boundary borrows one minute, e.g. 12:00 becomes 11:59.
                if (second == 0) {
                    second = 59;
                    minute--;
                    // second is always 59 in this branch, so only the minute needs a leading zero.
                    if (minute >= 10) {
                        tv_time.setText("剩余时间："+minute+":"+second);
                    } else {
                        tv_time.setText("剩余时间：0"+minute+":"+second);
                    }

                } else {
                    second--;
                    // Minutes and seconds below 10 are padded separately, e.g. minute 5 and second
                    // 7 show as 05:07 after the prefix.
                    if (second >= 10) {
                        if (minute >= 10){
                            tv_time.setText("剩余时间："+minute+":"+second);
                        }else {
                            tv_time.setText("剩余时间：0"+minute+":"+second);
                        }

                    } else {
                        if (minute >= 10){
                            tv_time.setText("剩余时间："+minute+":0"+second);
                        }else {
                            tv_time.setText("剩余时间：0"+minute+":0"+second);
                        }

                    }
                }
            }

        }
    };

    /**
     * Puts the given text on the system clipboard as plain text and confirms with a toast; the
     * copy button passes the transfer note from tv_pay_code_msg.
     */
    private void copyText(String messageHint){
        ///获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text copy", messageHint);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastManager.showShortToast(this,"复制成功");
    }

    /**
     * 取消充值信息
     */
    private void cancelRechargeInfo() {
        // open_type 2 picks the first cancel URL and any other value the second; no parameters are
        // sent.
        String url;
        if (open_type == 2){
            url = "https://app.service.example/app/comrechargecancel_async.wlt";
        }else {
            url = "https://app.service.example/app/playerrechargecancel_async.wlt";
        }
        HttpRequest.getRequetsNew(this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray data, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(GoRechargeActivity.this,  "取消成功");
                    // The screen closes only when the server confirms the cancel.
                    finish();
                } else {
                    ToastManager.showLongToast(GoRechargeActivity.this, msg);
                }
            }
        });

    }

    /**
     * 获取 充值信息
     */
    private void getAccountRechargeInfo() {
        // compay_id is added only for open_type 2; the other request sends an empty map.
        Map<String, Object> params = new HashMap<>();
       String url ;
        if (open_type == 2){
            url = "https://app.service.example/app/comrechargeinfo_async.wlt";
            params.put("compay_id",compay_id);
        }else {
            url = "https://app.service.example/app/playerrechargeinfo_async.wlt";
        }
        HttpRequest.getRequetsNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray data, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first element of data is read. If it is missing, optJSONObject
                    // gives null; that, like a missing key in getString, lands in the catch and
                    // leaves the remaining fields unchanged.
                    JSONObject jsonObject1 = data.optJSONObject(0);
                    try {
                        tv_account_blank.setText(jsonObject1.getString("bank_name"));
                        tv_accont_name.setText(jsonObject1.getString("compay_name"));
                        tv_account_id.setText(jsonObject1.getString("bank_number"));
                        tv_pay_code.setText(jsonObject1.getString("pay_code"));
                        // pay_code is shown twice: alone, and inside the note that the copy button
                        // puts on the clipboard.
                        tv_pay_code_msg.setText("转账时请确认收款账户名称为:示例收款单位 后再继续转账， 转账备注请填写："+jsonObject1.getString("pay_code"));
                    }catch (Exception e){

                    }

                } else{
                    ToastManager.showLongToast(GoRechargeActivity.this,  msg);
                }
            }
        });
    }
}
