/*
 * Shows a form for adding or updating bank card details for a personal (open_type 1) or enterprise
 * (open_type 2) account and sends it to the server. setView reads open_type and opt_type from the
 * intent extras, sets labels and title, and in update mode pre-fills the form from a JSON data
 * extra. setData then fills the company-type spinner for enterprise accounts only, so it depends
 * on setView having already read open_type. Pressing tv_ok runs updateAccountInfoData, which
 * checks the fields, picks an endpoint from the two type flags, sends the request and closes the
 * screen on success.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.PhoneMessUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建银行卡账户信息
 *
 */
public class CreateAccountActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_ok;
    private TextView ct_bank_number, ct_blank_name, ct_phone, ct_phone_code;
    private TextView tv_title, tv_send_phone_code;
    private final PhoneMessUtil phoneMessUtil = PhoneMessUtil.newInstance();
    private int open_type = 1;  //1  代表个人账户   2 代表企业账户
    private int opt_type = 1;   //1  添加账号信息   2 更新账号信息
    /**
     * Made visible only when open_type is 2, the only case in which sp_data's selection is sent
     * with the request.
     */
    private LinearLayout llt_account_type;
    private Spinner sp_data;
    private ArrayAdapter<String> startAdapter;
    private ArrayAdapter<String> endAdapter;
    private TextView tv_name_title, tv_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_create_account;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        sp_data = findViewById(R.id.sp_data);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        tv_name_title = findViewById(R.id.tv_name_title);
        tv_name = findViewById(R.id.tv_name);
        ct_bank_number = findViewById(R.id.ct_bank_number);
        ct_blank_name = findViewById(R.id.ct_blank_name);
        ct_phone = findViewById(R.id.ct_phone);
        ct_phone_code = findViewById(R.id.ct_phone_code);
        tv_title = findViewById(R.id.tv_title);
        tv_send_phone_code = findViewById(R.id.tv_send_phone_code);
        tv_send_phone_code.setOnClickListener(this);
        llt_account_type = findViewById(R.id.llt_account_type);
        // Any exception in this block is swallowed by the outer catch, including a missing extras
        // bundle and the RuntimeException wrapping bad JSON. In that case the views keep whatever
        // had been set before the failure, and open_type and opt_type keep their defaults of 1 if
        // they were not read yet.
        try {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 for a missing key, so any value other than 1 takes the else
            // branches, giving the enterprise labels and the update title.
            open_type = extras.getInt("open_type");
            opt_type = extras.getInt("opt_type");
            if (open_type == 1) {
                tv_name_title.setText("持卡人姓名:");
                tv_name.setHint("请输入持卡人姓名");
            } else {
                tv_name_title.setText("账户名称:");
                tv_name.setHint("请输入账户名称");
            }
            if (opt_type == 1) {
                tv_title.setText("添加银行卡信息");
            } else {
                tv_title.setText("更新银行卡信息");
                // In update mode the data extra must be a JSON object; optString returns an empty
                // string for a missing key, so absent fields simply show blank.
                String data = extras.getString("data");
                try {
                    bankobj = new JSONObject(data);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                tv_name.setText(bankobj.optString("name"));
                ct_bank_number.setText(bankobj.optString("bank_number"));
                ct_blank_name.setText(bankobj.optString("bank_name"));
                ct_phone.setText(bankobj.optString("phone"));
            }
            llt_account_type.setVisibility(open_type == 2 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }


    }

    @Override
    protected void setData() {
        // Personal accounts never use the spinner, so it is left without an adapter.
        if (open_type == 1) {
            return;
        }


        // Order matters: position 0 is sent as compay_type 1 and position 1 as 2 by
        // updateAccountInfoData.
        List<String> dataList = new ArrayList<>();
        dataList.add("民营企业");
        dataList.add("私营企业");
        startAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dataList);
        startAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_data.setAdapter(startAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_hide:
                finish();
                break;

            case R.id.tv_ok:
                //添加数据
                updateAccountInfoData();
                break;
            case R.id.tv_send_phone_code:
                // Only emptiness is checked here; the number and the button view are handed to
                // this screen's one PhoneMessUtil, so a second tap does not start another countdown.
                String phone = ct_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastManager.showShortToast(this, "手机号码错误");
                    return;
                }
                phoneMessUtil.sendCode(this, phone, tv_send_phone_code);
                break;

        }
    }

    /**
     * Holds the parsed data extra in update mode and stays null in add mode.
     */
    JSONObject bankobj = null;

    /**
     * Checks the five fields in a fixed order; the first empty one shows its toast and returns, so
     * no request is sent until all are filled.
     */
    private void updateAccountInfoData() {
        String name = tv_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShortToast(this, "姓名不能为空");
            return;
        }
        String bank_number = ct_bank_number.getText().toString();
        if (TextUtils.isEmpty(bank_number)) {
            ToastManager.showShortToast(this, "卡号不能为空");
            return;
        }

        String bank_name = ct_blank_name.getText().toString();
        if (TextUtils.isEmpty(bank_name)) {
            ToastManager.showShortToast(this, "银行名称不能为空");
            return;
        }

        String phone = ct_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showShortToast(this, "手机号码不能为空");
            return;
        }

        String phone_code = ct_phone_code.getText().toString();
        if (TextUtils.isEmpty(phone_code)) {
            ToastManager.showShortToast(this, "手机验证码不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("bank_name", bank_name);
        params.put("bank_number", bank_number);
        params.put("phone", phone);
        params.put("phone_code", phone_code);
        String url = "";

        // A personal account always uses the same endpoint whatever opt_type is, while an
        // enterprise account also sends compay_type and compay_name and picks the add or update
        // endpoint by opt_type.
        if (open_type == 1) {
            url = "https://service.example/app/playerpayupdate_async.wlt";
        } else {
            // Example: with the second entry chosen, getSelectedItemPosition returns 1, so
            // compay_type is sent as 2.
            params.put("compay_type", sp_data.getSelectedItemPosition() + 1);  //1-民营企业   2-私营企业
            params.put("compay_name", name);
            if (opt_type == 1) {
                url = "https://service.example/app/compayadd_async.wlt";
            } else {
                url = "https://service.example/app/compayupdate_async.wlt";
            }
        }
        // On success a toast is shown and the screen closes; otherwise the server's msg is shown
        // and the form stays open with its input for another try.
        HttpRequest.getRequetsNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int count, JSONArray result, JSONObject result_desc) {

                if (status_code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(CreateAccountActivity.this, "保存成功");
                    finish();
                } else {
                    ToastManager.showLongToast(CreateAccountActivity.this, msg);
                }
            }
        });


    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
