/*
 * Lists the user's job orders filtered on a fixed order status of 32, in a paged pull-to-refresh
 * list. setView creates a BasePager around the RecyclerView and the refresh layout, and its
 * load-more callback calls getData. setData builds the adapter, attaches it, resets the page and
 * loads. Each request sends page, limit and status, and the pager callback switches between the
 * list and a no-data tip depending on whether the pager's collected rows are empty. Rows render
 * common job fields through JobUtil, plus type, order time and status text.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

public class MyJobOrderedActivity extends BaseActivity {
    private ImageView iv_hide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_employment_record;
    }

    /**
     * 设置控件
     */
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // Shared state for this screen: it holds the list view, adapter, current page and
        // collected rows that getData and the callback read.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The page argument is ignored because getData reads the current page from basePager.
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
        iniAdapter1();
    }


    /**
     * view  单击事件处理
     *
     * @param v view to click
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        }
    }

    private BasePager basePager;

    private void iniAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        // Zero spacing on all four sides.
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);

        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_part_time_job_order_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(MyJobOrderedActivity.this, holder, item);
                // Hides the divider from the shared row layout.
                holder.getView(R.id.view_line).setVisibility(View.GONE);

                int type = item.optInt("type");
                String order_mtime = item.optString("order_mtime");
                int order_status = item.optInt("order_status");
                String statusstr = JobUtil.JobOrderStatus(order_status);

                // type 1 shows "全职"; any other value, including 0 when the key is missing, shows
                // "兼职".
                holder.setText(R.id.tv_job_type, type == 1 ? "全职" : "兼职");
                holder.setText(R.id.tv_job_order_mtime, order_mtime);
                holder.setText(R.id.tv_job_order_status, statusstr);
            }
        };
        basePager.setAdapter(baseQuickAdapter);
        // The page is reset before the first request so it asks for the pager's starting page.
        basePager.resetPage();
        getData();
    }

    /**
     * Never reassigned in this class, so every request filters on 32.
     */
    private int order_status = 32;

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        map.put("order_status", order_status);

        HttpRequest.getRequetPager(this, "https://app.example/app/myordered_async.wlt", map, new HttpRequestPager(MyJobOrderedActivity.this,
                basePager,
                new HttpRequestPager.Callback() {
                    @Override
                    public void apply(int code) {
                        List<JSONObject> dataList = basePager.getDataList();
                        // The tip and the list toggle in opposite directions: an empty result
                        // shows the tip and hides the refresh layout, and a non-empty one does the
                        // reverse.
                        findViewById(R.id.tv_tips_no_data).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        findViewById(R.id.refreshLayout).setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }));
    }
}
