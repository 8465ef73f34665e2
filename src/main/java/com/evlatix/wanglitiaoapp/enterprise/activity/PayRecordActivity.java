/*
 * Shows a list of payment records, each giving name, amount, time, payee account number, order
 * number and order type, where tapping a row opens AccountInfoListActivity. The rows are not
 * requested from anywhere: initAdapter builds ten entries in code, adds them to the list the
 * adapter shares and refreshes it. The back icon closes the screen.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.enterprise.util.PayRecordDataUtil;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {
    private ImageView iv_hide;
    private RecyclerView rcv_data;

    /**
     * Built over payRecordArrayList itself, so records added to that list appear after
     * notification.
     */
    private BaseQuickAdapter<PayRecordDataUtil, BaseViewHolder> adapterPayRecord;
    private List<PayRecordDataUtil> payRecordArrayList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
    }

    @Override
    protected void setData() {
        initAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
        }
    }


    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(PayRecordActivity.this, rcv_data);
        // Horizontal insets of 30 here, unlike the 0 used in the wage list, with vertical spacing
        // of 15.
        recyManager.setItemDecoration(rcv_data, 30, 30, 15, 15);
        adapterPayRecord = new BaseQuickAdapter<PayRecordDataUtil, BaseViewHolder>(R.layout.layout_pay_record_enterprise_item, payRecordArrayList) {
            @Override
            protected void convert(BaseViewHolder holder, PayRecordDataUtil item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_price, item.getPrice());
                holder.setText(R.id.tv_time, item.getPay_time());
                holder.setText(R.id.tv_pay_to_user_id_name, item.getTo_user_account_number());
                holder.setText(R.id.tv_order_id, item.getOrder());
                holder.setText(R.id.tv_order_type_name, item.getOrder_type());

                // Every row opens the same screen with no extras, so the opened screen receives
                // nothing about which record was tapped.
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AccountInfoListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterPayRecord);


        // Creates ten records that differ only in the trailing index 0 to 9 of the name; all other
        // fields are identical.
        for (int i = 0; i < 10; i++) {
            PayRecordDataUtil payRecordDataUtil = new PayRecordDataUtil();
            payRecordDataUtil.setName("示例公司11-12月招聘费" + i);
            payRecordDataUtil.setPrice("3000");
            payRecordDataUtil.setPay_time("2023/11/25 08:53:15");
            payRecordDataUtil.setTo_user_account_number("52522541541215215");

            payRecordDataUtil.setOrder_type("招聘费");
            payRecordDataUtil.setOrder("2023125252252252");
            payRecordArrayList.add(payRecordDataUtil);

        }
        // Passes the same list the adapter already holds, then redraws so all ten rows show.
        adapterPayRecord.setList(payRecordArrayList);
        adapterPayRecord.notifyDataSetChanged();

    }


}
