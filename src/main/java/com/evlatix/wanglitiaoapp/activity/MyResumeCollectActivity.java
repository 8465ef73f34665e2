/*
 * Lists the user's collected resumes in a paged, pull-to-refresh list. setView wires the
 * RecyclerView and SmartRefreshLayout into a BasePager whose load-more callback calls getData, and
 * setData builds the adapter and requests the first page. Each request sends the pager's current
 * page and limit, and when the HttpRequestPager callback runs, the list or a no-data tip is shown
 * depending on whether any rows are loaded. A result code of 1 from an activity started here
 * resets the pager and reloads.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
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

public class MyResumeCollectActivity extends BaseActivity {
    private ImageView iv_hide;

    /**
     * Shared paging state: list view, refresh layout, adapter, page number and loaded rows, read
     * by getData, its callback and onActivityResult.
     */
    private BasePager basePager;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_resumecollection;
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
                // currentPage is ignored; getData takes the page from basePager.
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        iniAdapter1();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload, and any other code leaves the list as it is;
        // resetPage runs first so getData sends the reset page number rather than the current one.
        if(resultCode==1){
            basePager.resetPage();
            getData();
        }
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
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        // Vertical layout with zero item spacing on every side.
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);

        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_job_hunt_data_item) {

            @Override
            protected void convert(BaseViewHolder holder, JSONObject dataItem) {
                // Each row's JSON object goes with its holder to JobUtil.huntBaseViewHolder for
                // binding the resume item layout.
                JobUtil.huntBaseViewHolder(MyResumeCollectActivity.this, holder, dataItem);
            }
        };

        // The adapter is attached before the pager is reset and the first page requested, so rows
        // from the first response have an adapter to go into.
        basePager.setAdapter(adapter);

        basePager.resetPage();
        getData();

    }

    private void getData(){
        Map<String,Object> queryTemp = new HashMap<>();
        // Page and limit come from basePager at call time, so a reset or load-more changes what
        // the next request asks for.
        queryTemp.put("page", basePager.getPage());
        queryTemp.put("limit", basePager.getLimit());
        HttpRequest.getRequetPager(this, "https://app.jobboard.example/app/resumecollectionlist_async.wlt", queryTemp, new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int pageFlag) {
                List<JSONObject> dataList = basePager.getDataList();
                TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                // No rows shows the tip and hides the refresh layout; any rows reverse both.
                tv_tips_no_data.setVisibility(dataList.isEmpty()?View.VISIBLE:View.GONE);
                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
            }
        }));
    }

}
