/*
 * Shows a withdrawal result and lets the user cancel that withdrawal. setView reads the record id
 * from the "log_id" extra. Tapping cancel appends that id to the cash-out cancel request, and the
 * response code decides whether the screen closes, sends the user to login, or shows the server's
 * message. The hide icon only closes the screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.GetBalanceDetailsLogDataUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class WithdrawalResultActivity extends BaseActivity {


    private ImageView iv_hide;
    private TextView tv_cancel;
    private TextView tv_connect_service;
    /**
     * Stays null if the extra is missing, in which case string concatenation puts the text "null"
     * into the cancel query.
     */
    private String log_id = null;

    @Override
    protected int setLayout() {
        return R.layout.activity_withdrawal_result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_connect_service = findViewById(R.id.tv_connect_service);
        tv_connect_service.setOnClickListener(this);

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        //获取提现记录id
        try {
            Bundle bundler = WithdrawalResultActivity.this.getIntent().getExtras();
            if (bundler != null) {
                if(bundler.containsKey("log_id")){
                    log_id = bundler.getString("log_id",null);
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only the hide icon and the cancel button have actions in this handler.
        switch (vid){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_cancel:
                cancelWithdrwalData();
                break;
        }
    }

    private void cancelWithdrwalData(){
        String url = "https://app.jobchat.example/app/playercashoutcancel_async.wlt?log_id="+log_id;
        HttpRequest.getRequets(this, url, null, GetBalanceDetailsLogDataUtil.class, new HttpRquestInter<GetBalanceDetailsLogDataUtil>() {
            @Override
            public void onError(String error) {
                // A failed request only shows a generic network toast, and the screen stays open
                // so the cancel can be tried again.
                ToastManager.showShortToast(WithdrawalResultActivity.this,"网络连接失败");
            }

            @Override
            public void onResponse(GetBalanceDetailsLogDataUtil response) {
                // AppConfig.SUCCESS shows a toast and closes the screen. -2 closes the screen and
                // opens UserLoginActivity. Any other code shows the server's msg and keeps the
                // screen open.
                if (response.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(WithdrawalResultActivity.this,"取消成功");
                    finish();
                }else if(response.getCode() == -2){
                    finish();
                    toClass(WithdrawalResultActivity.this, UserLoginActivity.class);
                }else{
                    ToastManager.showLongToast(WithdrawalResultActivity.this,response.getMsg());
                }
            }
        });
    }

}
