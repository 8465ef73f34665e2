/*
 * Lists recruitment-fee entries in a vertical RecyclerView. Each row shows a title, price,
 * creation time, period, account name and account id. setData runs initAdapter, which sets up the
 * layout and the adapter over recruitmentFeesList, then fills that list in code with ten generated
 * entries. Tapping a row opens BillOrderListActivity, and the create-order button opens
 * CreateBillActivity.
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
import com.evlatix.wanglitiaoapp.enterprise.util.RecruitmentFeesDataUtil;

import java.util.ArrayList;
import java.util.List;

public class FullTimeFeeActivity extends BaseActivity {
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    /**
     * Backing list that the adapter is built on; rows appear only for entries added here.
     */
    private List<RecruitmentFeesDataUtil> recruitmentFeesList = new ArrayList<>();
    private BaseQuickAdapter<RecruitmentFeesDataUtil, BaseViewHolder> adapterRecruitmentFees;
    private TextView tv_create_order;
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
        return R.layout.activity_recruitment_fees2;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);

        tv_create_order = findViewById(R.id.tv_create_order);
        tv_create_order.setOnClickListener(this);
    }
    @Override
    protected void setData() {
        initAdapter();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_create_order:
                Intent intent = new Intent(this,CreateBillActivity.class);
                intent.putExtra("open_type",1);
                intent.putExtra("bill_type",1);
                startActivity(intent);
                break;
        }
    }
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data,0,0,15,15);
        // convert binds six getters of each entry to the row's text views; a null getter value
        // reaches setText unchanged.
        adapterRecruitmentFees = new BaseQuickAdapter<RecruitmentFeesDataUtil, BaseViewHolder>(R.layout.layout_recruitment_fees_my_item, recruitmentFeesList) {
            @Override
            protected void convert(BaseViewHolder helper, RecruitmentFeesDataUtil item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_price, item.getPrice());
                helper.setText(R.id.tv_create_time, item.getCreate_time());
                helper.setText(R.id.tv_time, item.getSuburban_period());
                helper.setText(R.id.tv_account_name, item.getAccount_name());
                helper.setText(R.id.tv_account_id, item.getAccount_id());

                // Every row starts the same screen with no extras, so the order screen can't tell
                // which row was tapped.
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(FullTimeFeeActivity.this,BillOrderListActivity.class);
                        startActivity(i);
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterRecruitmentFees);


        // Ten entries are built; the loop index is appended to the title and the account name (i =
        // 3 gives names ending in 3), and every other field, including id "1", is the same in
        // each.
        for (int i = 0; i < 10; i++) {
            RecruitmentFeesDataUtil recruitmentFeesDataUtil=new RecruitmentFeesDataUtil();
            recruitmentFeesDataUtil.setTitle("网里挑招聘费"+i);
            recruitmentFeesDataUtil.setPrice("￥3000");
            recruitmentFeesDataUtil.setCreate_time("2023/11/25 08:53:15");
            recruitmentFeesDataUtil.setAccount_id("52522541541215215");
            recruitmentFeesDataUtil.setAccount_name("xxxxxxxxxx公司"+i);
            recruitmentFeesDataUtil.setSuburban_period("2023/12/25 08:53:15");
            recruitmentFeesDataUtil.setId("1");
            recruitmentFeesList.add(recruitmentFeesDataUtil);
        }
        // The filled list is handed back to the adapter and a full refresh is requested, so all
        // ten rows are drawn.
        adapterRecruitmentFees.setList(recruitmentFeesList);
        adapterRecruitmentFees.notifyDataSetChanged();
    }
}
