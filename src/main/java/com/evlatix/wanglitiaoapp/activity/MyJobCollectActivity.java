/*
 * Lists the user's collected jobs in a paged, pull-to-refresh list. setView wires the RecyclerView
 * and SmartRefreshLayout into a BasePager whose load-more callback calls getData, and setData then
 * builds the adapter and requests the first page. Each request sends the pager's current page and
 * limit, and when the HttpRequestPager callback runs, either the list or a no-data tip is shown
 * depending on whether the pager holds any rows.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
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

public class MyJobCollectActivity extends BaseActivity {
    private ImageView iv_hide;

    /**
     * Shared paging state: the list view, refresh layout, adapter, page number and loaded rows are
     * all read from here by getData and its callback.
     */
    private BasePager basePager;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_jobcollection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int currentPage) {
                // currentPage is not passed on; getData reads the page from basePager instead.
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        iniAdapter1();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_hide) {
            finish();
        }
    }

    private void iniAdapter1() {
        RecyManager recyManager = new RecyManager();
        // Vertical layout with zero item spacing on all four sides.
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);

        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {

            @Override
            protected void convert(BaseViewHolder holder, JSONObject dataItem) {
                // Each row's JSON object is handed with its holder to JobUtil.JobViewHolder for
                // binding.
                JobUtil.JobViewHolder(MyJobCollectActivity.this, holder, dataItem);
            }
        };

        // The adapter is attached before resetPage and the first getData, so rows from the first
        // response have an adapter to go into.
        basePager.setAdapter(adapter);

        basePager.resetPage();
        getData();
    }



    private void getData(){
        // A fresh map per request holding only page and limit, both read from basePager at call
        // time.
        Map<String,Object> queryTemp = new HashMap<>();
        queryTemp.put("page", basePager.getPage());
        queryTemp.put("limit", basePager.getLimit());
        HttpRequest.getRequetPager(this, "https://app.jobboard.example/app/jobcollectionlist_async.wlt", queryTemp, new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int pageFlag) {
                List<JSONObject> dataList = basePager.getDataList();
                TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                // An empty row list shows the tip and hides the whole refresh layout; any rows
                // hide the tip and show the list again.
                tv_tips_no_data.setVisibility(dataList.isEmpty()?View.VISIBLE:View.GONE);
                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
            }
        }));
    }
}
