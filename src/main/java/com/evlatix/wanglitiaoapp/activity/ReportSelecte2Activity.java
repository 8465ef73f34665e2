/*
 * Shows a second-level list of report categories and passes the chosen one on to
 * ReportInputActivity. setData reads ref_jid and category_id from the launching intent, builds the
 * adapter, then fills the list from M.getCategoryHashOfTypeSubList(4, category_id). The refresh
 * layout's load-more callback runs the same fill again. Tapping a row sends ref_jid and that row's
 * own id onward with request code 1. If result 1 comes back, this screen closes with result 1 as
 * well, so the success reaches whatever opened it.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class ReportSelecte2Activity extends BaseActivity {

    private BasePager basePager;
    private TextView tv_my_report_list;
    private int ref_jid;
    private int category_id;

    @Override
    protected void setView() {
        ImageView iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_my_report_list = findViewById(R.id.tv_my_report_list);
        tv_my_report_list.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // basePager holds the RecyclerView, refresh layout, adapter and page state. setRcv_data
        // must run here before initAdapter, because initAdapter reads the view back through
        // getRcv_data.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The page argument is ignored because getData always loads the whole list in one call.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        Bundle extras = getIntent().getExtras();
        try {
            // Bundle.getInt returns 0 for a missing key. The catch only rethrows any failure as
            // unchecked, for example when getExtras() returned null.
            ref_jid = extras.getInt("ref_jid");
            category_id = extras.getInt("category_id");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        // The adapter has to exist before getData hands the pager its rows.
        initAdapter();

        getData();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_report_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                holder.setText(R.id.tv_title, item.optString("category"));
                String hint = item.optString("hint");
                if (!hint.isEmpty()) {
                    holder.setText(R.id.tv_content, item.optString("hint"));
                }
                // setText above is skipped for an empty hint, so hiding tv_content here is what
                // stops a recycled row from still showing an earlier row's hint.
                holder.getView(R.id.tv_content).setVisibility(!hint.isEmpty() ? View.VISIBLE : View.GONE);
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReportSelecte2Activity.this, ReportInputActivity.class);
                        intent.putExtra("ref_jid", ref_jid);
                        // Sends the tapped row's "id", not this screen's category_id, so the next
                        // screen gets the sub-category. optInt yields 0 if the field is absent.
                        intent.putExtra("category_id", item.optInt("id"));
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        basePager.setAdapter(adapter);
        basePager.resetPage();
    }


    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_my_report_list:
                startActivity(new Intent(ReportSelecte2Activity.this, ReportListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 举报成功返回
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    private void getData() {
        List<JSONObject> list = M.getCategoryHashOfTypeSubList(4,category_id);

        // The total count equals the list size, so the pager is told that every row is already
        // loaded.
        basePager.setDataList(list.size(), list);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_report_select2;
    }
}
