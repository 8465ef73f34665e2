/*
 * Shows the wage records of one part-time bill, named by the "id" and "title" extras, in four
 * status tabs that share one paged list. The view setup reads the extras. initAdapter builds the
 * row adapter and loads page 1. Every reload follows the same order: clear billRecordList, set
 * page to 1, then call getData. getData only appends rows, so skipping the clear would duplicate
 * or mix tabs. The state shared between the tabs, refresh callbacks and the "return for change"
 * request is page, bill_order_status, boid (the row chosen through its check box) and all_price.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.admin.util.GetMyBillOrderInfo;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetBillRecordUtil;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetRecruitMenteesDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 兼职工资详情
public class PartTimeWagesDetailsActivity extends BaseActivity {

    /**
     * Tab labels whose highlight colour marks the active status, plus the title that repeats that
     * status after the bill name.
     */
    private TextView tv_wait_audit, tv_audit, tv_obligation, tv_paid, tv_return_change, tv_title_name;
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_all_wages;//全部的工资
    private BaseQuickAdapter<GetBillRecordUtil, BaseViewHolder> adapterBillRecord; // 工资适配器
    /**
     * Backing list passed to the adapter. getData appends to it, so each caller clears it first
     * when it starts a fresh first page.
     */
    private List<GetBillRecordUtil> billRecordList = new ArrayList<>();
    /**
     * page is 1-based and sent with limit as the paging request. bill_order_status is the active
     * tab: 1 awaiting audit, 2 audited, 3 awaiting payment, 4 paid; it starts at 1 to match the
     * initial title.
     */
    private int page = 1, limit = 15, bill_order_status = 1;
    /**
     * bill_id and bill_name come from the intent. boid and all_price are the id and wage of the
     * row last ticked; boid is what the return-for-change request sends.
     */
    private String bill_id, bill_name, boid, all_price = "";
    // Number of the latest list request; replies to earlier requests are ignored.
    private int requestSeq = 0;


    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_wages_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up views and routes the tab, return-for-change and back clicks to onClick.
     */
    @Override
    protected void setView() {
        tv_wait_audit = findViewById(R.id.tv_wait_audit);
        tv_wait_audit.setOnClickListener(this);
        tv_audit = findViewById(R.id.tv_audit);
        tv_audit.setOnClickListener(this);
        tv_obligation = findViewById(R.id.tv_obligation);
        tv_obligation.setOnClickListener(this);
        tv_paid = findViewById(R.id.tv_paid);
        tv_paid.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);// 工资的列表
        tv_return_change = findViewById(R.id.tv_return_change);// 返回修改的TV控件
        tv_return_change.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_title_name = findViewById(R.id.tv_title_name);// 标题
        tv_all_wages = findViewById(R.id.tv_all_wages);
        iv_hide = findViewById(R.id.iv_hide);// 获取返回的键
        iv_hide.setOnClickListener(this);

        try {
            // 接收Intent里面传入过来的账单 的ID
            Bundle bundle = this.getIntent().getExtras();
            // With no extras the bundle is null and the catch swallows the failure, leaving
            // bill_id null for every request and the title unset.
            bill_id = bundle.getString("id", null);
            // 或取的标题数据
            bill_name = bundle.getString("title", null);
            // The first tab (awaiting audit) is selected by default, matching bill_order_status =
            // 1.
            tv_title_name.setText(bill_name + "(待审核)");
        } catch (Exception ex) {

        }
    }

    /**
     * initAdapter must run before the listeners fire, because it creates adapterBillRecord, which
     * getData's callback uses.
     */
    @Override
    protected void setData() {
        // 初始化适配器
        initAdapter();
        // 刷新加载
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //结束下拉刷新
                refreshLayout.finishRefresh(2000);
                // Ends the refresh and load-more animations right away, so the spinner does not
                // wait for the network reply.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Load-more is turned back on because getData may have turned it off after
                // reaching the last page of the previous list.
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                // 清空集合
                billRecordList.clear();
                // 获取数据
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 结束加载
                refreshLayout.finishLoadMore(1);
                // Advances to the next page without clearing the list, so the new rows are
                // appended after the ones already shown.
                page++;
                //结束刷新
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // 获取数据
                getData();
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The four status tabs share one pattern: recolour the tabs, set the title suffix and
        // bill_order_status, then clear and reload from page 1.
        switch (view.getId()) {
            case R.id.iv_hide:
                // 退出界面
                finish();
                break;
            case R.id.tv_wait_audit:
                tv_wait_audit.setTextColor(getResources().getColor(R.color.main_color));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                // Return-for-change is offered only on the awaiting-audit tab; every other tab
                // hides it.
                tv_return_change.setVisibility(View.VISIBLE);
                bill_order_status = 1;
                // 文本展示
                tv_title_name.setText(bill_name + "(待审核)");
                // 清空数据
                billRecordList.clear();
                page = 1;
                // 获取数据
                getData();
                break;
            case R.id.tv_audit:
                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.main_color));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                tv_return_change.setVisibility(View.GONE);
                // 文本展示
                tv_title_name.setText(bill_name + "(已审核)");
                bill_order_status = 2;
                // 清空数据
                billRecordList.clear();
                page = 1;
                // 获取数据
                getData();
                break;
            // 待付款
            case R.id.tv_obligation:
                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.main_color));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                tv_return_change.setVisibility(View.GONE);
                // 文本展示
                tv_title_name.setText(bill_name + "(待付款)");
                bill_order_status = 3;
                // 清空数据
                billRecordList.clear();
                page = 1;
                // 获取数据
                getData();
                break;
            // 已付款
            case R.id.tv_paid:
                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.main_color));
                tv_return_change.setVisibility(View.GONE);
                // 文本展示
                tv_title_name.setText(bill_name + "(已付款)");
                bill_order_status = 4;
                // 清空数据
                billRecordList.clear();
                page = 1;
                // 获取数据
                getData();
                break;

            // Counts the ticked rows. The action runs only when exactly one row is ticked; zero or
            // several rows show a prompt instead.
            case R.id.tv_return_change:
                // 获取是否选择数据
                int index = 0;
                // The check box handler normally leaves at most one row ticked. The count still
                // guards against several selected rows.
                for (int i = 0; i < billRecordList.size(); i++) {
                    if (billRecordList.get(i).isIs_select()) {
                        index++;
                    }
                }
                // 判断是否超过1条消息
                if (index > 1) {
                    ToastManager.showShortToast(this, "只能选择一条数据");
                } else if (index == 1) {
                    // 返回修改
                    return_change_info();
                } else {
                    ToastManager.showShortToast(this, "请您选择数据");
                }
                break;
        }
    }


    // 初始化列表适配器
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        // Sets up a vertical list with zero item spacing.
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0,0,0,0);
        adapterBillRecord = new BaseQuickAdapter<GetBillRecordUtil, BaseViewHolder>(R.layout.layout_bill_record_item, billRecordList) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(BaseViewHolder holder, GetBillRecordUtil benefitInfoUtil) {
                // Only sex 1 is shown as male; any other value, including unset, is shown as
                // female.
                if (benefitInfoUtil.getSex() == 1) {
                    holder.setText(R.id.tv_sex, "男");
                } else {
                    holder.setText(R.id.tv_sex, "女");
                }
                // 名字
                holder.setText(R.id.tv_name, benefitInfoUtil.getName() + "");
                // 手机号码
                String phone = benefitInfoUtil.getPhone();
                // Masks only 11-character numbers: it keeps the first three and last four
                // characters around one asterisk. For example, 13812345678 becomes 138*5678. Other
                // lengths clear the phone view, so a recycled row never shows an earlier
                // row's number.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    holder.setText(R.id.tv_phone, phone.substring(0, 3) + "*" + phone.substring(7));
                } else {
                    holder.setText(R.id.tv_phone, "");
                }
                // 岗位
                holder.setText(R.id.tv_post, benefitInfoUtil.getCategory() + "");
                holder.setText(R.id.ed_price, benefitInfoUtil.getPrice() + "");
                // 单选框选项的选择事件
                CheckBox cb_ok = holder.getView(R.id.cb_ok);
                // Restores the check state from the model, because recycled row views would
                // otherwise keep a stale tick.
                if (benefitInfoUtil.isIs_select()) {
                    cb_ok.setChecked(true);
                } else {
                    cb_ok.setChecked(false);
                }
                // Position is read when the row is bound. notifyDataSetChanged rebinds every row,
                // so the captured value is refreshed after each list change.
                int position = adapterBillRecord.getItemPosition(benefitInfoUtil);
                holder.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        // Makes the tick exclusive. It marks only this row, clears all others, and
                        // records the row's id and wage as the current selection.
                        for (int i = 0; i < billRecordList.size(); i++) {
                            if (i == position) {
                                billRecordList.get(i).setIs_select(true);
                                // 获取账单id
                                boid = billRecordList.get(i).getId();
                                // 获取选中项的价格
                                all_price = billRecordList.get(i).getPrice();
                            } else {
                                billRecordList.get(i).setIs_select(false);
                            }
                        }
                        // 刷新列表数据
                        adapterBillRecord.notifyDataSetChanged();
                        // 总价格
                        tv_all_wages.setText(all_price + "");

                    }
                });
            }
        };
        // Loads the first page once the adapter is attached.
        rcv_data.setAdapter(adapterBillRecord);
        // 初始化清空数据
        billRecordList.clear();
        // 获取数据
        getData();
    }

    // 获取数据
    private void getData() {
        final int seq = ++requestSeq;
        if (page == 1 && refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
        }
        // 我的账单的请求参数
        HttpRequest.getRequets(PartTimeWagesDetailsActivity.this, "https://app.jobs.example/app/combillorderlist_async.wlt", RequestBodyManager.buildMy_bill_order_status_Param(page, limit, bill_id, bill_order_status + ""), GetMyBillOrderInfo.class, new HttpRquestInter<GetMyBillOrderInfo>() {
            // Network failure shows a toast. The list keeps its rows and a failed later page is
            // requested again on the next load-more.
            @Override
            public void onError(String json) {
                if (seq == requestSeq && page > 1) {
                    page--;
                }
                if (seq == requestSeq) {
                    adapterBillRecord.notifyDataSetChanged();
                }
                ToastManager.showShortToast(PartTimeWagesDetailsActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetMyBillOrderInfo getMyBillOrderInfo) {
                if (seq != requestSeq) {
                    return;
                }
                if (getMyBillOrderInfo.getCode() == AppConfig.SUCCESS) {
                    // Each returned order becomes one row. The id stored is the order's boid,
                    // which return-for-change later sends.
                    if (getMyBillOrderInfo.getData() != null && getMyBillOrderInfo.getData().size() > 0) {
                        for (int i = 0; i < getMyBillOrderInfo.getData().size(); i++) {
                            GetBillRecordUtil getBillRecordUtil = new GetBillRecordUtil();
                            // 名字
                            getBillRecordUtil.setName(getMyBillOrderInfo.getData().get(i).getOrderUserName());
                            // 性别
                            getBillRecordUtil.setSex(getMyBillOrderInfo.getData().get(i).getOrderUserSex());
                            // 手机号码
                            getBillRecordUtil.setPhone(getMyBillOrderInfo.getData().get(i).getOrderUserPhone());
                            // id
                            getBillRecordUtil.setId(getMyBillOrderInfo.getData().get(i).getBoid() + "");
                            // 岗位id
                            getBillRecordUtil.setJob_category_id(getMyBillOrderInfo.getData().get(i).getJobCategoryId()+"");
                            // 岗位
                            getBillRecordUtil.setCategory(getMyBillOrderInfo.getData().get(i).getCategory() + "");
                            // 工资
                            getBillRecordUtil.setPrice(getMyBillOrderInfo.getData().get(i).getBillPartSalary() + "");
                            // 数据添加到集合中
                            billRecordList.add(getBillRecordUtil);
                        }
                    }
                    // 判断数据
                    if (getMyBillOrderInfo.getData() == null || getMyBillOrderInfo.getData().size() == 0 || (getMyBillOrderInfo.getData().size() == getMyBillOrderInfo.getCount() && getMyBillOrderInfo.getData().size() != limit)) {
                        // Turns off load-more when a page is empty, or when the whole count
                        // arrived in a short page. With limit 15: count 7 with 7 rows stops; count
                        // 15 with 15 rows keeps it on, and the next empty page stops it.
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The no-more-data toast appears only while paging, not when the first
                        // page of a tab is empty.
                        if (page > 1) {
                            ToastManager.showShortToast(PartTimeWagesDetailsActivity.this, "没有数据了");
                        }
                    }
                } else if (getMyBillOrderInfo.getCode() == -2) {
                    // A code of -2 closes this screen and opens the login screen.
                    finish();
                    toClass(PartTimeWagesDetailsActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesDetailsActivity.this, getMyBillOrderInfo.getMsg());
                }
                // Rebinds the adapter to the list after every reply, including errors, so the
                // shown rows always match billRecordList.
                adapterBillRecord.setList(billRecordList);
                adapterBillRecord.notifyDataSetChanged();
            }
        });
    }

    // 返回修改
    private void return_change_info() {
        // 返回修改的请求参数
        HttpRequest.postRequest(PartTimeWagesDetailsActivity.this, "https://app.jobs.example/app/combillorderbackedit_async.wlt", RequestBodyManager.build_billorderlist_async_PostParam(boid), GetRecruitMenteesDataUtil.class, new HttpRquestInter<GetRecruitMenteesDataUtil>() {
            // On failure the selection and the list are left unchanged.
            @Override
            public void onError(String json) {
                ToastManager.showShortToast(PartTimeWagesDetailsActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetRecruitMenteesDataUtil getRecruitMenteesDataUtil) {
                if (getRecruitMenteesDataUtil.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(PartTimeWagesDetailsActivity.this, "操作成功");
                    // 清空数据
                    billRecordList.clear();
                    // After a successful return the current tab is reloaded from page 1, so the
                    // returned record is no longer listed under its old status.
                    page = 1;
                    getData();
                } else if (getRecruitMenteesDataUtil.getCode() == -2) {
                    // As in getData, a code of -2 closes this screen and opens the login screen.
                    finish();
                    toClass(PartTimeWagesDetailsActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesDetailsActivity.this, getRecruitMenteesDataUtil.getMsg());
                }
            }
        });
    }

}
