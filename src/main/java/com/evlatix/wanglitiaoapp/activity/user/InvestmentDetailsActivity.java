/*
 * Shows one investment profit record. The record id comes from the intent extras, and setData
 * posts it to the profit-detail endpoint. From the reply it fills the amount, message, notes and
 * status label. Status 0, 1 and 2 each get their own label with the time row hidden, while any
 * other value is shown as settled together with its time. A reply code of -2 replaces this screen
 * with the login screen, and other failure codes show the server's message.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.InvestmentPerformanceDetailsDataUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class InvestmentDetailsActivity extends BaseActivity {



    /**
     * Read from the "id" extra in setView and sent as the only request parameter in getData.
     */
    private String id;
    private ImageView iv_hide;
    private TextView tv_ptice,tv_m_time,tv_msg,tv_notes,tv_state;
    private LinearLayout llt_m_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_investment_details;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        // The hide icon is the only click source handled in onClick, where it closes the screen.
        iv_hide.setOnClickListener(this);

        id = getIntent().getExtras().getString("id");

        tv_ptice = findViewById(R.id.tv_ptice);
        tv_m_time = findViewById(R.id.tv_m_time);
        tv_msg = findViewById(R.id.tv_msg);
        tv_notes = findViewById(R.id.tv_notes);
        tv_state = findViewById(R.id.tv_state);
        llt_m_time = findViewById(R.id.llt_m_time);
    }

    @Override
    protected void setData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
        }
    }

    private void getData() {
        // Posts the record id and parses the reply into InvestmentPerformanceDetailsDataUtil; a
        // network error only shows a toast and leaves the fields unfilled.
        HttpRequest.postRequest(InvestmentDetailsActivity.this, "https://app.sample.example/app/profitdetail_async.wlt",
                RequestBodyManager.buildInvestmentDetailsPostParam(id),InvestmentPerformanceDetailsDataUtil.class,new HttpRquestInter<InvestmentPerformanceDetailsDataUtil>(){

                    @Override
                    public void onError(String error) {
                        ToastManager.showShortToast(InvestmentDetailsActivity.this,"网络连接失败");


                    }

                    @Override
                    public void onResponse(InvestmentPerformanceDetailsDataUtil bean) {
                       Log.i("InvestmentDetailsActivity",""+bean.getCode());
                        if (bean.getCode() == AppConfig.SUCCESS) {
                            // The amount gets a " 元" suffix, e.g. 12.5 becomes "12.5 元".
                            tv_ptice.setText(bean.getExt().getProfitMoney() +" 元");
                            tv_msg.setText(bean.getExt().getDetailmsg());
                            tv_notes.setText(bean.getExt().getStatusNotes());
                            int status = bean.getExt().getStatus();
                            // Only 0, 1 and 2 hide the time row; every other value, such as 3 or
                            // -1, falls to the settled branch, which shows the row.
                            switch (status){
                                case 0:
                                    tv_state.setText("未确认");
                                    llt_m_time.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    tv_state.setText("账务已确认");
                                    llt_m_time.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    tv_state.setText("待到账");
                                    llt_m_time.setVisibility(View.GONE);
                                    break;
                                default:
                                    tv_state.setText("已结算");
                                    llt_m_time.setVisibility(View.VISIBLE);
                                    // Appending "" turns the status time value into text for the
                                    // label, whatever its type.
                                    tv_m_time.setText(bean.getExt().getStatusMtime()+"");
                                    break;

                            }
                            // The success toast comes only after all fields are filled.
                            Toast.makeText(InvestmentDetailsActivity.this, "查询成功", Toast.LENGTH_SHORT).show();

                        }else if (bean.getCode() == -2){
                            finish();
                            Intent intent1 = new Intent(InvestmentDetailsActivity.this, UserLoginActivity.class);
                            startActivity(intent1);
                        }else {
                            ToastManager.showLongToast(InvestmentDetailsActivity.this,bean.getMsg());

                        }



                    }

                });

    }


}
