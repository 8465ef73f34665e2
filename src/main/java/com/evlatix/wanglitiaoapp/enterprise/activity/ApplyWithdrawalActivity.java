/*
 * Shows a company's withdrawal account and lets the user submit an amount to withdraw. setView
 * reads compay_id from the launching Intent's extras, then setData requests the account info,
 * fills in the bank label and shows the available balance as the amount hint. Tapping tv_ok checks
 * that the amount is not empty and sends compay_id with withdraw. On success the screen closes;
 * any other code shows the server's message as a toast.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请提现
 */
public class ApplyWithdrawalActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_account_info;//提现账户＋(卡号)
    private ClearEditText ct_price;
    private TextView tv_ok;
    /**
     * Stays 0 when the Intent has no extras, and is sent unchanged in both requests.
     */
    private int compay_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_apply_withdrawal;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_account_info = findViewById(R.id.tv_account_info);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        ct_price = findViewById(R.id.ct_price);
        // Read in setView so the value is set before the request in setData uses it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            compay_id = bundle.getInt("compay_id");
    }

    @Override
    protected void setData() {
        getAccountInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                String price = ct_price.getText().toString();//提现金额
                // Empty text and text that is not a whole number are rejected; the text is parsed as
                // a whole number, so "50" sends withdraw 50.
                if (TextUtils.isEmpty(price)) {
                    ToastManager.showShortToast(this, "提现金额错误");
                    return;
                }
                int amount;
                try {
                    amount = Integer.parseInt(price);
                } catch (NumberFormatException e) {
                    ToastManager.showShortToast(this, "提现金额错误");
                    return;
                }
                sendWithdrawal(amount);
                break;
        }
    }

    /**
     * 发起提现
     * compay_id		int		目标商户id
     * withdraw	int		提现金额
     *
     * @param price
     */
    private void sendWithdrawal(int price) {
        Map<String, Object> map = new HashMap<>();
        map.put("compay_id", compay_id);
        map.put("withdraw", price);
        HttpRequest.getRequetsNew(this, "https://app.example/app/comcashout_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int data, JSONArray jsonArray, JSONObject jsonObject) {
                // The screen closes only on AppConfig.SUCCESS. On any other code the user stays on
                // the screen, sees the server's message and can submit again.
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ApplyWithdrawalActivity.this, "提交成功");
                    ApplyWithdrawalActivity.this.finish();
                } else {
                    ToastManager.showLongToast(ApplyWithdrawalActivity.this, message);
                }
            }
        });
    }

    /**
     * 获取账户信息
     */
    private void getAccountInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("compay_id", compay_id);
        HttpRequest.getRequetsNew(this, "https://app.example/app/compayinfo_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int data, JSONArray jsonArray, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                    // Account data comes from the first array element. bank_name and bank_number
                    // form a label like name储蓄卡(number), and a withdraw of 120.5 gives the hint
                    // 可用余额￥120.5.
                    JSONObject jsonObject_1 = jsonArray.optJSONObject(0);
                    String bank_name = jsonObject_1.optString("bank_name");
                    String bank_number = jsonObject_1.optString("bank_number");
                    tv_account_info.setText(bank_name + "储蓄卡(" + bank_number + ")");
                    ct_price.setHint("可用余额￥" + jsonObject_1.optDouble("withdraw"));
                } else {
                    ToastManager.showLongToast(ApplyWithdrawalActivity.this, message);
                }
            }
        });


    }


}
