/*
 * Main balance screen for a user. It shows the withdrawable amount and the bound card number,
 * allows recharge, balance detail and withdrawal only once a card is bound, and lists pending
 * withdrawal entries. setData builds the list adapter first, then starts two independent requests:
 * getAccountInfo stores the first payee record in bankobj and its card number in bank_number, and
 * getJobWaitinputList fills waitInputList. The click handlers read bank_number and bankobj, so
 * their behaviour depends on whether the account request has already returned. The stored record
 * is passed on as a JSON string to BankInfoUserDetailActivity.
 */
package com.evlatix.wanglitiaoapp.user.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.GoRechargeActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.enterprise.activity.BalanceDetailActivity;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.PayAcountListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBalanceActivity extends BaseActivity {

    private ImageView iv_hide; //返回
    private TextView tv_read_account;

    private ImageView iv_admin_account; //设置账户
    private TextView tv_balance_detail; //余额明细
    private TextView tv_apply_withdrawal; //申请提现
    private TextView tv_go_recharge; //去充值

    private RecyclerView rcv_data;

    private TextView tv_price;
    private TextView tv_blank_id;

    /**
     * Backing list shared with adapterWaitInput; it is appended to and never cleared, so each
     * successful response adds to the earlier entries.
     */
    private List<JSONObject> waitInputList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterWaitInput;
    /**
     * Fixed paging values sent with every list request; nothing in this class changes page, so the
     * request always asks for page 1 with limit 105.
     */
    private int page = 1;
    private int limit = 105;

    private TextView tv_change_phone;


    private JSONObject bankobj = null;
    /**
     * Starts empty, so the recharge, detail and withdrawal buttons refuse until getAccountInfo
     * returns a non-empty card number; an empty value from the server keeps them refused.
     */
    private String bank_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_read_account = findViewById(R.id.tv_read_account);
        tv_read_account.setOnClickListener(this);
        iv_admin_account = findViewById(R.id.iv_admin_account);
        iv_admin_account.setOnClickListener(this);

        tv_balance_detail = findViewById(R.id.tv_balance_detail);
        tv_balance_detail.setOnClickListener(this);
        tv_apply_withdrawal = findViewById(R.id.tv_apply_withdrawal);
        tv_apply_withdrawal.setOnClickListener(this);
        tv_go_recharge = findViewById(R.id.tv_go_recharge);
        tv_go_recharge.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);

        tv_price = findViewById(R.id.tv_price);
        tv_blank_id = findViewById(R.id.tv_blank_id);

    }

    @Override
    protected void setData() {
        // The adapter must exist before getJobWaitinputList runs, because its callback calls
        // setList on adapterWaitInput.
        initAdapter();
        getAccountInfo();
        getJobWaitinputList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The account-setting dialog opens whatever the binding state; getAccountInfo hides
            // this icon once a card number is known.
            case R.id.iv_admin_account:
                PayAcountListDialog orderDialog7 = new PayAcountListDialog(UserBalanceActivity.this);
                orderDialog7.setDatatype(1);
                orderDialog7.show();
                break;
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_go_recharge:
                // The same guard appears in three cases: with no card number a toast is shown and
                // the handler returns before any Intent is built.
                if(bank_number.isEmpty())
                {
                    ToastManager.showLongToast(this,"请先绑定银行卡");
                    return;
                }
                Intent intent = new Intent(this, GoRechargeActivity.class);
                intent.putExtra("open_type", 1);
                startActivity(intent);
                break;
            case R.id.tv_balance_detail:
                if(bank_number.isEmpty())
                {
                    ToastManager.showLongToast(this,"请先绑定银行卡");
                    return;
                }
                Intent intent2 = new Intent(this, BalanceDetailActivity.class);
                intent2.putExtra("open_type", 1);
                startActivity(intent2);
                break;
            case R.id.tv_apply_withdrawal:
                if(bank_number.isEmpty())
                {
                    ToastManager.showLongToast(this,"请先绑定银行卡");
                    return;
                }
                Intent intent3 = new Intent(this, ApplyWithdrawalUserActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_read_account:
                // This entry is not gated on bank_number; instead, getAccountInfo makes the view
                // invisible when no card is bound.
                if (bankobj == null) {
                    return;
                }
                Intent intent4 = new Intent(this, BankInfoUserDetailActivity.class);
                intent4.putExtra("data", bankobj.toString());
                startActivity(intent4);
                break;
        }
    }

    private void initAdapter() {
        RecyManager manager = new RecyManager();
        manager.setBaseVertical(context, rcv_data);
        manager.setItemDecoration(rcv_data, 0, 0, 15, 15);

        adapterWaitInput = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_account_info_list_item, waitInputList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, JSONObject mJson) {

            }
        };
        rcv_data.setAdapter(adapterWaitInput);
    }


    private void getAccountInfo() {

        String url = "https://api.example/app/playerpayinfo_async.wlt";
        HttpRequest.getRequetsNew(this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray dataArr, JSONObject dataObj) {
                if (code == AppConfig.SUCCESS) {
                    JSONObject dataObject = dataArr.optJSONObject(0);
                    // The whole record is kept so the card detail screen can be launched with it
                    // later.
                    bankobj = dataObject;

                    double withdraw = dataObject.optDouble("withdraw");
                    bank_number = dataObject.optString("bank_number");
                    // String.valueOf renders the double as Java prints it, e.g. 12.5 shows as 12.5
                    // and 100 as 100.0.
                    tv_price.setText(String.valueOf(withdraw));
                    // A bound card hides the account-setting icon and shows the card number. An
                    // unbound one shows a placeholder and hides the detail link, which keeps its
                    // layout space because INVISIBLE is used rather than GONE.
                    if(!bank_number.equals(""))
                    {
                        iv_admin_account.setVisibility(View.GONE);
                        tv_blank_id.setText(bank_number);
                    }
                    else
                    { tv_blank_id.setText("未绑定银行卡");
                        tv_read_account.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastManager.showLongToast(UserBalanceActivity.this, msg);
                }
            }
        });
    }


    private void getJobWaitinputList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("log_type", 3);
        String url = "https://api.example/app/playerwithdrawwaitinput_async.wlt";
        HttpRequest.getRequetsNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray dataArr, JSONObject dataObj) {
                if (code == AppConfig.SUCCESS) {
                    // One entry is appended per element of dataArr, so the list grows by
                    // dataArr.length() on each success.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jObj = dataArr.optJSONObject(i);
                        waitInputList.add(jObj);
                    }

                } else if (code == -5) {
                    // -5: no toast for this code
                } else {
                    ToastManager.showLongToast(UserBalanceActivity.this, msg);
                }
                // The adapter is refreshed on every outcome, including -5 and errors, so it always
                // reflects the list as it currently stands.
                adapterWaitInput.setList(waitInputList);
                adapterWaitInput.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_balance_user;
    }
}
