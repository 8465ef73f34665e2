/*
 * Displays the user's saved payout account details and lets them edit those details. setData
 * fetches the record with a GET request parsed into GetAccountInfo and fills six text views from
 * the first entry of its data list. A code of -2 closes the screen and opens login. Other failure
 * codes show the server's message, and a network error shows a fixed toast. The edit button opens
 * CreateAccountActivity with open_type 1 and opt_type 2.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.GetAccountInfo;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class ReadAccountInfoDetailActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_update_card,tv_time,tv_name, tv_card_id, tv_blank_name, tv_pay_code, tv_phone;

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

        // The time label is bound to the layout id tv_chatallmsgtime.
        tv_time = findViewById(R.id.tv_chatallmsgtime);
        tv_name = findViewById(R.id.tv_name);
        tv_card_id = findViewById(R.id.tv_card_id);
        tv_blank_name = findViewById(R.id.tv_blank_name);
        tv_pay_code = findViewById(R.id.tv_pay_code);
        tv_phone = findViewById(R.id.tv_phone);
    }

    @Override
    protected void setData() {
        getAccountInfoData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_update_card:
                Intent intent = new Intent(ReadAccountInfoDetailActivity.this,CreateAccountActivity.class);
                intent.putExtra("open_type",1);
                intent.putExtra("opt_type",2);
                // This screen is not finished here, so it stays on the back stack under the
                // editor.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getAccountInfoData() {
        HttpRequest.getRequets(this, "https://api.example/app/playerpayinfo_async.wlt", null, GetAccountInfo.class, new HttpRquestInter<GetAccountInfo>() {
            @Override
            public void onError(String e) {
                ToastManager.showShortToast(ReadAccountInfoDetailActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetAccountInfo object) {
                // Only the first element of data is shown, so the list must hold at least one
                // entry or get(0) throws. Prefixing with "" turns a value into text, so a null
                // field shows as "null". The bank name is set directly, without the prefix.
                if (object.getCode() == AppConfig.SUCCESS) {
                    tv_time.setText("" + object.getData().get(0).getMtime());
                    tv_name.setText("" + object.getData().get(0).getName());
                    tv_card_id.setText("" + object.getData().get(0).getBankNumber());
                    tv_blank_name.setText(object.getData().get(0).getBankName());
                    tv_pay_code.setText("" + object.getData().get(0).getPayCode());
                    tv_phone.setText("" + object.getData().get(0).getPhone());
                }else if(object.getCode() == -2){
                    finish();
                    toClass(ReadAccountInfoDetailActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(ReadAccountInfoDetailActivity.this, object.getMsg());
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_read_account_info_detail;
    }
}
