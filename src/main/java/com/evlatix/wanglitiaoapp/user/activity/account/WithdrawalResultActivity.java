/*
 * Confirmation screen shown after a withdrawal is submitted, offering a back button and a cancel
 * action. setView reads an optional log_id extra and gives each button its own listener. Pressing
 * cancel sends log_id as a query parameter through HttpRequest.getRequets, which parses the reply
 * into GetBalanceDetailsLogDataUtil. On success the screen closes with a toast; on code -2 it
 * closes and opens the login screen; any other code shows the server message.
 */
package com.evlatix.wanglitiaoapp.user.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetBalanceDetailsLogDataUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

/**
 * 提现结果
 */
public class WithdrawalResultActivity extends BaseActivity {

    private ImageView iv_hide;

    /**
     * Identifier of the withdrawal log entry to cancel; read once in setView and appended as is to
     * the cancel URL.
     */
    private String log_id;

    private TextView tv_cancel_withdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setView() {

        tv_cancel_withdrawal = findViewById(R.id.tv_cancel_withdrawal);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            Bundle extras = getIntent().getExtras();
            log_id = extras.getString("log_id", null);

        } catch (Exception e) {
            // no extras passed: log_id stays null
        }

        tv_cancel_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithdrwalData();
            }
        });
    }


    private void cancelWithdrwalData() {
        // log_id is concatenated without encoding, so it is sent exactly as received in the extra.
        HttpRequest.getRequets(this, "https://api.example/app/playercashoutcancel_async.wlt" + "?log_id=" + log_id, null,
                GetBalanceDetailsLogDataUtil.class, new HttpRquestInter<GetBalanceDetailsLogDataUtil>() {
                    @Override
                    public void onError(String s) {
                        // Transport failures show a fixed short toast and keep the screen open, so
                        // the user can try again.
                        ToastManager.showShortToast(WithdrawalResultActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetBalanceDetailsLogDataUtil dataUtil) {
                        if (dataUtil.getCode() == AppConfig.SUCCESS) {
                            ToastManager.showLongToast(WithdrawalResultActivity.this, "取消成功");
                            finish();
                        } else if (dataUtil.getCode() == -2) {
                            // -2: login expired
                            finish();
                            toClass(WithdrawalResultActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(WithdrawalResultActivity.this, dataUtil.getMsg());
                        }
                    }
                });

    }


    @Override
    protected void setData() {


    }


    /**
     * Both buttons have their own anonymous listeners, so this override receives no clicks from
     * them.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_withdrawal_result;
    }
}
