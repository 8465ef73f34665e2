/*
 * Shows a server-backed, paged list of bills with pull-to-refresh and load-more. setView binds the
 * views, and setData builds the adapter (which starts the first fetch) and wires the refresh
 * listeners. getData asks for page `page` with `limit` rows, appends the mapped rows to
 * recruitmentFeesUtilsList and hands that list to the adapter. Refresh resets `page` to 1 and
 * clears the list, load-more increments `page`, and a short or empty page turns load-more off.
 * Tapping a row opens BillRecordActivity for that bill, and a response code of -2 sends the user
 * to the login screen.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetRecruitMenteesDataUtil;
import com.evlatix.wanglitiaoapp.activity.post_info.util.RecruitmentFeesUtil;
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

/**
 * Every listener set with `this` in setView lands in onClick, which BaseActivity must therefore
 * provide as a View.OnClickListener.
 */
public class RecruitmentFeesActivity  extends BaseActivity {
    /**
     * Renders recruitmentFeesUtilsList and is refreshed after every successful or coded server
     * reply in getData.
     */
    private BaseQuickAdapter<RecruitmentFeesUtil, BaseViewHolder> adapterShop;
    private RecyclerView rcv_data;
    private TextView tv_submitted;
    private TextView tv_audited;
    private TextView tv_obligation;
    private TextView tv_paid;
    /**
     * One-based page number sent to the server; refresh sets it back to 1 and each load-more adds
     * one before fetching.
     */
    private int page = 1;
    /**
     * Page size sent with every request, also used to decide whether another page can exist.
     */
    private int limit = 15;
    private SmartRefreshLayout refreshLayout;
    /**
     * Accumulates rows across pages; it is cleared on refresh and in initAdapter so a fresh first
     * page does not mix with old rows.
     */
    private List<RecruitmentFeesUtil> recruitmentFeesUtilsList = new ArrayList<>();
    private ImageView iv_hide;

