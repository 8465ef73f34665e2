/*
 * Shows the signed-in user's investment earnings for a chosen date range and arrival status, as a
 * paged list with pull-to-refresh and load-more. The user picks start and end dates, which arrive
 * through onDateSet, and may pick a status filter from a dialog. A search, refresh or load-more
 * posts page, limit, type and both dates in getData. Each returned record is converted into an
 * InvestmentPerformanceData row and appended to the shared list that the adapter displays. A short
 * last page turns load-more off, and tapping a row opens its detail screen by id.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.util.InvestmentPerformanceData;
import com.evlatix.wanglitiaoapp.activity.util.InvestmentPerformanceDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.InvestmentTypeDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资业绩
 */
public class InvestmentPerformanceActivity extends BaseAppCompatActivity implements OnDateSetListener {

    private ImageView iv_hide;
    private TextView tv_stop_time,
            tv_start_time,
            tv_start_time_msg,
            tv_stop_time_msg,
            tv_search_info,
            tv_state_data;
    /**
     * Selects which date field the next onDateSet writes: 1 writes the start date, and any other
     * value (the stop button sets 2) writes the end date.
     */
    private int onClick = 1;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<InvestmentPerformanceData, BaseViewHolder> adapterInvestmentPerformanceData;
    /**
     * The adapter is built on this same list instance, so getData appends rows here and the
     * refresh and search paths clear it.
     */
    private List<InvestmentPerformanceData> investmentPerformanceDataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index sent with each request; refresh resets it to 1 and load-more increments
     * it before fetching.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Arrival-status filter sent to the server, set from the dialog choice: 0 all, 1 not yet
     * arrived, 2 arrived.
     */
    private int type = 0;
    /**
     * Dates are kept as yyyy/MM/dd strings; while either is still empty, refresh, load-more and
     * search show a toast and send no request.
     */
    private String date_start = "";
    private String date_end = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_investment_performance;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_stop_time = findViewById(R.id.tv_stop_time);
        tv_stop_time.setOnClickListener(this);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        tv_start_time_msg = findViewById(R.id.tv_start_time_msg);
        tv_stop_time_msg = findViewById(R.id.tv_stop_time_msg);
        rcv_data = findViewById(R.id.rcv_data);
        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);
        tv_state_data = findViewById(R.id.tv_state_data);
        tv_state_data.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh and load-more indicators are closed at once rather than when the
                // response arrives. Load-more is re-enabled because an earlier short page may have
                // turned it off.
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                if (TextUtils.isEmpty(date_start)
                        || TextUtils.isEmpty(date_end)) {
                    ToastManager.showLongToast(InvestmentPerformanceActivity.this, "请选择开始时间和结束时间");
                    return;
                }
                // Starting again at page 1 with an emptied list makes the new results replace the
                // old rows instead of being appended to them.
                page = 1;
                investmentPerformanceDataList.clear();
                adapterInvestmentPerformanceData.notifyDataSetChanged();
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Same pattern as refresh: the indicators are closed before the request is sent,
                // and the next page's rows are appended to the existing list.
                refreshLayout.finishLoadMore(1);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (TextUtils.isEmpty(date_start)
                        || TextUtils.isEmpty(date_end)) {
                    ToastManager.showLongToast(InvestmentPerformanceActivity.this, "请选择开始时间和结束时间");
                    return;
                }
                page++;
                getData();
            }
        });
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
            case R.id.tv_start_time:
                // The date picker reports back through this activity's onDateSet, so the flag is
                // set first to route the picked date to the start fields.
                onClick = 1;
                DateUtil.showYearMonthDay("开始时间", InvestmentPerformanceActivity.this, InvestmentPerformanceActivity.this);
                break;
            case R.id.tv_stop_time:
                onClick = 2;
                DateUtil.showYearMonthDay("截止时间", InvestmentPerformanceActivity.this, InvestmentPerformanceActivity.this);
                break;
            case R.id.tv_state_data:
                InvestmentTypeDialog dialog = new InvestmentTypeDialog(InvestmentPerformanceActivity.this);
                dialog.show();
                dialog.setOnClickListener(new InvestmentTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Dialog positions map to the filter as 0 to all, 2 to arrived, and
                        // anything else to not arrived (1). Choosing a filter only stores it; the
                        // list reloads on the next search or refresh.
                        if (position == 2) {
                            tv_state_data.setText("已到账 V");
                            type = 2;
                        } else if (position == 0) {
                            tv_state_data.setText("全部 V");
                            type = 0;
                        } else {
                            tv_state_data.setText("未到账 V");
                            type = 1;
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });

                break;
            case R.id.tv_search_info:
                if (TextUtils.isEmpty(date_start)
                        || TextUtils.isEmpty(date_end)) {
                    ToastManager.showLongToast(InvestmentPerformanceActivity.this, "请选择开始时间和结束时间");
                    return;
                }
                // Starts again at page 1 and clears the rows so the response fills an empty list,
                // using whatever dates and filter values are current.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                investmentPerformanceDataList.clear();
                adapterInvestmentPerformanceData.notifyDataSetChanged();
                getData();
                break;
        }
    }

    @Override
    public void onDateSet(@Nullable TimePickerDialog timePickerView, long millseconds) {
        Date data = new Date(millseconds);
        // Formats the picked instant in the device's default time zone. The same string is shown
        // in two views and sent to the server as the date bound.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        String dateBirth = sf.format(data);
        if (onClick == 1) {
            tv_start_time_msg.setText(dateBirth + "");
            tv_start_time.setText(dateBirth + "");
            date_start = dateBirth;
        } else {
            tv_stop_time_msg.setText(dateBirth + "");
            tv_stop_time.setText(dateBirth + "");
            date_end = dateBirth;
        }
    }

    /**
     * Needs rcv_data to be bound first, so it runs from setData and not from setView.
     */
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(InvestmentPerformanceActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);
        adapterInvestmentPerformanceData = new BaseQuickAdapter<InvestmentPerformanceData, BaseViewHolder>(R.layout.layout_investment_performance_item, investmentPerformanceDataList) {
            @Override
            protected void convert(BaseViewHolder helper, InvestmentPerformanceData item) {
                // Each row binds prepared display strings only. All formatting and status mapping
                // happen once in getData when the rows are built.
                helper.setText(R.id.tv_data, item.getData());
                helper.setText(R.id.tv_price, item.getPrice());
                helper.setText(R.id.tv_source, item.getSource());
                helper.setText(R.id.tv_read, item.getDetail());
                helper.setText(R.id.tv_time, item.getTime());
                helper.setText(R.id.tv_state, item.getState());
                // The click listener is attached again each time a row is bound, so it always
                // captures the item currently shown in that row.
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(InvestmentPerformanceActivity.this, InvestmentDetailsActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterInvestmentPerformanceData);
    }

    private void getData() {
        // Posts the current page, limit, type and date range, and has the response parsed into
        // InvestmentPerformanceDataUtil. Success appends rows, code -2 sends the user to login,
        // and any other code shows the server message.
        HttpRequest.postRequest(InvestmentPerformanceActivity.this, "https://app.sample-host.example/app/profitlist_async.wlt", RequestBodyManager.buildInvestmentListPostParam(page, limit, type, date_start, date_end), InvestmentPerformanceDataUtil.class, new HttpRquestInter<InvestmentPerformanceDataUtil>() {
            @Override
            public void onError(String error) {
                if (page > 1) {
                    page--;
                }
                ToastManager.showShortToast(InvestmentPerformanceActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(InvestmentPerformanceDataUtil data) {
                Log.i("InvestmentPerformanceActivity", data.getCode() + "");
                if (data.getCode() == AppConfig.SUCCESS) {
                    // 返回成功
                    for (int i = 0; i < data.getData().size(); i++) {
                        InvestmentPerformanceData investmentPerformanceData = new InvestmentPerformanceData();
                        investmentPerformanceData.setId(data.getData().get(i).getId() + "");
                        String mtime = data.getData().get(i).getMtime();
                        // Only a leading yyyy-MM-dd is parsed and any trailing text is ignored. If
                        // parsing fails, the date label for that row is left unset and the row is
                        // still added.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curChatDate;
                        try {
                            curChatDate = formatter.parse(mtime);
                            // Date.getMonth() is zero-based
                            investmentPerformanceData.setData((curChatDate.getMonth() + 1) + "月" + curChatDate.getDate() + "日");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        investmentPerformanceData.setPrice(data.getData().get(i).getProfitMoney() + "");
                        // A profit level of 1 is labeled a direct referral (直推); every other level
                        // is labeled indirect (间推).
                        if (data.getData().get(i).getProfitLevel() == 1) {
                            investmentPerformanceData.setSource("直推");
                        } else {
                            investmentPerformanceData.setSource("间推");
                        }
                        investmentPerformanceData.setDetail("查看");
                        investmentPerformanceData.setTime(data.getData().get(i).getStatusMtime() + "");
                        int status = data.getData().get(i).getStatus();
                        // Statuses 0, 1 and 2 get their own labels; any other value, including
                        // unexpected ones, falls through to settled (已结算).
                        if (status == 0) {
                            investmentPerformanceData.setState("未确认");
                        } else if (status == 1) {
                            investmentPerformanceData.setState("账务已确认");
                        } else if (status == 2) {
                            investmentPerformanceData.setState("待到账");
                        } else {
                            investmentPerformanceData.setState("已结算");
                        }
                        investmentPerformanceDataList.add(investmentPerformanceData);
                    }
                    adapterInvestmentPerformanceData.setList(investmentPerformanceDataList);
                    adapterInvestmentPerformanceData.notifyDataSetChanged();
                    Toast.makeText(InvestmentPerformanceActivity.this, "查询成功", Toast.LENGTH_SHORT).show();
                    // Ends paging when a page is empty or holds fewer rows than a full page. With
                    // limit 10, a 7-row reply disables load-more. A 10-row reply leaves load-more
                    // on, and if it was the last page the next page comes back empty.
                    if (data.getData().size() == 0 || data.getData().size() < limit) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // On the first page an empty result gives no "no more data" message; that
                        // message appears only when paging past the first page.
                        if (page > 1) {
                            ToastManager.showShortToast(InvestmentPerformanceActivity.this, "没有数据了");
                        }
                    }
                } else if (data.getCode() == -2) {
                    finish();
                    Intent intent = new Intent(InvestmentPerformanceActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastManager.showLongToast(InvestmentPerformanceActivity.this, data.getMsg());
                }
            }
        });
    }
}
