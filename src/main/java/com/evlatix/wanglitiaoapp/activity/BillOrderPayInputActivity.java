/*
 * Takes a payment password from a code-entry view and pays a set of bill orders from a chosen
 * company account. setData reads the payee, amount and order ids from the launching intent and
 * shows them. It then calls getData, which fetches the company's balance and name and hands them
 * to setPayAccountInfo. The password field holds a value only while the code entry is complete.
 * Confirm sends it through goToPay and hides both buttons until the response arrives. Success
 * closes the screen after one second, and failure shows the buttons again.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillOrderPayInputActivity extends BaseActivity {

    protected Button btn_cancel, btn_confirm;
    private VerificationCodeInputView vc_pay_code;
    private TextView tv_title, tv_pay_to_money, tv_account_balance, tv_account_name;
    /**
     * Sent unchanged as the "boids" request parameter in goToPay.
     */
    private Set<Integer> pay_to_boids;//付款对象ID
    private int compay_id;//选择支付的企业
    /**
     * The default of 1 only survives when there are no extras at all, because getInt returns 0 for
     * a missing key.
     */
    private int src_type = 1;//申请来源
    /**
     * Empty until the code view reports completion; any later keystroke clears it, so a partly
     * typed code never reaches goToPay.
     */
    private String password = "";//支付密码

    @Override
    protected int setLayout() {
        return R.layout.dialog_input_order_pay;
    }

    @Override
    protected void setView() {
        tv_title = findViewById(R.id.tv_title);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        vc_pay_code = findViewById(R.id.vc_pay_code);
        // 添加验证码输入监听
        vc_pay_code.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String content) {
                password = content;
            }

            @Override
            public void onInput() {
                password = "";
            }
        });
        tv_pay_to_money = findViewById(R.id.tv_price);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_account_balance = findViewById(R.id.tv_account_price);
        //取消pay
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定pay
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(password)) {
                    ToastManager.showShortToast(context, "请您输入支付密码");
                    return;
                }
                goToPay(password);
                // Hiding both buttons blocks a second submit or a cancel while the request is in
                // flight; the failure branch of goToPay makes them visible again.
                btn_cancel.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is shown and getData never runs, so the balance and account name
        // stay unset.
        if (bundle != null) {
            compay_id = bundle.getInt("compay_id");
            src_type = bundle.getInt("src_type");
            pay_to_boids = (Set<Integer>) bundle.getSerializable("pay_to_boids");
            int money = bundle.getInt("pay_to_money");
            String pay_to_who = bundle.getString("pay_to_who");
            String pay_to_desc = bundle.getString("pay_to_desc");
            // The amount is an int, so 120 displays as "￥:120" with no decimal part.
            tv_pay_to_money.setText("￥:" + money);
            tv_title.setText("即将向[" + pay_to_who + "]支付" + pay_to_desc);
            //基本信息
            getData();
        }
    }

    private void getData() {
        String url = "https://app.sample-site.example/app/compayinfo_async.wlt";
        Map<String, Object> map = new HashMap<>();
        map.put("compay_id", compay_id);
        HttpRequest.getRequetsNew(context, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first row of the response is used, and a success response is
                    // expected to carry at least one row.
                    JSONObject firstOpt = data.optJSONObject(0);
                    double withdraw = firstOpt.optDouble("withdraw");
                    String compay_name = firstOpt.optString("compay_name");
                    setPayAccountInfo(withdraw, compay_name);
                } else {
                    ToastManager.showLongToast(context, error_msg);
                }

            }
        });
    }

    //支付
    private void goToPay(String password) {
        String url = "https://app.sample-site.example/app/combillorderdopay_async.wlt";
        Map<String, Object> map = new HashMap<>();
        map.put("boids", pay_to_boids);
        map.put("src_type", src_type);
        map.put("pay_password", password);
        HttpRequest.getRequetsNew(context, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(context, "支付成功");
                    // The 1000 ms delay keeps the screen open long enough for the success toast to
                    // be seen before finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    ToastManager.showLongToast(context, error_msg);
                    btn_cancel.setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void setPayAccountInfo(double withdraw, String compay_name) {
        // withdraw is a double concatenated directly, so 12.5 shows as "12.5" and a whole 12 shows
        // as "12.0".
        tv_account_balance.setText("可用余额￥" + withdraw);
        tv_account_name.setText("账户：" + compay_name);
    }
}
