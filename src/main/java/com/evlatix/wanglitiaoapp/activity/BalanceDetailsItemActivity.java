/*
 * Shows the details of one balance log entry. BaseActivity.onCreate inflates the layout named by
 * setLayout, then calls setView, which binds the text views and reads the "log_id" extra, and then
 * setData, which requests that entry. The response callback fills the views from the first element
 * of the returned data. The close icon goes through onClick to finish the screen.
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

/**
 * 余额的详细操作
 */

public class BalanceDetailsItemActivity extends BaseActivity {

    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_order_id;
    private TextView tv_name;
    private TextView tv_notes;
    /**
     * Comes from the launching intent's "log_id" extra. It stays null when the intent has no
     * extras, because the NullPointerException from getExtras() is swallowed by the empty catch.
     */
    private String log_id;
    private ImageView iv_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_balance_details_item;
    }

    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_type=findViewById(R.id.tv_type);
        tv_price=findViewById(R.id.tv_price);
        tv_time=findViewById(R.id.tv_chatallmsgtime);
        tv_order_id=findViewById(R.id.tv_order_id);
        tv_name=findViewById(R.id.tv_name);
        tv_notes=findViewById(R.id.tv_notes);
        try {
            log_id=getIntent().getExtras().getString("log_id",null);
        }catch (Exception e){}
    }

    @Override
    protected void setData() {
        // BaseActivity runs this after setView, so log_id has already been read when the request
        // URL is built.
        getAccountData();
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_hide){
            finish();
        }
    }

    private void getAccountData(){
        // log_id is appended as the only query parameter, without URL encoding.
        String url= "https://app.service-host.example/app/playerwithdrawloginfo_async.wlt"+"?log_id="+log_id;
        HttpRequest.getRequets(this, url, null, GetBalanceDetailsLogDataUtil.class, new HttpRquestInter<GetBalanceDetailsLogDataUtil>() {
            @Override
            public void onError(String str) {
                // Only a toast is shown, so the views keep the text from the layout.
                ToastManager.showShortToast(BalanceDetailsItemActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetBalanceDetailsLogDataUtil getBalanceDetailsLogDataUtil) {
                if (getBalanceDetailsLogDataUtil.getCode() == AppConfig.SUCCESS){
                    // Log type 1 shows 支出 and 2 shows 收入. Any other value leaves tv_type with its
                    // layout text.
                    switch (getBalanceDetailsLogDataUtil.getData().get(0).getLogType()){
                        case 1:
                            tv_type.setText("支出");
                            break;
                        case 2:
                            tv_type.setText("收入");
                            break;
                    }
                    // Concatenating with "" passes a CharSequence, so a numeric withdraw value is
                    // shown as text rather than being taken as a resource id.
                    tv_price.setText(getBalanceDetailsLogDataUtil.getData().get(0).getWithdraw()+"");
                    tv_time.setText(getBalanceDetailsLogDataUtil.getData().get(0).getMtime());
                    tv_name.setText(getBalanceDetailsLogDataUtil.getData().get(0).getObAccount());
                    tv_order_id.setText(getBalanceDetailsLogDataUtil.getData().get(0).getObCode());
                    tv_notes.setText(getBalanceDetailsLogDataUtil.getData().get(0).getNote());

                }else if(getBalanceDetailsLogDataUtil.getCode() == -2){
                    // The screen finishes before UserLoginActivity starts, so the login screen
                    // takes this screen's place rather than sitting on top of it.
                    finish();
                    toClass(BalanceDetailsItemActivity.this, UserLoginActivity.class);
                }else {
                    // For any other code, the server's msg text is shown.
                    ToastManager.showLongToast(BalanceDetailsItemActivity.this, getBalanceDetailsLogDataUtil.getMsg());
                }
            }
        });
    }
}
