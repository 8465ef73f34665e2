/*
 * Lists billing records for one billing item, chosen by the "id" extra, grouped by status tab,
 * with pull-to-refresh and paged load-more. The tabs set bill_order_status to 1–4. Each tab resets
 * page to 1 and clears billRecordList before getData appends the next page, and getData always
 * pushes the list to the adapter. Ticking a row's checkbox makes it the only selected row and
 * stores its id in boid. The return-change button then posts that id and reloads from page 1. A
 * response code of -2 closes the screen and opens the login page.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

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
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetBillRecordJsonUtil;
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

/**
 * 开票记录
 */


public class BillRecordActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_wait_audit;
    private TextView tv_audit;
    private TextView tv_obligation;
    private TextView tv_paid;
    private RecyclerView rcv_data;
    private TextView tv_return_change;
    private SmartRefreshLayout refreshLayout;

    private TextView tv_title_name;///开票记录 前面的标题
    private TextView tv_all_wages;///总金额 数值


    /**
     * Shared backing list for the adapter. getData only appends to it, so every caller that starts
     * from page 1 clears it first.
     */
    private List<GetBillRecordUtil> billRecordList = new ArrayList<>();
    private BaseQuickAdapter<GetBillRecordUtil, BaseViewHolder> adapterBillRecord;
    //上拉加载 下来刷新
    private int page = 1;//页数默认1
    /**
     * Page size sent to the server. It is also compared against the returned row count to detect
     * the last page.
     */
    private int limit = 15;//每页显示条数 默认15条
    /**
     * Read from the "id" extra and sent with every list request. It stays null if the extras are
     * missing.
     */
    private String bill_id;
    private String bill_name;
    /**
     * Status code for the active tab: 1 for 待审核, 2 for 已审核, 3 for 待付款, 4 for 已付款. It is sent with
     * every list request.
     */
    private int bill_order_status = 1;//开票记录列表状态 默认是1 待审核
    /**
     * Id of the record whose checkbox was tapped last. return_change_info sends it to the server.
     */
    private String boid;
    /**
     * Raised by every page-1 request. Responses carrying an older value are ignored.
     */
    private int requestSeq = 0;


    @Override
    protected int setLayout() {
        return R.layout.activity_bill_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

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

        rcv_data = findViewById(R.id.rcv_data);

        tv_return_change = findViewById(R.id.tv_return_change);
        tv_return_change.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);

        tv_title_name = findViewById(R.id.tv_title_name);

        tv_all_wages = findViewById(R.id.tv_all_wages);

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        try {
            Bundle bundle=getIntent().getExtras();
            // Missing extras throw inside this try and are swallowed. In that case bill_id and
            // bill_name stay null and the title text is not set.
            bill_id = bundle.getString("id",null);//开票名 对应的id
            bill_name = bundle.getString("title",null);
            String tiaotou_title = bill_name + "(待审核)";
            tv_title_name.setText(tiaotou_title);


        } catch (Exception e) {

        }




    }

    @Override
    protected void setData() {


        // initAdapter also clears the list and issues the first getData, so the initial load
        // happens here and not in onResume.
        initAdapter();//开票记录列表

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull resets to page 1, clears the rows and re-enables load-more, which an earlier
        // last-page response may have turned off. The spinners are closed before the request
        // returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);

                page = 1;
                billRecordList.clear();//清空开票记录数据
                adapterBillRecord.notifyDataSetChanged();
                getData();//开票记录列表接口
            }
        });

        // page is raised before the request. The next getData call therefore asks for the
        // following page and appends its rows to the current list.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                page++;//页码+1

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                getData();//开票记录列表接口
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide://关闭当前页面
                finish();
                break;
            // Every tab branch repeats the same steps: highlight its own tab, update the title
            // suffix, set the status, reset page and clear the list, then fetch. Keep the four
            // branches in step when changing one.
            case R.id.tv_audit://已审核

                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.main_color));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));

                tv_return_change.setVisibility(View.VISIBLE);

                String title_name = this.bill_name + "(已审核)";
                tv_title_name.setText(title_name);

                bill_order_status = 2;
                page = 1;
                billRecordList.clear();//清空开票记录数据
                adapterBillRecord.notifyDataSetChanged();


                getData();
                break;
            case R.id.tv_obligation://待付款

                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.main_color));
                tv_paid.setTextColor(getResources().getColor(R.color.black));

                tv_return_change.setVisibility(View.VISIBLE);

                String title_name1 = this.bill_name + "(待付款)";
                tv_title_name.setText(title_name1);

                bill_order_status = 3;
                page = 1;
                billRecordList.clear();//清空开票记录数据
                adapterBillRecord.notifyDataSetChanged();

                getData();
                break;
            case R.id.tv_paid://已付款

                tv_wait_audit.setTextColor(getResources().getColor(R.color.black));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.main_color));

                tv_return_change.setVisibility(View.VISIBLE);

                String title_name2 = this.bill_name + "(已付款)";
                tv_title_name.setText(title_name2);

                bill_order_status = 4;
                page = 1;
                billRecordList.clear();//清空开票记录数据
                adapterBillRecord.notifyDataSetChanged();

                getData();
                break;

            case R.id.tv_return_change://退回变更
                // Counts the rows flagged is_select. The checkbox handler leaves at most one
                // flagged, so the branches below separate "one" from "none".
                int check_number_return = 0;//被选中多少人

                for (int i = 0; i < billRecordList.size(); i++) {
                    if (billRecordList.get(i).isIs_select()) {//true 选中
                        check_number_return += 1;//选一个值+1
                    }
                }

                if (check_number_return > 1) {//选择2个以上的数据，不可以编辑
                    ToastManager.showShortToast(this, "只能选择一条数据");
                } else if (check_number_return==1) {//选中了一个数据
                    // Posts boid, which is the row selected by the last checkbox tap.
                    return_change_info();//退回变更时保存信息并更新

                }else {
                    ToastManager.showShortToast(this, "请您选择数据");
                }



                break;
            case R.id.tv_wait_audit://待审核

                tv_wait_audit.setTextColor(getResources().getColor(R.color.main_color));
                tv_audit.setTextColor(getResources().getColor(R.color.black));
                tv_obligation.setTextColor(getResources().getColor(R.color.black));
                tv_paid.setTextColor(getResources().getColor(R.color.black));

                tv_return_change.setVisibility(View.VISIBLE);

                bill_order_status = 1;
                String title_name3 = this.bill_name + "(待审核)";
                tv_title_name.setText(title_name3);

                page = 1;
                billRecordList.clear();//清空开票记录数据
                adapterBillRecord.notifyDataSetChanged();

                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 开票适配器
     */
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // The adapter is built over billRecordList itself, so later setList calls in getData hand
        // it the same list object.
        adapterBillRecord = new BaseQuickAdapter<GetBillRecordUtil, BaseViewHolder>(R.layout.layout_bill_record_item,billRecordList) {

            @Override
            protected void convert(BaseViewHolder helper, GetBillRecordUtil item) {

                // A sex value of 1 shows 男, and any other value, including 0 for a missing field,
                // shows 女.
                if (item.getSex() == 1) {//性别
                    helper.setText(R.id.tv_sex, "男");
                } else {
                    helper.setText(R.id.tv_sex, "女");
                }
                helper.setText(R.id.tv_name,""+item.getName());//姓名
                String phone=item.getPhone();//手机号
                // Only 11-character phone numbers are masked: the first 3 and last 4 characters
                // stay, and the middle 4 become one asterisk. For example, "12345678901" becomes
                // "123*8901". Other lengths show an empty phone.
                if (!TextUtils.isEmpty(phone) && phone.length()==11){
                    helper.setText(R.id.tv_phone,phone.substring(0, 3)  + "*" +phone.substring(7));
                } else {
                    helper.setText(R.id.tv_phone, "");
                }

                helper.setText(R.id.tv_post,""+item.getCategory());//岗位
                helper.setText(R.id.ed_price,""+item.getPrice());//开票价格
                CheckBox cb_ok=helper.getView(R.id.cb_ok);//选择框
                if(item.isIs_select())
                {
                    cb_ok.setChecked(true);
                }else {
                    cb_ok.setChecked(false);
                }
                // The position is taken when the row is bound and captured by the click handler
                // below. That handler relies on it to decide which row to flag.
                int position = adapterBillRecord.getItemPosition(item);
                helper.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flags only the captured position and clears every other row, so
                        // selection is single-choice. Tapping an already selected box keeps it
                        // selected. The full notify redraws all checkboxes from the flags.
                        for (int i = 0; i < billRecordList.size(); i++) {
                            if (i == position) {
                                billRecordList.get(i).setIs_select(true);// true 选中
                                boid = billRecordList.get(i).getId();
                            } else {
                                billRecordList.get(i).setIs_select(false);
                            }
                        }
                        adapterBillRecord.notifyDataSetChanged();
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterBillRecord);

        // Starts the first page from an empty list, because getData only appends.
        billRecordList.clear();//清空开票列表数据
        getData();//开票记录列表
    }

    /**
     * Requests one page for the current page, limit, bill_id and bill_order_status. Each returned
     * row is mapped into a GetBillRecordUtil, with the numeric ids and the price turned into
     * strings.
     */
    private void getData() {
        if (page == 1) {
            requestSeq++;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
            }
        }
        final int seq = requestSeq;
        HttpRequest.getRequets(this,
                "https://api.recruit-app.example/app/billorderlist_async.wlt",
                RequestBodyManager.build_billorderlist_async_PostParam(page, limit, bill_id, bill_order_status),
                GetBillRecordJsonUtil.class,
                new HttpRquestInter<GetBillRecordJsonUtil>() {
                    @Override
                    public void onError(String err) {
                        ToastManager.showShortToast(BillRecordActivity.this, "网络连接失败");
                        if (seq == requestSeq && page > 1) page--;
                    }

                    @Override
                    public void onResponse(GetBillRecordJsonUtil getRecruitMenteesJsonUtil) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (getRecruitMenteesJsonUtil.getCode() == AppConfig.SUCCESS) {

                            // On a successful response the mapped rows are appended after any rows
                            // already in the list, which is how load-more grows the list page by
                            // page.
                            if (getRecruitMenteesJsonUtil.getData() != null && getRecruitMenteesJsonUtil.getData().size() > 0) {
                                for (int i = 0; i < getRecruitMenteesJsonUtil.getData().size(); i++) {
                                    GetBillRecordUtil getBillRecordUtil = new GetBillRecordUtil();

                                    getBillRecordUtil.setName(getRecruitMenteesJsonUtil.getData().get(i).getOrderUserName());//姓名
                                    getBillRecordUtil.setSex(getRecruitMenteesJsonUtil.getData().get(i).getOrderUserSex());//性别
                                    getBillRecordUtil.setPhone(getRecruitMenteesJsonUtil.getData().get(i).getOrderUserPhone());//电话
                                    getBillRecordUtil.setId(getRecruitMenteesJsonUtil.getData().get(i).getBoid() + "");//开票订单id
                                    getBillRecordUtil.setJob_category_id(getRecruitMenteesJsonUtil.getData().get(i).getJobCategoryId() + "");//岗位id
                                    getBillRecordUtil.setCategory(getRecruitMenteesJsonUtil.getData().get(i).getCategory() + "");//岗位
                                    getBillRecordUtil.setPrice(getRecruitMenteesJsonUtil.getData().get(i).getBillZhaopinFee() + "");//价格

                                    billRecordList.add(getBillRecordUtil);
                                }
                            }
                            // The last page is reached when the page is empty, or when it holds
                            // every matching row and fewer than limit rows. With limit 15, 7 rows
                            // and a count of 7 turn load-more off. A full 15 of 15 keeps it on,
                            // and the next empty page turns it off and shows "没有数据了", because page
                            // is now greater than 1.
                            if(getRecruitMenteesJsonUtil.getData() == null || getRecruitMenteesJsonUtil.getData().size()==0 || (getRecruitMenteesJsonUtil.getData().size()==getRecruitMenteesJsonUtil.getCount() && getRecruitMenteesJsonUtil.getData().size()!=limit) ){
                                //如果传过来的list 条数=0  或者 传过来的集合中数目和后台查询的数目相同 并且 传过来的集合数目和前台制定的数目不同 那就说明后台已经查询完表中所有的数据
                                if (refreshLayout!=null){
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                if(page > 1){
                                    ToastManager.showShortToast(BillRecordActivity.this, "没有数据了");
                                }
                            }
                             // The total amount comes from the response's ext block, not from
                             // summing the rows. It is replaced on every successful page.
                             tv_all_wages.setText(getRecruitMenteesJsonUtil.getExt().getTotalMoney()+"");

                        } else if (getRecruitMenteesJsonUtil.getCode() == -2) {//未登录
                            // -2 is treated as "not logged in": this screen closes and the login
                            // screen opens.
                            finish();
                            toClass(BillRecordActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(BillRecordActivity.this, getRecruitMenteesJsonUtil.getMsg());
                        }

                        // Runs after success and after error codes alike. A failed reload after a
                        // clear therefore shows an empty list.
                        adapterBillRecord.setList(billRecordList);
                        adapterBillRecord.notifyDataSetChanged();


                    }
                });
    }


    /**
     * 退回变更时保存信息并更新
     */
    private void return_change_info() {

        // Sends boid to the return-change endpoint, using the single-argument param builder.
        HttpRequest.postRequest(this,
                "https://api.recruit-app.example/app/billorderbackedit_async.wlt",
                RequestBodyManager.build_billorderlist_async_PostParam(boid),
                GetRecruitMenteesDataUtil.class,
                new HttpRquestInter<GetRecruitMenteesDataUtil>() {
                    @Override
                    public void onError(String err) {
                        ToastManager.showShortToast(BillRecordActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetRecruitMenteesDataUtil getRecruitMenteesDataUtil) {
                        if (getRecruitMenteesDataUtil.getCode() == AppConfig.SUCCESS) {

                            ToastManager.showLongToast(BillRecordActivity.this,"更新成功");
                            // On success the current tab is reloaded from page 1, with the list
                            // cleared first because getData appends.
                            page = 1;
                            billRecordList.clear();//清空开票记录数据
                            adapterBillRecord.notifyDataSetChanged();

                            getData();

                        } else if (getRecruitMenteesDataUtil.getCode() == -2) {//未登录
                            finish();
                            toClass(BillRecordActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(BillRecordActivity.this, getRecruitMenteesDataUtil.getMsg());
                        }


                    }
                });

    }
}
