/*
 * Creates a bill or edits an existing one: the user enters a name, picks a validity period in days
 * and a paying company account, and the result is posted to the server. setData reads open_type
 * from the extras, pre-fills the fields from a JSON data extra in edit mode, and then loads the
 * company account list. That list feeds the account picker and also chooses a default compay_id
 * once it arrives. create_order_info checks the three values, builds parameters that differ by
 * mode and posts them, closing the screen on success. The fields vaild_days and compay_id are
 * shared between the pickers, the list callback and the submit step.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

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
import com.evlatix.wanglitiaoapp.util.BillUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建单据
 *
 */
public class CreateBillActivity extends BaseActivity {
    private ImageView iv_hide;

    private TextView tv_input_days;    //有限期
    private TextView tv_input_compay;  //付款账号
    private ClearEditText ct_bill_name;
    private TextView tv_create_order;
    /**
     * Read from the extras only in create mode and sent only when creating; it stays 0 otherwise.
     */
    private int bill_type = 0;
    /**
     * Starts at 1 so a new bill passes the days check without opening the picker; edit mode
     * replaces it with the stored value.
     */
    private int vaild_days = 1;
    /**
     * 0 means no account chosen, which create_order_info rejects; it is set by the picker, by edit
     * data, or by the default chosen when the account list loads.
     */
    private int compay_id = 0;   //付款账户信息
    private TextView tv_title;
    private int open_type = 1; // 1 创建账单  2 编辑账单
    /**
     * Account objects from the last list response, passed to the picker; empty until that response
     * arrives.
     */
    private List<JSONObject> dataList = new ArrayList<>();
    private JSONObject billobj = null;
    private List<String> compayNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_create_and_edit_bill;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        tv_input_days = findViewById(R.id.tv_input_days);
        tv_input_days.setOnClickListener(this);
        tv_input_compay = findViewById(R.id.tv_input_compay);
        tv_input_compay.setOnClickListener(this);
        ct_bill_name = findViewById(R.id.ct_bill_name);

        tv_create_order = findViewById(R.id.tv_create_order);

        tv_create_order.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // With no extras the screen stays in create mode with bill_type 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            open_type = extras.getInt("open_type");

            // The data extra must be valid JSON; otherwise the RuntimeException propagates out of
            // setData.
            if (open_type == 2) {
                String data = extras.getString("data");
                try {
                    billobj = new JSONObject(data);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                ct_bill_name.setText(billobj.optString("bill_name"));
                // optInt returns 0 for a missing key, so edit data without compay_id or vaild_days
                // is blocked by the checks in create_order_info until the user picks values.
                compay_id = billobj.optInt("compay_id");
                vaild_days = billobj.optInt("vaild_days");
                String compay_name = billobj.optString("compay_name");
                tv_input_days.setText(String.valueOf(vaild_days));
                tv_input_compay.setText(compay_name);

            } else {
                bill_type = extras.getInt("bill_type");
            }

        }
        if (open_type == 1) {
            tv_title.setText("创建账单");
        } else {
            tv_title.setText("编辑账单");
        }

        // Runs after compay_id may have been set from edit data, so the list callback can find
        // that account and keep it selected.
        getAccountListInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_input_days:  //输入有效期


                // The callback stores the chosen day count and shows it in the label.
                BillUtil.showDaysSelect(context, new BillUtil.DaysSelectedCallBack() {
                    @Override
                    public void apply(int day) {
                        vaild_days = day;
                        tv_input_days.setText(String.valueOf(vaild_days));
                    }
                }, 1);
                break;
            case R.id.tv_input_compay://选择付款账号
                // dataList is empty until the account list request succeeds; the current compay_id
                // is passed along with it.
                BillUtil.showCompaySelect(context, dataList, new BillUtil.CompayidSelectedCallBack() {
                    @Override
                    public void apply(int compay_id2, String compay_name) {
                        compay_id = compay_id2;
                        tv_input_compay.setText(compay_name);
                    }
                }, compay_id);
                break;
            case R.id.tv_create_order: //创建单号

                create_order_info();
                break;

        }
    }

    /**
     * Checks run in order (name, account, days) and the first failure shows a toast and stops;
     * only the name is trimmed.
     */
    public void create_order_info() {

        String bill_name = ct_bill_name.getText().toString().trim();
        if (TextUtils.isEmpty(bill_name)) {
            ToastManager.showShortToast(this, "账单名称不能为空");
            return;
        }
        // In create mode compay_id stays 0 until the account list loads or the user picks one, so
        // pressing create earlier only shows this toast.
        if (compay_id == 0) {

            ToastManager.showShortToast(this, "付款账户不能为空");
            return;
        }
        if (vaild_days == 0) {
            ToastManager.showShortToast(this, "有郊天数不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();

        String url = "";
        // Creating sends bill_type, while editing sends bill_id taken from billobj instead, which
        // setData filled in when open_type is 2.
        if (open_type == 1) {
            params.put("bill_type", bill_type);
            params.put("bill_name", bill_name);
            params.put("compay_id", compay_id);
            params.put("vaild_days", vaild_days);
            //开放创建
            url = "https://service.example/app/combilladd_async.wlt";
        } else {
            //编辑单据
            url = "https://service.example/app/billupdate_async.wlt";
            params.put("bill_id", billobj.optInt("bill_id"));
            params.put("bill_name", bill_name);
            params.put("compay_id", compay_id);
            params.put("vaild_days", vaild_days);
        }
        // On success the toast depends on the mode and the screen closes; on failure the server's
        // msg is shown and the form stays open.
        HttpRequest.postRequestNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int count, JSONArray result, JSONObject result_desc) {

                if (status_code == AppConfig.SUCCESS) {
                    if (open_type == 1) {
                        ToastManager.showShortToast(CreateBillActivity.this, "创建成功");
                    } else {
                        ToastManager.showShortToast(CreateBillActivity.this, "更新成功");
                    }
                    finish();
                } else {
                    ToastManager.showShortToast(CreateBillActivity.this, msg);
                }
            }
        });

    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    /**
     * Asks for the first page with a limit of 200 accounts. Both lists are cleared before every
     * response, so a repeat call never duplicates entries, and on failure they are left empty.
     */
    private void getAccountListInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 200);

        HttpRequest.getRequetsNew(this, "https://service.example/app/compaylist_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int count, JSONArray result, JSONObject result_desc) {
                dataList.clear();
                compayNameList.clear();
                if (status_code == AppConfig.SUCCESS) {
                    int pos = 0;
                    for (int s = 0; s < result.length(); s++) {
                        JSONObject bankObj = result.optJSONObject(s);

                        int compay_id2 = bankObj.optInt("compay_id");
                        String compay_name = bankObj.optString("compay_name");

                        dataList.add(bankObj);
                        compayNameList.add(compay_name);
                        // pos stays 0 when no entry matches; if several match, the last one wins.
                        if (compay_id == compay_id2) {
                            pos = s;
                        }

                    }

                    // 没有付款账户时不选默认账户
                    if (!dataList.isEmpty() && (compay_id == 0 || compay_id == dataList.get(pos).optInt("compay_id"))) {
                        // Example: creating with compay_id 0 and accounts with ids 7 and 9 finds
                        // no match, so compay_id becomes 7; editing with compay_id 9 gives pos 1,
                        // so it stays 9. A stored id absent from the list is kept as it is.
                        compay_id = dataList.get(pos).optInt("compay_id");
                        tv_input_compay.setText(dataList.get(pos).optString("compay_name"));
                    }


                } else {
                    ToastManager.showLongToast(CreateBillActivity.this, msg);
                }
            }
        });
    }

}
