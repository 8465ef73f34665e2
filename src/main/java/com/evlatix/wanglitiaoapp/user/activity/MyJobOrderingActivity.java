/*
 * Shows the user's job orders under four status tabs. Each tab maps to an order_status query
 * value: tab 1 to 10, 2 to 20, 3 to 30 and 4 to 34. setData reads the starting tab from the
 * intent's "type" extra, highlights it, then builds the adapter and loads the first page. Tapping
 * a tab re-highlights it, switches the status and reloads from a reset page. BasePager, created in
 * setView, keeps the page, rows and views shared by getData and the load-more callback. On the
 * status-34 tab, rows whose own order_status is 30 also show payment labels.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyJobOrderingActivity extends BaseActivity {
    private ImageView iv_hide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_job_order;
    }

    /**
     * 设置控件
     */
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_already_application = findViewById(R.id.tv_already_application);
        tv_already_application.setOnClickListener(this);
        tv_already_interview = findViewById(R.id.tv_already_interview);
        tv_already_interview.setOnClickListener(this);
        tv_already_post = findViewById(R.id.tv_already_post);
        tv_already_post.setOnClickListener(this);
        tv_already_account = findViewById(R.id.tv_already_account);
        tv_already_account.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // The page argument is ignored: getData reads basePager's current page, so load-more, the
        // first load and tab reloads all use one request path.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });

    }

    /**
     * 装载数据
     */
    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();

        // Any exception here is swallowed. A missing extras bundle fails at getInt, before any
        // color is set, leaving the layout colors and query_order_status at 10.
        try {
            int type = bundle.getInt("type");
            // All four tabs are reset to the plain color first, so only the selected one ends up
            // highlighted.
            tv_already_application.setTextColor(getResources().getColor(R.color.txt));
            tv_already_interview.setTextColor(getResources().getColor(R.color.txt));
            tv_already_post.setTextColor(getResources().getColor(R.color.txt));
            tv_already_account.setTextColor(getResources().getColor(R.color.txt));
            // A type outside 1–4 matches no case; for example, a missing key gives 0, all tabs
            // stay plain and the status stays 10.
            switch (type) {
                case 1: {
                    this.query_order_status = 10;
                    tv_already_application.setTextColor(getResources().getColor(R.color.main_color));

                    break;
                }
                case 2: {
                    this.query_order_status = 20;
                    tv_already_interview.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                }
                case 3: {
                    this.query_order_status = 30;
                    tv_already_post.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                }
                case 4: {
                    this.query_order_status = 34;
                    tv_already_account.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                }
            }
        } catch (Exception e) {

        }

        iniAdapter1();
    }

    private TextView tv_already_application;
    private TextView tv_already_interview;
    private TextView tv_already_post;
    private TextView tv_already_account;

    private int open_type = 1;

    /**
     * view  单击事件处理
     *
     * @param v view to click
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Colors are reset on every click, before the branch picks which tab to highlight.
        tv_already_application.setTextColor(getResources().getColor(R.color.txt));
        tv_already_interview.setTextColor(getResources().getColor(R.color.txt));
        tv_already_post.setTextColor(getResources().getColor(R.color.txt));
        tv_already_account.setTextColor(getResources().getColor(R.color.txt));
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_already_application) {
            tv_already_application.setTextColor(getResources().getColor(R.color.main_color));
            open_type = 1;
            query_order_status = 10;

        } else if (id == R.id.tv_already_interview) {
            tv_already_interview.setTextColor(getResources().getColor(R.color.main_color));
            open_type = 2;
            query_order_status = 20;

        } else if (id == R.id.tv_already_post) {
            tv_already_post.setTextColor(getResources().getColor(R.color.main_color));
            open_type = 3;
            query_order_status = 30;

        } else if (id == R.id.tv_already_account) {
            tv_already_account.setTextColor(getResources().getColor(R.color.main_color));
            open_type = 4;
            query_order_status = 34;
        }
        // The page is reset before loading, so a tab switch fetches the new status from the
        // pager's starting page instead of continuing the previous tab's paging.
        basePager.resetPage();
        getData();
    }

    private BasePager basePager;

    private void iniAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);

        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_part_time_job_order_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(MyJobOrderingActivity.this, holder, item);
                holder.getView(R.id.view_line).setVisibility(View.GONE);

                int type = item.optInt("type");
                String order_mtime = item.optString("order_mtime");
                int order_status = item.optInt("order_status");
                String statusstr = JobUtil.JobOrderStatus(order_status);

                holder.setText(R.id.tv_job_type, type == 1 ? "全职" : "兼职");
                holder.setText(R.id.tv_job_order_mtime, order_mtime);
                holder.setText(R.id.tv_job_order_status, statusstr);

                // Of the values this class sets (10, 20, 30, 34), only 34 falls in 32–36. For
                // example, on tab 4 a row with order_status 30 shows its pay info, while on tab 3
                // (query 30) the same kind of row hides it.
                if (query_order_status >= 32 && query_order_status <= 36 && order_status == 30) {
                    holder.getView(R.id.llt_pay_info).setVisibility(View.VISIBLE);
                    // Label strings come from JobUtil.getBillTypeName for this row, and the
                    // provider shows each string unchanged.
                    List<String> datas = JobUtil.getBillTypeName(item);

                    LabelsView labels_paystatus = holder.getView(R.id.labels_paystatus);
                    labels_paystatus.setLabels(datas, new LabelsView.LabelTextProvider<String>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, String str) {
                            return str;
                        }
                    });
                } else {
                    // The explicit GONE is needed because RecyclerView reuses row views; a reused
                    // row that once showed pay info would otherwise keep showing it.
                    holder.getView(R.id.llt_pay_info).setVisibility(View.GONE);

                }
            }
        };
        basePager.setAdapter(baseQuickAdapter);
        basePager.resetPage();
        getData();
    }

    /**
     * Starts at 10, the first tab, when the intent gives no valid type. It is written by setData
     * and onClick and read by both getData and the adapter's pay-info check.
     */
    private int query_order_status = 10;

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        map.put("order_status", query_order_status);

        HttpRequest.getRequetPager(this, "https://app.example/app/myordering_async.wlt", map, new HttpRequestPager(MyJobOrderingActivity.this,
                basePager,
                new HttpRequestPager.Callback() {
                    @Override
                    public void apply(int code) {
                        List<JSONObject> dataList = basePager.getDataList();
                        // An empty result shows the no-data tip and hides the refresh layout; a
                        // non-empty one does the reverse.
                        findViewById(R.id.tv_tips_no_data).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        findViewById(R.id.refreshLayout).setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }));
    }
}
