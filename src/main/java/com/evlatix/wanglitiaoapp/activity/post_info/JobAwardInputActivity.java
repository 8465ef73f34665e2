/*
 * Lets the user split a per-unit gross profit into commission amounts and send the entries back to
 * the calling screen as JSON. setData loads the incoming entries, then a network response supplies
 * four percentage rates. The response also fills the input fields and triggers reCountOtherPrice,
 * which derives the four rate-based amounts and the remaining balance. Text watchers repeat that
 * calculation whenever the profit or one of the four manual amounts changes. On confirm, onClick
 * checks that every field is filled and that the eight amounts do not exceed the profit, then
 * returns the result with setResult and closes.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.util.JobAwardInputData;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAwardInputActivity extends BaseActivity {
    private ImageView iv_hide;
    private ClearEditText ct_maoli,ct_jiandu, ct_yewu, ct_pingtai, ct_houke, ct_jieda,
            ct_tuijianren, ct_dianzhang, ct_guwen;
    private TextView tv_ok, tv_price_shengyu;
    private TextView ct_yongjinmsg;

    /**
     * Percentage rates from the server's first content object, used as rate/100 of the profit.
     * They stay 0 until the response arrives, so amounts derived before then are 0.
     */
    private double pingtai, tuijianren, dianzhang, guwen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        ct_maoli = findViewById(R.id.ct_maoli);
        ct_jiandu = findViewById(R.id.ct_jiandu);
        ct_yewu = findViewById(R.id.ct_yewu);
        ct_pingtai = findViewById(R.id.ct_pingtai);
        ct_houke = findViewById(R.id.ct_houke);
        ct_jieda = findViewById(R.id.ct_jieda);

        ct_tuijianren = findViewById(R.id.ct_tuijianren);
        ct_dianzhang = findViewById(R.id.ct_dianzhang);
        ct_guwen = findViewById(R.id.ct_guwen);
        ct_yongjinmsg = findViewById(R.id.ct_jobawad_msg);
        tv_price_shengyu = findViewById(R.id.tv_price_shengyu);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    /**
     * Reads the five editable amounts, treating a blank field as 0, and writes each rate-based
     * share back into its own field. The four rate-based fields have no watchers, so writing them
     * here does not call this method again. Example: profit 200 with rates 10, 5, 5 and 5 gives
     * shares 20, 10, 10 and 10, so other = 50. With jiandu 20, yewu 30, houke 10 and jieda 10, the
     * remaining balance is 200 - (50 + 70) = 80.
     */
    private void reCountOtherPrice() {
        double maoli = 0;
        if(!TextUtils.isEmpty(ct_maoli.getText().toString().trim())){
            maoli = parseAmount(ct_maoli.getText().toString().trim());
        }
        double jiandu = 0;
        if(!TextUtils.isEmpty(ct_jiandu.getText().toString().trim())) {
            jiandu = parseAmount(ct_jiandu.getText().toString().trim());
        }
        double yewu = 0 ;
        if(!TextUtils.isEmpty(ct_yewu.getText().toString().trim())) {
            yewu = parseAmount(ct_yewu.getText().toString().trim());
        }
        double houke = 0 ;
        if(!TextUtils.isEmpty(ct_houke.getText().toString().trim())) {
            houke = parseAmount(ct_houke.getText().toString().trim());
        }
        double jieda = 0;
        if(!TextUtils.isEmpty(ct_jieda.getText().toString().trim())) {
            jieda = parseAmount(ct_jieda.getText().toString().trim());
        }
        // Sum of the four rate-based shares, each computed as rate/100 * profit.
        double other = tuijianren/100*maoli+dianzhang/100*maoli+guwen/100*maoli+pingtai/100*maoli;
        //剩余可输入金额=毛利-平台-推荐人-店长-顾问-市场监督-业务-获客-解答
        double shengyu = maoli-(other+jiandu+yewu+houke+jieda);
        ct_tuijianren.setText(""+ tuijianren/100*maoli);
        ct_dianzhang.setText(""+ dianzhang/100*maoli);
        ct_guwen.setText(""+ guwen/100*maoli);
        ct_pingtai.setText(""+ pingtai/100*maoli);
        // Rounds the remaining balance to three decimals. For example, 80.12345 * 1000 rounds to
        // 80123, which shows as 80.123. The division by 1000.0f makes the result a float.
        tv_price_shengyu.setText("剩余可输入金额："+ (Math.round(shengyu*1000))/1000.0f);
    }

    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_commission_distribution;
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void setData() {
        // Requires the launching Intent to carry extras, because getExtras() is dereferenced
        // directly. The "award_json" string is passed on and parsed only after the rates have
        // loaded.
        String award_json = getIntent().getExtras().getString("award_json");
        getConfigInfoData(award_json);

        //计算毛利单价其他分佣金额
        ct_maoli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reCountOtherPrice();
            }
        });

        ct_jiandu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For the manual amounts, a blank profit field shows a toast instead of
                // recomputing. This same check also runs when the network response fills these
                // fields, which happens after the profit has already been set.
                if(TextUtils.isEmpty(ct_maoli.getText().toString().trim())){
                    ToastManager.showShortToast(JobAwardInputActivity.this,"请您先填写毛利单价数据");
                }else{
                    reCountOtherPrice();
                }
            }
        });

        ct_yewu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(ct_maoli.getText().toString().trim())){
                    ToastManager.showShortToast(JobAwardInputActivity.this,"请您先填写毛利单价数据");
                }else{
                    reCountOtherPrice();
                }
            }
        });
        ct_houke.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(ct_maoli.getText().toString().trim())){
                    ToastManager.showShortToast(JobAwardInputActivity.this,"请您先填写毛利单价数据");
                }else{
                    reCountOtherPrice();
                }
            }
        });
        ct_jieda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(ct_maoli.getText().toString().trim())){
                    ToastManager.showShortToast(JobAwardInputActivity.this,"请您先填写毛利单价数据");
                }else{
                    reCountOtherPrice();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                // Each required field is checked in turn, and the first empty one stops submission
                // with its own toast. The rate-based fields are not checked here because
                // reCountOtherPrice fills them.
                String maoli = ct_maoli.getText().toString();
                if (TextUtils.isEmpty(maoli)) {
                    ToastManager.showShortToast(this, "毛利单价不能为空");
                    return;
                }
                String jiandu = ct_jiandu.getText().toString();
                if (TextUtils.isEmpty(jiandu)) {
                    ToastManager.showShortToast(this, "市场监督不能为空");
                    return;
                }
                String yewu = ct_yewu.getText().toString();
                if (TextUtils.isEmpty(yewu)) {
                    ToastManager.showShortToast(this, "业务签约不能为空");
                    return;
                }
                String houke = ct_houke.getText().toString();
                if (TextUtils.isEmpty(houke)) {
                    ToastManager.showShortToast(this, "获客不能为空");
                    return;
                }
                String jieda = ct_jieda.getText().toString();
                if (TextUtils.isEmpty(jieda)) {
                    ToastManager.showShortToast(this, "解答不能为空");
                    return;
                }
                String yongjinmsg = ct_yongjinmsg.getText().toString();
                if (TextUtils.isEmpty(yongjinmsg)) {
                    ToastManager.showShortToast(this, "佣金详情不能空");
                    return;
                }
                String pingtai = ct_pingtai.getText().toString();
                String tuijianren = ct_tuijianren.getText().toString();
                String dianzhang = ct_dianzhang.getText().toString();
                String guwen = ct_guwen.getText().toString();
                // Array order does not matter, since the values are only summed. The rate-based
                // fields hold numbers written by reCountOtherPrice, for example "20.0".
                Double[] value = new Double[]{
                        Double.parseDouble(jiandu),
                        Double.parseDouble(yewu),
                        Double.parseDouble(pingtai),
                        Double.parseDouble(houke),
                        Double.parseDouble(jieda),
                        Double.parseDouble(tuijianren),
                        Double.parseDouble(dianzhang),
                        Double.parseDouble(guwen)
                };
                double totalmoney = 0;
                for (int i = 0; i < value.length; i++) {
                    totalmoney+=value[i];
                }
                // Rejects the entries when the eight amounts together exceed the profit. A total
                // exactly equal to the profit passes. Example: profit 200 with amounts summing to
                // 201 is refused.
                if(totalmoney>Double.parseDouble(maoli)){
                    ToastManager.showShortToast(this, "输入的数据错误，已超过总金额");
                    return;
                }
                // Only the profit, the four manual amounts and the commission message are packed.
                // The rate-based amounts can be derived again from the rates.
                JobAwardInputData jobAwardInputData = new JobAwardInputData();
                jobAwardInputData.setMaoli(Double.parseDouble(maoli));
                jobAwardInputData.setJiandu(Double.parseDouble(jiandu));
                jobAwardInputData.setYewu(Double.parseDouble(yewu));
                jobAwardInputData.setHouke(Double.parseDouble(houke));
                jobAwardInputData.setJieda(Double.parseDouble(jieda));
                jobAwardInputData.setYongjinmsg(yongjinmsg);
                String json = new Gson().toJson(jobAwardInputData);
                Intent intent = new Intent();
                intent.putExtra("award_json", json);
                // The caller receives result code 1 with the serialized data under the "award_json"
                // extra. The activity finishes right after.
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the commission rates with an empty parameter map, then applies award_json to the
     * fields. The rates must be stored before the fields are filled, because filling them fires
     * the watchers, and the watchers read these rates.
     */
    private void getConfigInfoData(String award_json) {
        HttpRequest.getRequetsNew(this, "https://app.example/app/jobawardrate_async.wlt", new HashMap<>(),
                new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String result,
                                           int count, JSONArray contents,
                                           JSONObject jsonObject) {
                        if (code == AppConfig.SUCCESS) {
                            // Only the first element of contents is read, and it is expected to
                            // exist whenever the response code is success.
                            JSONObject jsonObject1 = contents.optJSONObject(0);
                            // optInt returns 0 for a missing key and drops any fractional part of
                            // a rate. The int is widened into the double fields.
                            pingtai = jsonObject1.optInt("pingtai");
                            tuijianren = jsonObject1.optInt("tuijianren");
                            dianzhang = jsonObject1.optInt("dianzhang");
                            guwen = jsonObject1.optInt("guwen");
                            try {
                                JSONObject jsonObject2 = new JSONObject(award_json);
                                // Each missing key defaults to 0 and the message defaults to
                                // empty. As a result, a fresh entry shows "0.0" in every amount
                                // field.
                                double maoli = jsonObject2.optDouble("maoli",0d);
                                double jiandu = jsonObject2.optDouble("jiandu",0d);
                                double yewu = jsonObject2.optDouble("yewu",0d);
                                double houke = jsonObject2.optDouble("houke",0d);
                                double jieda = jsonObject2.optDouble("jieda",0d);
                                String yongjinmsg = jsonObject2.optString("yongjinmsg","");
                                // Each setText fires that field's watcher, so the remaining
                                // balance is recomputed several times while the fields are filled
                                // one by one.
                                ct_maoli.setText(String.valueOf(maoli));
                                ct_jiandu.setText(String.valueOf(jiandu));
                                ct_yewu.setText(String.valueOf(yewu));
                                ct_houke.setText(String.valueOf(houke));
                                ct_jieda.setText(String.valueOf(jieda));
                                ct_yongjinmsg.setText(yongjinmsg);
                                // A final recompute after all fields are set, so the displayed
                                // shares and balance reflect every loaded value together.
                                reCountOtherPrice();
                            } catch (JSONException e) {
                                // A malformed award_json is rethrown as an unchecked exception
                                // inside the response callback.
                                throw new RuntimeException(e);
                            }
                        } else {
                            // On a non-success code, the server's result text is shown as a toast,
                            // and the rates and fields are left unchanged.
                            ToastManager.showShortToast(JobAwardInputActivity.this, result);
                        }
                    }
                });
    }

}
