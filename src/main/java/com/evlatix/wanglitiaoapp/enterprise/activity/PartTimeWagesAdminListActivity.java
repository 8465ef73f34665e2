/*
 * Shows the part-time wage orders of one bill as a selectable list split into four status tabs,
 * and lets an admin approve, send back or cancel payment of one selected order. The bill id from
 * the launching intent and the current tab's status code are sent with a page number and page
 * size, and each returned row is turned into an AccountInfoDes and appended to a list the adapter
 * shares. Tab clicks, pull-to-refresh and successful status changes all reset page to 1 and clear
 * that list before fetching, while load-more only advances page so new rows are appended. Checking
 * a row stores its boid in account_mid, which the action buttons require and send to the server. A
 * response code of -2 from any request closes the screen and opens the login screen.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetRecruitMenteesDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.enterprise.util.AccountInfoDes;
import com.evlatix.wanglitiaoapp.enterprise.util.GetBankBillAccountData;
import com.evlatix.wanglitiaoapp.enterprise.util.GetMyBillOrderInfo;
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

public class PartTimeWagesAdminListActivity extends BaseActivity {
    /**
     * Tab labels; the active tab is coloured main_color and the other three black, set together in
     * each tab branch of onClick.
     */
    private TextView tv_audit, tv_audited_ok, tv_obligation, tv_paid;
    private RecyclerView rcv_data;
    private TextView tv_title;
    private ImageView iv_hide;
    /**
     * Built over wAccountDesInfoList itself, so adding to or clearing that list changes what the
     * adapter shows once it is notified.
     */
    private BaseQuickAdapter<AccountInfoDes, BaseViewHolder> adapterWAccountDesInfo;
    /**
     * Backing rows for the adapter: getBillListInfo only appends, so every fresh load clears it
     * and sets page to 1 first.
     */
    private List<AccountInfoDes> wAccountDesInfoList = new ArrayList<>();
    /**
     * Action buttons; which of them are visible depends on the active tab.
     */
    private TextView tv_approved;
    private TextView tv_revoke_return;
    private TextView tv_cancel_pay;
    private TextView tv_pay;
    private TextView tv_go_to_pay_ok;
    private SmartRefreshLayout refreshLayout;

    /**
     * Bill id read in setView; sent with every list request and appended to the account-info query
     * string.
     */
    private String bill_id = "";
    /**
     * Status sent to the list endpoint, set by the tabs: 1 pending review, 2 reviewed, 3 awaiting
     * payment, 4 paid; starts on the pending tab.
     */
    private int bill_order_status = 1;
    /**
     * 1-based page number, reset to 1 whenever the list is cleared and incremented by load-more;
     * limit is the page size.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * Boid of the single checked row; while it is empty the approve, revoke and cancel-pay buttons
     * only show a toast and send nothing.
     */
    private String account_mid = "";
    /**
     * Price of the checked row, shown in tv_all_price; every list response resets it to "0.00".
     */
    private String all_price = "";
    private TextView tv_all_price;

    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_wages_admin_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        tv_audit = findViewById(R.id.tv_audit);
        tv_audit.setOnClickListener(this);
        tv_audited_ok = findViewById(R.id.tv_audited_ok);
        tv_audited_ok.setOnClickListener(this);
        tv_obligation = findViewById(R.id.tv_obligation);
        tv_obligation.setOnClickListener(this);
        tv_paid = findViewById(R.id.tv_paid);
        tv_paid.setOnClickListener(this);


        rcv_data = findViewById(R.id.rcv_data);
        tv_title = findViewById(R.id.tv_title);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);


        tv_approved = findViewById(R.id.tv_approved);
        tv_approved.setOnClickListener(this);
        tv_revoke_return = findViewById(R.id.tv_revoke_return);
        tv_revoke_return.setOnClickListener(this);
        tv_cancel_pay = findViewById(R.id.tv_cancel_pay);
        tv_cancel_pay.setOnClickListener(this);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_go_to_pay_ok = findViewById(R.id.tv_go_to_pay_ok);
        tv_go_to_pay_ok.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_all_price = findViewById(R.id.tv_all_price);
        // With no extras getExtras returns null and the NullPointerException is swallowed, leaving
        // bill_id as ""; if extras exist but lack the key, getString returns the null default
        // instead.
        try {
            Bundle bundle = getIntent().getExtras();
            bill_id = bundle.getString("bill_id", null);
        } catch (Exception e) {


        }


    }

    @Override
    protected void setData() {
        // The adapter must exist before the first fetch, because the response calls setList on
        // adapterWAccountDesInfo.
        initAdapter();
        getBillListInfo();


        //订单信息和付款账号
        getAccountInfo();
        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header animation at once rather than waiting for the request,
                // re-enables load-more, then reloads from page 1 into an emptied list so only
                // fresh first-page rows remain.
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                account_mid = "";
                wAccountDesInfoList.clear();
                adapterWAccountDesInfo.notifyDataSetChanged();
                getBillListInfo();


            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer at once, then requests the next page without clearing, so rows
                // accumulate; for example after page 1 returns 15 rows, page 2 with limit 15
                // appends rows 16 to 30.
                refreshLayout.finishLoadMore(1);
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getBillListInfo();

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            // Every tab branch follows one order: recolour the tabs, set the title, show the
            // buttons for that status, set bill_order_status, then set page 1, clear the list and
            // refetch.
            case R.id.tv_audit:
                //待审核
                tv_audit.setTextColor(getResources().getColor(R.color.main_color));
                tv_audited_ok.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                tv_title.setText("传单派发（待审核）");
                // Only the pending-review tab offers revoke and approve.
                tv_revoke_return.setVisibility(View.VISIBLE);
                tv_approved.setVisibility(View.VISIBLE);
                tv_cancel_pay.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_go_to_pay_ok.setVisibility(View.GONE);
                bill_order_status = 1;
                page = 1;
                account_mid = "";
                wAccountDesInfoList.clear();
                adapterWAccountDesInfo.notifyDataSetChanged();
                getBillListInfo();
                break;
            case R.id.tv_audited_ok:
                //已审核
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audited_ok.setTextColor(getResources().getColor(R.color.main_color));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                tv_title.setText("传单派发（已审核）");
                tv_revoke_return.setVisibility(View.GONE);
                tv_approved.setVisibility(View.GONE);
                tv_cancel_pay.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                // The reviewed tab shows only tv_go_to_pay_ok.
                tv_go_to_pay_ok.setVisibility(View.VISIBLE);
                bill_order_status = 2;
                page = 1;
                account_mid = "";
                wAccountDesInfoList.clear();
                adapterWAccountDesInfo.notifyDataSetChanged();
                getBillListInfo();
                break;
            case R.id.tv_obligation:
                //待付款
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audited_ok.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.main_color));
                tv_paid.setTextColor(getResources().getColor(R.color.black));
                tv_title.setText("传单派发（待付款）");
                tv_revoke_return.setVisibility(View.GONE);
                tv_approved.setVisibility(View.GONE);
                // The awaiting-payment tab shows cancel-pay and pay.
                tv_cancel_pay.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                tv_go_to_pay_ok.setVisibility(View.GONE);

                bill_order_status = 3;
                page = 1;
                account_mid = "";
                wAccountDesInfoList.clear();
                adapterWAccountDesInfo.notifyDataSetChanged();
                getBillListInfo();

                break;
            case R.id.tv_paid:
                //已付款
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audited_ok.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.main_color));
                tv_title.setText("传单派发（已付款）");
                tv_revoke_return.setVisibility(View.GONE);
                tv_approved.setVisibility(View.GONE);
                tv_cancel_pay.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_go_to_pay_ok.setVisibility(View.GONE);
                bill_order_status = 4;
                page = 1;
                account_mid = "";
                wAccountDesInfoList.clear();
                adapterWAccountDesInfo.notifyDataSetChanged();
                getBillListInfo();
                break;
            // Action codes passed to change_admin_info pick the endpoint: 1 approve, 2 cancel
            // payment, 3 send back; each first needs a checked row.
            case R.id.tv_revoke_return:
                if (TextUtils.isEmpty(account_mid)) {
                    ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "请选择要操作撤销退回的数据");
                    return;
                }
                change_admin_info(3);
                break;
            case R.id.tv_approved:
                //通过审核
                if (TextUtils.isEmpty(account_mid)) {
                    ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "请选择要操作的数据");
                    return;
                }
                change_admin_info(1);

                break;
            case R.id.tv_cancel_pay:
                //取消付款
                if (TextUtils.isEmpty(account_mid)) {
                    ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "请选择要操作取消付款的数据");
                    return;
                }
                change_admin_info(2);

                break;


        }
    }

    /**
     * Filled from the first entry of the account-info response in getAccountInfo.
     */
    private String account_all_price = "";
    private String account_name = "";


    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(PartTimeWagesAdminListActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);
        // Item view for one order; rows behave as single-choice radio items through the checkbox
        // handler below.
        adapterWAccountDesInfo = new BaseQuickAdapter<AccountInfoDes, BaseViewHolder>(R.layout.layout_part_time_wages_list_my_item, wAccountDesInfoList) {
            @Override
            protected void convert(BaseViewHolder holder, AccountInfoDes item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_phone, item.getPhone());
                holder.setText(R.id.tv_date, item.getDate());
                holder.setText(R.id.tv_post, item.getPost_name());
                holder.setText(R.id.ed_price, item.getPrice());
                // Sex 1 shows 男; every other value, including 0, shows 女.
                if (item.getSex() == 1) {
                    holder.setText(R.id.tv_sex, "男");
                } else {
                    holder.setText(R.id.tv_sex, "女");
                }

                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_ok);
                // Checkbox state is reset from is_select on each bind so a recycled view never
                // keeps another row's tick.
                if (item.isIs_select()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // Position is taken when the row is bound and captured by the click listener
                // below.
                int position = adapterWAccountDesInfo.getItemPosition(item);
                holder.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Makes the selection exclusive: only the row at the captured position is
                        // marked and supplies account_mid and all_price. For example, tapping row
                        // 2 of 5 marks row 2 and unmarks rows 0, 1, 3 and 4.
                        for (int i = 0; i < wAccountDesInfoList.size(); i++) {
                            if (i == position) {
                                wAccountDesInfoList.get(i).setIs_select(true);
                                account_mid = wAccountDesInfoList.get(i).getBoid();
                                all_price = wAccountDesInfoList.get(i).getPrice();
                            } else {
                                wAccountDesInfoList.get(i).setIs_select(false);
                            }
                        }
                        // A full rebind is needed so every other row's checkbox is redrawn
                        // unticked.
                        adapterWAccountDesInfo.notifyDataSetChanged();
                        tv_all_price.setText(all_price);
                    }
                });


            }
        };
        rcv_data.setAdapter(adapterWAccountDesInfo);
    }


    //获取订单信息
    private void getBillListInfo() {
        // Sends page, limit, bill_id and the status as a string, for example status 3 becomes "3".
        final int request_status = bill_order_status;
        HttpRequest.getRequets(this, "https://app.example/app/combillorderlist_async.wlt", RequestBodyManager.buildMy_bill_order_status_Param(page, limit, bill_id, bill_order_status + ""), GetMyBillOrderInfo.class, new HttpRquestInter<GetMyBillOrderInfo>() {
            @Override
            public void onError(String e) {
                ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "网络连接失败");
                if (request_status == bill_order_status && page > 1) page--;
            }

            @Override
            public void onResponse(GetMyBillOrderInfo getMyBillOrderInfo) {
                if (request_status != bill_order_status) {
                    return;
                }
                // Runs before the code check, so the shown total returns to "0.00" on every
                // response for the current tab, failed or not.
                all_price = "0.00";
                tv_all_price.setText("0.00");

                if (getMyBillOrderInfo.getCode() == AppConfig.SUCCESS) {
                    // Maps each server row to an AccountInfoDes; values are joined with "" so a
                    // null field becomes the text "null". Boid is the id later sent by the
                    // actions.
                    for (int i = 0; i < getMyBillOrderInfo.getData().size(); i++) {
                        AccountInfoDes accountInfoDes = new AccountInfoDes();
                        accountInfoDes.setId(getMyBillOrderInfo.getData().get(i).getAccountMid() + "");
                        accountInfoDes.setSex(getMyBillOrderInfo.getData().get(i).getOrderUserSex());
                        accountInfoDes.setName(getMyBillOrderInfo.getData().get(i).getOrderUserName() + "");
                        accountInfoDes.setPhone(getMyBillOrderInfo.getData().get(i).getOrderUserPhone() + "");
                        accountInfoDes.setPost_name(getMyBillOrderInfo.getData().get(i).getCategory() + "");
                        accountInfoDes.setPrice(getMyBillOrderInfo.getData().get(i).getBillPartSalary() + "");
                        accountInfoDes.setDate(getMyBillOrderInfo.getData().get(i).getBillOrderMtime() + "");
                        accountInfoDes.setBoid(getMyBillOrderInfo.getData().get(i).getBoid() + "");
                        wAccountDesInfoList.add(accountInfoDes);
                    }
                } else if (getMyBillOrderInfo.getCode() == -2) {
                    // Code -2 closes this screen before opening the login screen.
                    finish();
                    toClass(PartTimeWagesAdminListActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, getMyBillOrderInfo.getMsg());
                }
                // Runs on every response, so after an error code the rows already in the list stay
                // on screen.
                adapterWAccountDesInfo.setList(wAccountDesInfoList);
                adapterWAccountDesInfo.notifyDataSetChanged();


            }
        });
    }


    //将订单状态修改
    private void change_admin_info(int bill_order_verify_status) {
        // Code 1 uses the pass endpoint, 2 the cancel-pay endpoint and any other value the
        // back-edit endpoint; all of them send only account_mid.
        HttpRequest.getRequets(PartTimeWagesAdminListActivity.this, bill_order_verify_status == 1 ? "https://app.example/app/combillorderpass_async.wlt" : (bill_order_verify_status == 2 ? "https://app.example/app/combillordercancelpay_async.wlt" : "https://app.example/app/combillorderbackedit_async.wlt"), RequestBodyManager.build_combillorderpass_PostParam(account_mid), GetRecruitMenteesDataUtil.class, new HttpRquestInter<GetRecruitMenteesDataUtil>() {
            @Override
            public void onError(String e) {

                ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetRecruitMenteesDataUtil getRecruitMenteesDataUtil) {

                // After a successful change the list reloads from page 1 so it shows the server's
                // current orders for the active status.
                if (getRecruitMenteesDataUtil.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, "操作成功");
                    page = 1;
                    account_mid = "";
                    wAccountDesInfoList.clear();
                    adapterWAccountDesInfo.notifyDataSetChanged();
                    getBillListInfo();

                } else if (getRecruitMenteesDataUtil.getCode() == -2) {
                    finish();
                    toClass(PartTimeWagesAdminListActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, getRecruitMenteesDataUtil.getMsg());
                }
            }
        });
    }

    /**
     * Sends account_mid with the payment type and amount to the do-pay endpoint; responses are
     * handled the same way as in change_admin_info.
     */
    private void pay_admin_info(int type, String paymoney) {
        HttpRequest.getRequets(PartTimeWagesAdminListActivity.this, "https://app.example/app/combillorderdopay_async.wlt", RequestBodyManager.build_go_to_pay_PostParam(account_mid, type, paymoney), GetRecruitMenteesDataUtil.class, new HttpRquestInter<GetRecruitMenteesDataUtil>() {
            @Override
            public void onError(String e) {

                ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetRecruitMenteesDataUtil getRecruitMenteesDataUtil) {

                if (getRecruitMenteesDataUtil.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, "操作成功");
                    page = 1;
                    account_mid = "";
                    wAccountDesInfoList.clear();
                    adapterWAccountDesInfo.notifyDataSetChanged();
                    getBillListInfo();

                } else if (getRecruitMenteesDataUtil.getCode() == -2) {
                    finish();
                    toClass(PartTimeWagesAdminListActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, getRecruitMenteesDataUtil.getMsg());
                }
            }
        });

    }

    //获取账号信息
    private void getAccountInfo() {
        // Passes bill_id in the query string with no request body; on success only the first data
        // entry is read.
        HttpRequest.getRequets(this, "https://app.example/app/getcompayinfobybillid_async.wlt?bill_id=" + bill_id, null, GetBankBillAccountData.class, new HttpRquestInter<GetBankBillAccountData>() {
            @Override
            public void onError(String e) {
                ToastManager.showShortToast(PartTimeWagesAdminListActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetBankBillAccountData getBankBillAccountData) {
                if (getBankBillAccountData.getCode() == AppConfig.SUCCESS) {
                    account_all_price = getBankBillAccountData.getData().get(0).getWithdraw() + "";//这里是所有剩余金额
                    account_name = getBankBillAccountData.getData().get(0).getCompayName() + "";//这个是公司名字
                } else if (getBankBillAccountData.getCode() == -2) {
                    finish();
                    toClass(PartTimeWagesAdminListActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showLongToast(PartTimeWagesAdminListActivity.this, getBankBillAccountData.getMsg());
                }

            }
        });


    }
}
