/*
 * Lists the report categories for the ref_jid passed in, feeding BasePager a locally stored
 * category list instead of making a server request. Picking a category opens
 * ReportSelecte2Activity for a result, passing ref_jid and the category id. When that screen
 * returns result code 1, this screen returns 1 as well and closes, so a finished report unwinds
 * the chain. A header link opens ReportListActivity to show earlier reports.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class ReportSelect1Activity extends BaseActivity {

    private BasePager basePager;
    /**
     * Received from the extras and forwarded unchanged to the next screen when a row is tapped.
     */
    private int ref_jid;
    private TextView tv_my_report_list;

    @Override
    protected void setView() {
        findViewById(R.id.iv_hide).setOnClickListener(this);
        tv_my_report_list = findViewById(R.id.tv_my_report_list);
        tv_my_report_list.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                // Load-more reloads the same local list, because there is no server paging here.
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 if the extra is absent. Row click handlers read this field at tap
        // time.
        ref_jid = extras.getInt("ref_jid");

        initAdapter();

        getData();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_report_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_title,obj.optString("category"));
                String hint = obj.optString("hint");
                // setText runs only for a non-empty hint, and the next line hides the view
                // otherwise, so a recycled row never shows a stale hint.
                if (!hint.isEmpty()){
                    holder.setText(R.id.tv_content, obj.optString("hint"));
                }
                holder.getView(R.id.tv_content).setVisibility(hint.isEmpty()?View.GONE:View.VISIBLE);

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReportSelect1Activity.this, ReportSelecte2Activity.class);
                        intent.putExtra("ref_jid",ref_jid);
                        // The category's "id" becomes category_id for the next screen. A missing
                        // id gives 0 through optInt.
                        intent.putExtra("category_id", obj.optInt("id"));
                        // Request code 1 matches the check in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        basePager.setAdapter(adapter);
        basePager.resetPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();

        }else if (id == R.id.tv_my_report_list){
            startActivity(new Intent(this, ReportListActivity.class));
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1: request 1 comes from a category tap, and result 1 means a report
        // was sent. Other results, such as RESULT_CANCELED from a back press, leave this screen
        // open.
        if (requestCode==1 && resultCode==1){
            setResult(1);
            finish();
        }
    }

    private void getData() {
        // The categories come synchronously from M, not from the network.
        List<JSONObject> categoryHashOfType = M.getCategoryHashOfType(4);
        // The list's own size is passed as the count, so the count always equals the number of
        // items handed over.
        basePager.setDataList(categoryHashOfType.size(),categoryHashOfType);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_report_select1;
    }
}
