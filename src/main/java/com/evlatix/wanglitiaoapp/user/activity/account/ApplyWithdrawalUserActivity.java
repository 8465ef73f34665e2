/*
 * Lets the user request a cash withdrawal. On data setup it loads the payee account record and
 * fills in the payee name, the bank card number and an available-balance hint on the amount field.
 * The withdraw button then parses the typed amount and posts it. Both requests go through
 * HttpRequest.getRequetsNew, and only AppConfig.SUCCESS counts as success; any other code shows
 * the server message as a toast. A successful submission opens WithdrawalResultActivity and closes
 * this screen, so going back skips the form.
 */
package com.evlatix.wanglitiaoapp.user.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
public class ApplyWithdrawalUserActivity extends BaseActivity {


    private ImageView iv_hide;

    private TextView tv_withdrawal;
    private TextView tv_account_name;
    private TextView tv_card_id_blank; //银行卡号


    /**
     * Amount input; getAccountInfoData only sets its hint, never its text, so what the user types
     * is exactly what onClick parses.
     */
    private ClearEditText ct_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        tv_withdrawal.setOnClickListener(this);

        tv_account_name = findViewById(R.id.tv_account_name);
        tv_card_id_blank = findViewById(R.id.tv_card_id_blank);
        ct_price = findViewById(R.id.ct_price);

    }

    @Override
    protected void setData() {
        getAccountInfoData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_withdrawal) {
            String priceStr = ct_price.getText().toString();
            // An empty field or text that does not parse as a number is rejected here,
            // e.g. "12.50" becomes 12.5.
            if (TextUtils.isEmpty(priceStr)) {
                ToastManager.showShortToast(this, "提现金额错误");
                return;
            }
            double price;
            try {
                price = Double.parseDouble(priceStr);
            } catch (NumberFormatException e) {
                ToastManager.showShortToast(this, "提现金额错误");
                return;
            }
            sendWithdrawal(price);
        }
    }


    private void sendWithdrawal(double price) {
        Map<String, Object> map = new HashMap<>();
        // The map holds only the amount, as a double under key withdraw; no account data is sent
        // with it.
        map.put("withdraw", price);

        String url = "https://api.example/app/playercashout_async.wlt";
        HttpRequest.getRequetsNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray dataArr, JSONObject dataObj) {
                if(code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ApplyWithdrawalUserActivity.this,"提交成功");
                    Intent intent7 = new Intent(ApplyWithdrawalUserActivity.this, WithdrawalResultActivity.class);
                    intent7.putExtra("log_id", dataArr.optJSONObject(0).optString("log_id"));
                    startActivity(intent7);
                    finish();
                } else {
                    ToastManager.showLongToast(ApplyWithdrawalUserActivity.this,msg);
                }
            }
        });
    }


    /**
     * 获取收款账户信息
     */
    private void getAccountInfoData() {
        String url = "https://api.example/app/playerpayinfo_async.wlt";
        HttpRequest.getRequetsNew(this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray dataArr, JSONObject dataObj) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first element of the returned array is read, and it carries name,
                    // bank_number and withdraw. A missing withdraw key makes optDouble return NaN,
                    // which then appears in the hint.
                    JSONObject dataObject = dataArr.optJSONObject(0);
                    tv_account_name.setText("收款人：" + dataObject.optString("name"));
                    tv_card_id_blank.setText(dataObject.optString("bank_number"));
                    ct_price.setHint("可用余额￥" + dataObject.optDouble("withdraw"));
                } else {
                    ToastManager.showLongToast(ApplyWithdrawalUserActivity.this, msg);
                }
            }
        });

    }



    @Override
    protected int setLayout() {
        return R.layout.activity_apply_withdrawal_user;
    }
}