    @Override
    protected int setLayout() {
        return R.layout.activity_recruitment_fees;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        // Only the four status labels and the close icon get click listeners; the list rows get
        // theirs per item in the adapter.
        tv_submitted = findViewById(R.id.tv_submitted);
        tv_submitted.setOnClickListener(this);
        tv_audited = findViewById(R.id.tv_audited);
        tv_audited.setOnClickListener(this);
        tv_obligation = findViewById(R.id.tv_obligation);
        tv_obligation.setOnClickListener(this);
        tv_paid = findViewById(R.id.tv_paid);
        tv_paid.setOnClickListener(this);

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void setData() {
        // initAdapter also issues the first request, so the list starts loading before the refresh
        // listeners are attached.
        initAdapter();

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh and load-more indicators are closed right away rather than when the
                // request returns, so the spinner does not reflect the network call.
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Load-more may have been switched off when an earlier page came back short;
                // refresh switches it back on before starting over.
                refreshLayout.setEnableLoadMore(true);
                // Resetting the page and clearing the list makes the reply replace the rows
                // instead of being appended to them.
                page = 1;
                recruitmentFeesUtilsList.clear();
                adapterShop.notifyDataSetChanged();
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                // The page is advanced before the fetch so getData requests the next page and
                // appends it below the current rows.
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getData();
            }
        });
    }

    /**
     * The close icon finishes the screen; the four labels only move the highlight colour and do
     * not change what is requested or shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_submitted:
                tv_submitted.setTextColor(getResources().getColor(R.color.main_color));
                tv_audited.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_audited:
                tv_submitted.setTextColor(getResources().getColor(R.color.black));
                tv_audited.setTextColor(getResources().getColor(R.color.main_color));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_obligation:
                tv_submitted.setTextColor(getResources().getColor(R.color.black));
                tv_audited.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.main_color));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_paid:
                tv_submitted.setTextColor(getResources().getColor(R.color.black));
                tv_audited.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * Sets up a vertical list with zero item spacing, attaches the adapter, then clears the list
     * and loads page 1.
     */
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);

        adapterShop =
                new BaseQuickAdapter<RecruitmentFeesUtil, BaseViewHolder>(R.layout.layout_recruitment_fees_item,
                        recruitmentFeesUtilsList) {
                    @Override
                    protected void convert(BaseViewHolder holder, RecruitmentFeesUtil recruitmentPositionsInfo) {

                        holder.setText(R.id.tv_bill_name, recruitmentPositionsInfo.getBill_name());
                        // Total fee is shown with a yuan sign in front, e.g. a fee of 120 becomes
                        // "￥120".
                        holder.setText(R.id.tc_outstanding_amount,"￥" + recruitmentPositionsInfo.getTotal_fee());
                        holder.setText(R.id.tv_create_time,"" + recruitmentPositionsInfo.getCreate_time());
                        // Expiry starts as the raw string so the row still shows something if
                        // TimeUtil.timeStamp throws.
                        String time=recruitmentPositionsInfo.getExpire_time();
                        // falls back to the raw value when it cannot be formatted
                        try{
                            TimeUtil timeUtil=new TimeUtil();
                            time=timeUtil.timeStamp(recruitmentPositionsInfo.getExpire_time());
                        }catch (Exception e){

                        }

                        holder.setText(R.id.tv_are_suburbs,"" + time);
                        holder.setText(R.id.tv_bill_number,"" + recruitmentPositionsInfo.getBill_code());
                        holder.setText(R.id.tv_customer_name,"" + recruitmentPositionsInfo.getName());
                        // The listener is set on every bind and captures this row's item, so a
                        // recycled view always opens the bill it currently shows.
                        holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(RecruitmentFeesActivity.this,BillRecordActivity.class);
                                // Both extras are sent as strings; the id is the bill id copied
                                // into `id` by getData.
                                intent.putExtra("id",""+recruitmentPositionsInfo.getId());
                                intent.putExtra("title",""+recruitmentPositionsInfo.getBill_name());
                                startActivity(intent);
                            }
                        });
                    }
                };
        rcv_data.setAdapter(adapterShop);
        recruitmentFeesUtilsList.clear();
        getData();
    }

    /**
     * Posts page, limit and a constant 1 through RequestBodyManager and maps the reply into
     * GetRecruitMenteesDataUtil on callback.
     */
    private void getData() {
        HttpRequest.getRequets(this, "https://service.example/app/billlist_async.wlt",
                RequestBodyManager.build_getbill_list_PostParam(""+page,""+limit,1),
                GetRecruitMenteesDataUtil.class, new HttpRquestInter<GetRecruitMenteesDataUtil>() {
                    @Override
                    public void onError(String error) {
                        // On a network error a toast is shown and a failed later page is stepped
                        // back so it is requested again; the list and adapter are left as they are.
                        if (page > 1) {
                            page--;
                        }
                        ToastManager.showShortToast(RecruitmentFeesActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetRecruitMenteesDataUtil postJobResponseUtil) {
                        if (postJobResponseUtil.getCode() == AppConfig.SUCCESS) {
                            // Each server item becomes one RecruitmentFeesUtil; because every
                            // value is joined to "", a null field shows up as the text "null".
                            if (postJobResponseUtil.getData() != null&&postJobResponseUtil.getData().size() > 0) {

                                for (int i = 0; i < postJobResponseUtil.getData().size(); i++) {
                                    RecruitmentFeesUtil recruitmentFeesUtil=new RecruitmentFeesUtil();
                                    recruitmentFeesUtil.setBill_name(postJobResponseUtil.getData().get(i).getBillName());
                                    recruitmentFeesUtil.setTotal_fee(""+postJobResponseUtil.getData().get(i).getTotalFee());
                                    // Data id and id both take the bill id; the row click sends
                                    // `id` on to BillRecordActivity.
                                    recruitmentFeesUtil.setData_id(""+postJobResponseUtil.getData().get(i).getBillId());
                                    recruitmentFeesUtil.setId(""+postJobResponseUtil.getData().get(i).getBillId());
                                    // The row's create time is taken from the item's mtime field.
                                    recruitmentFeesUtil.setCreate_time(""+postJobResponseUtil.getData().get(i).getMtime());
                                    recruitmentFeesUtil.setExpire_time(""+postJobResponseUtil.getData().get(i).getExpireTime());
                                    recruitmentFeesUtil.setBill_code(""+postJobResponseUtil.getData().get(i).getBillCode());

                                    recruitmentFeesUtil.setName(""+postJobResponseUtil.getData().get(i).getCompany_name());
                                    recruitmentFeesUtilsList.add(recruitmentFeesUtil);
                                }

                            }
                            // no more pages: disable load-more
                            if (postJobResponseUtil.getData() == null || postJobResponseUtil.getData().size() == 0 ||
                                    (postJobResponseUtil.getData().size() == postJobResponseUtil.getCount() &&
                                            postJobResponseUtil.getData().size() != limit)) {
                                // With limit 15: a page of 15 rows keeps load-more on; a page of
                                // 10 rows when count is 10 turns it off; a page of 10 when count
                                // is 40 keeps it on, since both size equal to count and size not
                                // equal to limit must hold.
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                // An empty first page turns load-more off silently; only later
                                // pages show the no-more-data toast.
                                if (page > 1) {
                                    ToastManager.showShortToast
                                            (RecruitmentFeesActivity.this, "没有数据了");
                                }
                            }
                        } else if (postJobResponseUtil.getCode() == -2) {
                            // The screen closes before the login screen is started, so back from
                            // login does not return here.
                            finish();
                            toClass(RecruitmentFeesActivity.this, UserLoginActivity.class);
                        } else {
                            // Any other code shows the server's message in a long toast.
                            ToastManager.showLongToast(RecruitmentFeesActivity.this,
                                    postJobResponseUtil.getMsg());
                        }
                        // Runs for every coded reply, including failure codes, so the adapter is
                        // always resynced with the current list.
                        adapterShop.setList(recruitmentFeesUtilsList);
                        adapterShop.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Posts the same page, limit and constant to a company-list endpoint and applies the same
     * end-of-data, code -2 and message handling as getData, but never changes
     * recruitmentFeesUtilsList or the adapter.
     */
    private void getCompanyData() {
        HttpRequest.getRequets(this, "https://service.example/app/companylistinfo_async.wlt",
                RequestBodyManager.build_getbill_list_PostParam(
                       "" +  page,""+ limit,1
                        ), GetRecruitMenteesDataUtil.class, new HttpRquestInter<GetRecruitMenteesDataUtil>() {
                    @Override
                    public void onError(String error) {
                        ToastManager. showShortToast(RecruitmentFeesActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetRecruitMenteesDataUtil postJobResponseUtil) {
                        if (postJobResponseUtil.getCode() == AppConfig.SUCCESS) {
                            if (postJobResponseUtil.getData() != null) {
                                postJobResponseUtil.getData().size();
                            }
                            // Uses the same rule as getData: load-more is turned off when the page
                            // is empty, or when its size equals count and is not a full page of
                            // `limit` rows.
                            if (postJobResponseUtil.getData() == null || postJobResponseUtil.getData().size() == 0 ||
                                    (postJobResponseUtil.getData().size() == postJobResponseUtil.getCount() &&
                                            postJobResponseUtil.getData().size() != limit)) {
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                if (page > 1) {
                                    ToastManager.showShortToast
                                            (RecruitmentFeesActivity.this, "没有数据了");
                                }
                            }
                        } else if (postJobResponseUtil.getCode() == -2) {
                            // Code -2 is handled as in getData: finish this screen, then open
                            // UserLoginActivity.
                            finish();
                            toClass(RecruitmentFeesActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(RecruitmentFeesActivity.this,
                                    postJobResponseUtil.getMsg());
                        }
                    }
                });
    }


}
