/*
 * Shows the balance for an enterprise account, the company name and phone, and offers account
 * actions: change phone, account info, balance detail, withdrawal and recharge. The account list
 * is fetched when the screen first loads and again on every onResume. Each successful fetch
 * keeps the selected account, or else selects the first one, and sets compay_id, the labels and
 * the withdraw figure. The account dialog can switch compay_id to another entry. Every action
 * except back and the account dialog needs a nonzero compay_id, and the sub-screens receive it as
 * the "compay_id" extra.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.GoRechargeActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ChangePhoneDialog;
import com.evlatix.wanglitiaoapp.view.PayAcountListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseBalanceActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_change_phone;
    private TextView tv_read_account;
    private ImageView iv_admin_account;
    private TextView tv_company_name;
    private TextView tv_company_phone;
    private TextView tv_balance_detail;
    private TextView tv_apply_withdrawal;
    private TextView tv_go_recharge;
    private TextView tv_withdraw;
    /**
     * 0 means no account is selected; it stays 0 until a fetch returns at least one account or the
     * dialog picks one.
     */
    private int compay_id=0;
    /**
     * Holds the accounts from the last fetch and is handed to the account dialog when it opens.
     */
    private  List<JSONObject> accountList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_balance_enterprise;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_change_phone = findViewById(R.id.tv_change_phone);
        tv_change_phone.setOnClickListener(this);

        tv_read_account = findViewById(R.id.tv_read_account);
        tv_read_account.setOnClickListener(this);

        iv_admin_account = findViewById(R.id.iv_admin_account);
        iv_admin_account.setOnClickListener(this);

        tv_balance_detail = findViewById(R.id.tv_balance_detail);
        tv_balance_detail.setOnClickListener(this);

        tv_apply_withdrawal = findViewById(R.id.tv_apply_withdrawal);
        tv_apply_withdrawal.setOnClickListener(this);

        tv_go_recharge= findViewById(R.id.tv_go_recharge);
        tv_go_recharge.setOnClickListener(this);
        tv_company_name=findViewById(R.id.tv_company_name);

        tv_withdraw=findViewById(R.id.tv_withdraw);

        tv_company_phone=findViewById(R.id.tv_company_phone);
    }
    @Override
    protected void setData() {
        // First load of the account list; the same fetch repeats in onResume.
        getAccountListInfo();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume refreshes the figures of the selected account, so a dialog pick
        // survives a return from any sub-screen.
        getAccountListInfo();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_change_phone:
                // The same guard appears in each account action; return leaves onClick without
                // opening anything.
                if (compay_id==0) {
                    ToastManager.showShortToast(EnterpriseBalanceActivity.this,"请先选择或添加账户");
                    return;
                }
                ChangePhoneDialog dialog_phone = new ChangePhoneDialog(EnterpriseBalanceActivity.this);
                dialog_phone.setOnClickListener(new ChangePhoneDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                    }
                    @Override
                    public void dismiss() {
                    }
                });
                dialog_phone.show();
                break;
            case R.id.tv_read_account:
                if (compay_id==0) {
                    ToastManager.showShortToast(EnterpriseBalanceActivity.this,"请先选择或添加账户");
                    return;
                }
                // The selected account id is the only extra the info screen receives.
                Intent i = new Intent(this,CompayAccountInfolActivity.class);
                i.putExtra("compay_id",compay_id);
                startActivity(i);
                break;
            case R.id.iv_admin_account:
                PayAcountListDialog payAcountListDialog = new PayAcountListDialog(EnterpriseBalanceActivity.this);
                payAcountListDialog.setDatatype(2);
                // The dialog is filled from accountList as it is at tap time, so it is empty until
                // a fetch has succeeded.
                payAcountListDialog.setDataList(2,accountList);
                payAcountListDialog.show();
                payAcountListDialog.setOnClickListener(new PayAcountListDialog.OnClickListener() {
                    @Override
                    public void onClick(int compay_idinfo,String compayname,String phone) {
                        // Picking an account updates the id, name and phone, and tv_withdraw shows
                        // the figure of the matching entry in accountList.
                        compay_id=compay_idinfo;
                        tv_company_name.setText(compayname);
                        tv_company_phone.setText(phone);
                        for (JSONObject info : accountList) {
                            if (info != null && info.optInt("compay_id") == compay_idinfo) {
                                tv_withdraw.setText(String.valueOf(info.optDouble("withdraw")));
                                break;
                            }
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.tv_balance_detail:
                if (compay_id==0) {
                    ToastManager.showShortToast(EnterpriseBalanceActivity.this,"请先选择或添加账户");
                    return;
                }
                Intent intent = new Intent(this, BalanceDetailActivity.class);
                // Balance detail and recharge both get open_type 2 together with the selected id.
                intent.putExtra("open_type",2);
                intent.putExtra("compay_id",compay_id);
                startActivity(intent);
                break;
            case R.id.tv_apply_withdrawal:
                if (compay_id==0) {
                    ToastManager.showShortToast(EnterpriseBalanceActivity.this,"请先选择或添加账户");
                    return;
                }
                Intent intenta = new Intent(this, ApplyWithdrawalActivity.class);
                intenta.putExtra("compay_id",compay_id);
                startActivity(intenta);
                break;
            case R.id.tv_go_recharge:
                if (compay_id==0) {
                    ToastManager.showShortToast(EnterpriseBalanceActivity.this,"请先选择或添加账户");
                    return;
                }
                Intent helpIntent = new Intent(this, GoRechargeActivity.class);
                helpIntent.putExtra("open_type",2);
                helpIntent.putExtra("compay_id",compay_id);
                startActivity(helpIntent);
                break;
        }
    }
    /**
     * 从网络获取企业账户列表数据
     * */
    private void getAccountListInfo() {
        Map<String, Object> param = new HashMap<>();
        // Only page 1 with a limit of 200 is requested, so at most the first 200 accounts reach
        // the list and the dialog.
        param.put("page", 1);
        param.put("limit", 200);

        HttpRequest.getRequetsNew(EnterpriseBalanceActivity.this, "https://app.recruit.example/app/compaylist_async.wlt", param, new HttpRequestNew() {
            @Override
            public void onResponse(int statusCode, String message, int size, JSONArray data, JSONObject datainfo) {
                // The list is cleared before the status check, so a failed request leaves it empty
                // while compay_id and the labels keep their earlier values.
                accountList.clear();
                if (statusCode == AppConfig.SUCCESS) {
                    for (int i = 0; i < data.length(); i++) {
                        accountList.add(data.optJSONObject(i));
                    }
                    // The account picked earlier stays selected while the list still holds it;
                    // otherwise the first entry becomes the selection. If that has no
                    // "compay_id", optInt gives 0 and the guards in onClick apply again.
                    if (data.length() > 0) {
                        JSONObject oneinfo=data.optJSONObject(0);
                        for (JSONObject info : accountList) {
                            if (info != null && info.optInt("compay_id") == compay_id) oneinfo = info;
                        }
                        compay_id =oneinfo.optInt("compay_id");
                        // optDouble turns a number into text with a decimal, for example 100
                        // becomes "100.0" and 12.5 becomes "12.5", and a missing "withdraw" yields
                        // NaN.
                        tv_withdraw.setText(String.valueOf(oneinfo.optDouble("withdraw")));
                        tv_company_name.setText(oneinfo.optString("compay_name"));
                        tv_company_phone.setText(oneinfo.optString("phone"));
                    }
                }else{
                    ToastManager.showLongToast(EnterpriseBalanceActivity.this,message);
                }
            }
        });
    }
}
