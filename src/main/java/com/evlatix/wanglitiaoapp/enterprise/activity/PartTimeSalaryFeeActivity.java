/*
 * Shows a list of bills fetched from the server and lets the user open one bill's detail list or
 * start creating a new bill. setData first builds the RecyclerView adapter over the shared
 * dataList and then sends the request. The response callback refills dataList and hands it back to
 * the adapter. Tapping a row opens PartTimeWagesAdminListActivity with that row's id as the
 * "bill_id" extra. The create button opens CreateBillActivity, the hide icon closes the screen,
 * and a -2 reply code ends this screen and opens UserLoginActivity.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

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
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.enterprise.util.GetMyCteateOrderInfo;
import com.evlatix.wanglitiaoapp.enterprise.util.PartTimeWagesData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class PartTimeSalaryFeeActivity extends BaseActivity {
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<PartTimeWagesData, BaseViewHolder> adapter;
    /**
     * The adapter and the response handler share this list; it is cleared and refilled in place
     * and never reassigned.
     */
    private List<PartTimeWagesData> dataList = new ArrayList<>();
    private TextView tv_create_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        // Both clickable views use this activity as their listener, so onClick tells their taps
        // apart by view id.
        iv_hide.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        tv_create_order = findViewById(R.id.tv_create_order);
        tv_create_order.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The adapter must exist before the request is sent, because the response handler calls
        // adapter.setList and would fail on a null adapter.
        initAdapter();
        getAccountListInfo();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_fee;
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in setView arrive here; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_create_order:
                Intent intent = new Intent(PartTimeSalaryFeeActivity.this, CreateBillActivity.class);
                intent.putExtra("open_type",1);
                intent.putExtra("bill_type",3);
                startActivity(intent);
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);
        adapter = new BaseQuickAdapter<PartTimeWagesData, BaseViewHolder>(R.layout.layout_bill_item, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, PartTimeWagesData shopDataUtil) {
                holder.setText(R.id.tv_title, shopDataUtil.getTitle());
                holder.setText(R.id.tv_price, shopDataUtil.getPrice());
                holder.setText(R.id.tv_bill_name, shopDataUtil.getBill_name());
                holder.setText(R.id.tv_create_time, shopDataUtil.getCreate_time());
                holder.setText(R.id.tv_time, shopDataUtil.getSuburban_period());
                holder.setText(R.id.tv_account_name, shopDataUtil.getAccount_name());
                holder.setText(R.id.tv_account_id, shopDataUtil.getAccount_id());
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PartTimeSalaryFeeActivity.this, PartTimeWagesAdminListActivity.class);
                        // The id was stored as a string in onResponse, so the next screen receives
                        // "bill_id" as a String extra.
                        intent.putExtra("bill_id",shopDataUtil.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rcv_data.setAdapter(adapter);
    }
    private void getAccountListInfo(){
        HttpRequest.getRequets(this, "https://api.example/app/combilllist_async.wlt", RequestBodyManager.buildMy_get_my_create_order_Param(1,200,"3"), GetMyCteateOrderInfo.class, new HttpRquestInter<GetMyCteateOrderInfo>() {
            @Override
            public void onError(String e) {
                // On a failed request the list is left as it was and only a short toast is shown.
                ToastManager.showShortToast(PartTimeSalaryFeeActivity.this,"网络连接失败");
            }
            @Override
            public void onResponse(GetMyCteateOrderInfo response) {
                // The list is cleared before the code is checked, so an error reply or a -2 reply
                // also leaves the list empty.
                dataList.clear();
                if(response.getCode()== AppConfig.SUCCESS) {
                    for(int i=0;i<response.getData().size();i++){
                        PartTimeWagesData data=new PartTimeWagesData();
                        // Every row gets this same fixed title; it does not come from the
                        // response.
                        data.setTitle("示例网兼职工资");
                        data.setPrice(""+response.getData().get(i).getTotalFee());//订单费用
                        data.setCreate_time(response.getData().get(i).getMtime());
                        data.setAccount_id(response.getData().get(i).getBillCode());
                        // Concatenating with an empty string turns a null company name into the
                        // text "null" rather than throwing.
                        data.setAccount_name(""+response.getData().get(i).getCompay_name());
                        data.setSuburban_period(response.getData().get(i).getExpireTime());
                        data.setBill_name(response.getData().get(i).getBillName());//账单名称
                        data.setId(""+response.getData().get(i).getBillId());//兼职单id
                        dataList.add(data);
                    }
                }else if(response.getCode()== -2){
                    // token expired: return to login
                    finish();
                    toClass(PartTimeSalaryFeeActivity.this, UserLoginActivity.class);
                }else{
                    ToastManager.showLongToast(PartTimeSalaryFeeActivity.this,response.getMsg());
                }
                // This runs in every branch, including right after finish() in the -2 branch, so
                // the adapter always reflects the cleared or refilled list.
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
