/*
 * Shows the details of a bound bank card, which the caller passes as a JSON string in the data
 * extra, and lets the user go on to edit it. setData parses that string into bankobj and copies
 * six of its fields into text views. onClick later reuses the same bankobj to hand the record on
 * to CreateAccountActivity, so the edit screen gets the record as it was received at launch.
 */
package com.evlatix.wanglitiaoapp.user.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.CreateAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡信息
 */
public class BankInfoUserDetailActivity extends BaseActivity {

    private ImageView iv_hide; //返回

    private TextView tv_update_card; //修改卡

    private TextView tv_time; //开户时间

    private TextView tv_name; //持卡人姓名
    private TextView tv_card_id;  //卡号
    private TextView tv_blank_name; //银行名
    private TextView tv_order_id; //支付编码
    private TextView tv_phone; //手机号码


    /**
     * Parsed card record; set in setData and read again in onClick, so the edit screen gets
     * exactly what this screen shows.
     */
    JSONObject bankobj = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_update_card = findViewById(R.id.tv_update_card);
        tv_update_card.setOnClickListener(this);

        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        tv_card_id = findViewById(R.id.tv_card_id);
        tv_blank_name = findViewById(R.id.tv_blank_name);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_phone = findViewById(R.id.tv_phone);
    }

    @Override
    protected void setData() {
        Bundle extras = getIntent().getExtras();
        String str = extras.getString("data");
        try {
            bankobj = new JSONObject(str);
            
        } catch (JSONException e) {
            // A string that is not valid JSON ends the screen with an unchecked exception rather
            // than showing empty fields.
            throw new RuntimeException(e);
        }

        // optString returns an empty string for a missing key, so an absent field leaves its view
        // blank instead of failing.
        tv_time.setText(bankobj.optString("mtime"));
        tv_name.setText(bankobj.optString("name"));
        tv_card_id.setText(bankobj.optString("bank_number"));
        tv_blank_name.setText(bankobj.optString("bank_name"));
        tv_order_id.setText(bankobj.optString("pay_code"));
        tv_phone.setText(bankobj.optString("phone"));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_update_card) {
            Intent intent2 = new Intent(BankInfoUserDetailActivity.this, CreateAccountActivity.class);
            // open_type 1: the personal card; the record is serialized back to a string for the
            // data extra.
            intent2.putExtra("open_type", 1);
            intent2.putExtra("data", bankobj.toString());
            startActivity(intent2);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_bank_info_user_detail;
    }
}
