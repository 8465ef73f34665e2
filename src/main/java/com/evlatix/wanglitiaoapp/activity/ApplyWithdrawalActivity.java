/*
 * Withdrawal request screen. When it loads, it fetches the payee's name and bank number and shows
 * them, and the withdraw button submits the typed amount. Both requests handle responses the same
 * way: the success code updates the screen, -2 closes it and opens login, and any other code
 * toasts the server message. A successful submission opens WithdrawalResultActivity with the
 * returned log_id and closes this screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.GetAccountInfo;
import com.evlatix.wanglitiaoapp.activity.util.GetWithdrawalApplicationData;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

public class ApplyWithdrawalActivity extends BaseActivity {

    /**
     * Close button; clicking it finishes the activity.
     */
    private ImageView iv_hide;
    private TextView tv_withdrawal;
    /**
     * Filled from the first entry of the account-info response.
     */
    private TextView tv_name, tv_card_id;

    // 提现金额
    private ClearEditText ct_input_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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

        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        tv_withdrawal.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        tv_card_id = findViewById(R.id.tv_card_id);

        ct_input_price = findViewById(R.id.ct_input_price);

    }

    @Override
    protected void setData() {
        // Payee info is requested once when data is set up and is not refreshed after a
        // withdrawal.
        getAccountInfoData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_withdrawal:
                String ge = ct_input_price.getText().toString();
                // Only an empty field is rejected here; any non-empty text is sent as typed, and a
                // rejection by the server comes back as its message toast.
                if (TextUtils.isEmpty(ge)){
                    ToastManager.showShortToast(ApplyWithdrawalActivity.this, "提现金额错误");
                  return;
                }
                sendWithdrawal(ge);
                break;

        }
    }

    /**
     * 提交提现申请
     *
     * @param counter 提现金额
     */
    private void sendWithdrawal(String counter) {
        // Posts the amount together with a fixed second argument through RequestBodyManager; on
        // success, log_id is read from the first data entry.
        HttpRequest.getRequets(ApplyWithdrawalActivity.this,
                "https://app.jobs.example/app/playercashout_async.wlt",
                RequestBodyManager.buildMy_withdraw_enterprise_card_Param(counter,"100"),
                GetWithdrawalApplicationData.class, new HttpRquestInter<GetWithdrawalApplicationData>() {
                    @Override
                    public void onError(String message) {
                        ToastManager.showShortToast(ApplyWithdrawalActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetWithdrawalApplicationData response) {
                        if (response.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showLongToast(ApplyWithdrawalActivity.this, "提交成功");
                            // The result screen receives log_id, and finish() after startActivity
                            // means back does not return to this form.
                            Intent intent = new Intent( ApplyWithdrawalActivity.this,WithdrawalResultActivity.class);
                            intent.putExtra("log_id",response.getData().get(0).getLog_id());
                            startActivity(intent);
                            finish();
                        } else if (response.getCode() == -2) {
                            finish();
                            toClass(ApplyWithdrawalActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(ApplyWithdrawalActivity.this, response.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取收款码信息
     */
    private void getAccountInfoData() {
        // No request body is sent; the first entry of data holds the payee's name and bank number.
        HttpRequest.getRequets(ApplyWithdrawalActivity.this,
                "https://app.jobs.example/app/playerpayinfo_async.wlt",
                null,
                GetAccountInfo.class, new HttpRquestInter<GetAccountInfo>() {
                    @Override
                    public void onError(String message) {
                        ToastManager.showShortToast(ApplyWithdrawalActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetAccountInfo response) {
                        if (response.getCode() == AppConfig.SUCCESS) {
                            tv_name.setText("收款人：" + response.getData().get(0).getName());
                            tv_card_id.setText(response.getData().get(0).getBankNumber()+"");
                        } else if (response.getCode() == -2) {
                            finish();
                            toClass(ApplyWithdrawalActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(ApplyWithdrawalActivity.this, response.getMsg());
                        }
                    }
                });
    }
}
