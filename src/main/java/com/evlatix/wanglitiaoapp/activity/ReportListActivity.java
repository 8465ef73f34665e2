/*
 * Shows the user's submitted reports as a paged list. setView wires BasePager to the list and the
 * refresh layout. setData installs the adapter, resets the page and loads the first page, and each
 * load-more from the refresh layout calls getData again. getData sends BasePager's current page
 * and limit and hands the reply to HttpRequestPager along with basePager. Tapping a row opens
 * ReportDetailActivity with that row's JSON.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportListActivity extends BaseActivity {

    /**
     * Shared paging state. setView must create it before setData, because initAdapter reads its
     * list view and page.
     */
    private BasePager basePager;

    @Override protected void setView() {
        findViewById(R.id.iv_hide).setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            // The page argument is ignored. getData reads the current page from basePager instead.
            @Override public void apply(int page) {
                getData();
            }
        });
    }

    @Override protected void setData() {
        initAdapter();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_report_list_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                int category_id = obj.optInt("category_id");
                String categoryName = M.getCategoryName(category_id);
                String parentCategoryName = M.getParentCategoryName(category_id);
                // The title is built the same way as on the detail screen: parent and child
                // category names joined by a dash.
                holder.setText(R.id.tv_title,parentCategoryName+"-"+categoryName);

                holder.setText(R.id.tv_mtime,obj.optString("mtime"));

                String content = obj.optString("content");
                // The preview is cut to the first 60 characters, so a 75-character report shows
                // only its first 60 here. The full text is on the detail screen.
                if (content.length()>60) {
                    content = content.substring(0, 60);
                }
                holder.setText(R.id.tv_content,content);

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(ReportListActivity.this, ReportDetailActivity.class);
                        // The whole row object is sent as a JSON string, and ReportDetailActivity
                        // parses it back under the same "data" key.
                        intent.putExtra("data", obj.toString());
                        startActivity(intent);
                    }
                });
            }
        };

        basePager.setAdapter(adapter);
        // The page is reset before the first request so that the first load starts from
        // BasePager's initial page.
        basePager.resetPage();

        getData();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide){
            finish();
        }
    }

    private void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        // HttpRequestPager gets this activity and basePager, the same paging state that the page
        // and limit were just read from.
        HttpRequest.getRequetPager(this, "https://api.sample.example/app/reportlist_async.wlt", map, new HttpRequestPager(this, basePager));
    }

    @Override protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override protected int setLayout() {
        return R.layout.activity_report_record;
    }
}
