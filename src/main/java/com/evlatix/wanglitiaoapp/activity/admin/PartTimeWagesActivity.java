/*
 * Lists part-time wage bills page by page and opens a detail screen for a tapped bill. setData
 * builds the adapter over partTimeWagesUtilList, loads the first page, and wires pull-to-refresh
 * and load-more to getAccountListInfo. Each response appends converted rows to that shared list
 * and rebinds the adapter, so page and the list together decide what is shown. Refresh resets page
 * to 1 and clears the list first; load-more increments page and keeps the existing rows. A server
 * code of -2 closes the screen and opens the login screen.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.enterprise.util.AccountInfoDes;
import com.evlatix.wanglitiaoapp.enterprise.util.GetMyCteateOrderInfo;
import com.evlatix.wanglitiaoapp.enterprise.util.PartTimeWagesData;
import com.evlatix.wanglitiaoapp.activity.admin.util.PartTimeWagesUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.TimeUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PartTimeWagesActivity extends BaseActivity {
//兼职工资历史列表

    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private SmartRefreshLayout refreshLayout;

    private List<AccountInfoDes> wAccountDesInfoList = new ArrayList<>();
    private BaseQuickAdapter<AccountInfoDes, BaseViewHolder> adapterWAccountDesInfo;

    /**
     * The adapter is built over this list, and every response appends to it, so it holds all pages
     * loaded since the last refresh.
     */
    private List<PartTimeWagesUtil> partTimeWagesUtilList = new ArrayList<>();
    private BaseQuickAdapter<PartTimeWagesUtil, BaseViewHolder> adapterPartTimeWagesUtil;



    private String bill_id = "";
    private int bill_order_status = 1;
    /**
     * page is 1-based and each request asks for up to limit rows. Example: after the first load
     * and two load-mores, page is 3 and the list holds rows from pages 1 to 3, up to 300.
     */
    private int page = 1, limit = 100;
    private String account_mid = "";
    private String all_price = "";
    private String account_all_price = "";
    private String account_name = "";



    private List<PartTimeWagesData> recruitmentFeesList = new ArrayList<>();
    private BaseQuickAdapter<PartTimeWagesData, BaseViewHolder> adapterRecruitmentFees;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout = findViewById(R.id.refreshLayout);

    }

    @Override
    protected void setData() {

        // The adapter must exist before the first request, because the response handler always
        // calls setList on it.
        initAdapter();
        getAccountListInfo();

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                // The page and the list are reset before the request, so the reloaded first page
                // replaces the old rows instead of following them.
                page = 1;
                partTimeWagesUtilList.clear();
                getAccountListInfo();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                // The page is advanced before the request, and its rows are appended after those
                // already in the list.
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getAccountListInfo();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);

        // The adapter receives the same list object that getAccountListInfo appends to.
        adapterPartTimeWagesUtil = new BaseQuickAdapter<PartTimeWagesUtil, BaseViewHolder>(R.layout.layout_part_time_wages_item, partTimeWagesUtilList) {

            @Override
            protected void convert(BaseViewHolder holder, PartTimeWagesUtil partTimeWagesUtil) {
                holder.setText(R.id.tv_bill_name, partTimeWagesUtil.getTitle());
                holder.setText(R.id.tc_outstanding_amount, "￥" + partTimeWagesUtil.getPrice());
                holder.setText(R.id.tv_create_time, "" + partTimeWagesUtil.getCreate_time());

                String are_suburbs_time = partTimeWagesUtil.getAre_suburbs_time();

                // Converts the stored time with TimeUtil.timeStamp; if that throws, the row shows
                // the unconverted value.
                try {
                    new TimeUtil();
                    are_suburbs_time = TimeUtil.timeStamp(partTimeWagesUtil.getAre_suburbs_time());
                } catch (Exception e) {
                }

                holder.setText(R.id.tv_are_suburbs, ""+are_suburbs_time);
                holder.setText(R.id.tv_pay_account, ""+partTimeWagesUtil.getPay_account_id());
                holder.setText(R.id.tv_bill_number, ""+partTimeWagesUtil.getOrder_id());



                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bill id is passed twice, as "id" and as "bill_id", both strings,
                        // together with the title.
                        Intent intent = new Intent(PartTimeWagesActivity.this, PartTimeWagesDetailsActivity.class);

                        intent.putExtra("id", "" + partTimeWagesUtil.getId());
                        intent.putExtra("title", "" + partTimeWagesUtil.getTitle());
                        intent.putExtra("bill_id", partTimeWagesUtil.getId());

                        startActivity(intent);
                    }
                });
            }
        };

        rcv_data.setAdapter(adapterPartTimeWagesUtil);
    }

    private void getAccountListInfo() {
        // page, limit and "3" are turned into request parameters by RequestBodyManager, and the
        // reply is parsed into GetMyCteateOrderInfo.
        HttpRequest.getRequets(this, "https://app.clubs.example/app/combilllist_async.wlt", RequestBodyManager.buildMy_get_my_create_order_Param(page, limit, "3"), GetMyCteateOrderInfo.class, new HttpRquestInter<GetMyCteateOrderInfo>() {

            @Override
            public void onError(String error) {
                // A network failure shows a toast and steps a failed later page back; the list
                // is left as it is and the adapter redrawn from it.
                ToastManager.showShortToast(PartTimeWagesActivity.this, "网络连接失败");
                if (page > 1) page--;
                adapterPartTimeWagesUtil.notifyDataSetChanged();
            }

            @Override
            public void onResponse(GetMyCteateOrderInfo data) {
                if (data.getCode() == AppConfig.SUCCESS) {

                    // Each server item becomes one row with the fixed title "优选兼职工资", the total
                    // fee as the price text, and the bill id as a string id.
                    for (int i = 0; i < data.getData().size(); i++) {
                        PartTimeWagesUtil partTimeWagesUtil = new PartTimeWagesUtil();
                        partTimeWagesUtil.setTitle("优选兼职工资");
                        partTimeWagesUtil.setPrice(data.getData().get(i).getTotalFee() + "");
                        partTimeWagesUtil.setCreate_time(data.getData().get(i).getMtime());
                        partTimeWagesUtil.setAccount_id(data.getData().get(i).getBillCode());
                        partTimeWagesUtil.setAccount_name(data.getData().get(i).getCompay_name() + "");
                        partTimeWagesUtil.setSuburban_period(data.getData().get(i).getExpireTime());
                        partTimeWagesUtil.setBill_name(data.getData().get(i).getBillName());
                        partTimeWagesUtil.setId(data.getData().get(i).getBillId() + "");

                        partTimeWagesUtilList.add(partTimeWagesUtil);
                    }

                } else if (data.getCode() == -2) {
                    // Code -2 closes this screen and opens login; the rebind below still runs on
                    // the closing screen.
                    finish();
                    toClass(PartTimeWagesActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesActivity.this, data.getMsg());
                    if (page > 1) page--;
                }
                // The rebind runs after every response, including errors, so a failed page leaves
                // the rows already loaded on screen.
                adapterPartTimeWagesUtil.setList(partTimeWagesUtilList);
                adapterPartTimeWagesUtil.notifyDataSetChanged();
            }
        });

    }


    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_wages;
    }
}
