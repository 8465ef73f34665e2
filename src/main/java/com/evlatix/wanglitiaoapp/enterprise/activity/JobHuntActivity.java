/*
 * Shows a paged, pull-to-refresh list of job-hunt entries and fetches it again whenever the
 * category, sort tab, region, filter or keyword changes. setView wires every tab and filter view
 * to onClick and builds a BasePager whose load-more callback calls getData. setData then installs
 * the row adapter and asks for the first page. Each change writes to the shared fields
 * (category_id, condition, filter_work_cateids, queryFilter), resets the pager and calls getData,
 * which folds them all, plus the typed keyword, into one paged POST. Region and filter choices
 * come back through onActivityResult from CityDataActivity and JobFilterActivity.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.CityDataActivity;
import com.evlatix.wanglitiaoapp.activity.JobFilterActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.JobHuntListDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JobHuntActivity extends BaseActivity {
    private TextView tv_recommend, tv_nearby,
            tv_newest,
            tv_adress, tv_select, tv_search_info;
    private TextView tv_post_type;
    private TextView tv_filter_zone;
    private TextView tv_filter_select;
    private ClearEditText ct_input_msg;
    private BasePager basePager;
    private JobHuntListDialog dialog;

    //求职类型
    private int category_id = 0;
    //排序 1 推荐;2 附近;3 最新发布
    private int condition = 1;
    /**
     * Sent as the request's "type" only while category_id is 0, and passed to JobFilterActivity.
     * Nothing in this class changes it, so it stays 1.
     */
    private int type = 1;
    /**
     * Region ids picked in CityDataActivity. They are sent back there as the current selection,
     * with at most 5 allowed, and are shared by reference with queryFilter.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>();
    /**
     * Holds the filter choices and the keyword. Its toQueryMap output is merged into every list
     * request and also seeds JobFilterActivity.
     */
    private JobUtil.QueryFilter queryFilter = new JobUtil.QueryFilter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {

        tv_recommend = findViewById(R.id.tv_recommend);
        tv_recommend.setOnClickListener(this);
        tv_nearby = findViewById(R.id.tv_nearby);
        tv_nearby.setOnClickListener(this);
        tv_newest = findViewById(R.id.tv_newest);
        tv_newest.setOnClickListener(this);


        tv_adress = findViewById(R.id.tv_filter_zone);
        tv_adress.setOnClickListener(this);
        tv_select = findViewById(R.id.tv_filter_select);
        tv_select.setOnClickListener(this);
        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);
        tv_post_type = findViewById(R.id.tv_post_type);
        tv_post_type.setOnClickListener(this);
        tv_filter_zone = findViewById(R.id.tv_filter_zone);
        tv_filter_zone.setOnClickListener(this);
        tv_filter_select = findViewById(R.id.tv_filter_select);
        tv_filter_select.setOnClickListener(this);
        ct_input_msg = findViewById(R.id.ct_input_msg);
        ct_input_msg.setOnClickListener(this);
        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The page argument is ignored, because getData reads the current page straight from
        // basePager.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 111 and 222 first close and drop any category dialog that is
        // still open. Only a resultCode of 1 is acted on.
        if (requestCode == 111 || requestCode == 222) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (resultCode == 1) {
                Bundle bundle = data.getExtras();
                List<Integer> selectedItems = (List<Integer>) bundle.getSerializable("selectedItems2");
                // Only the first selected id becomes the category. An empty list keeps the current
                // category, but the list is still reset and reloaded.
                if (!selectedItems.isEmpty()) {
                    int id = selectedItems.get(0);
                    String name = M.getCategoryName(id);
                    setTopTitleShow(id, name);
                }
                basePager.resetPage();
                getData();
            }
        }
        // Only data is checked, not resultCode, so any result that carries an intent replaces the
        // filter. selected_data is kept so the next JobFilterActivity launch can show the same
        // choices.
        if (requestCode == IntentRequestCode.JobFilter && data != null) {
            Bundle bundle = data.getExtras();
            queryFilter.setData((Map<String, Object>) bundle.getSerializable("data"));
            queryFilter.selected_data = (Map<String, Integer>) bundle.getSerializable("selected_data");
            // Gray when no filter is set and black when at least one is, so the label shows
            // whether filtering is active.
            tv_filter_select.setTextColor(getResources().getColor(queryFilter.isNoSelectedSome()? R.color.gray2:R.color.black));
            basePager.resetPage();
            getData();
        }
        if (requestCode == IntentRequestCode.CityType && data != null) {
            Bundle bundle = data.getExtras();
            // Replaces the region list as a whole. queryFilter is given the same list, so the next
            // toQueryMap includes it.
            filter_work_cateids = (List<Integer>) bundle.getSerializable("selectedItems2");
            tv_filter_zone.setTextColor(getResources().getColor(!filter_work_cateids.isEmpty()? R.color.black:R.color.gray2));
            queryFilter.filter_work_cateids = this.filter_work_cateids;
            basePager.resetPage();
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_post_type) {
            // The dialog is kept in a field so onActivityResult can dismiss it. Picking a row
            // calls setTopTitleShow, which stores the id and reloads.
            dialog = new JobHuntListDialog(this);
            dialog.show();
            dialog.setOnClickListener((categoryId, title) -> {
                setTopTitleShow(categoryId, title);
            });
        } else if (id == R.id.tv_filter_zone) {
            Intent intent = new Intent(this, CityDataActivity.class);
            intent.putExtra("open_type", 2);
            intent.putExtra("maxSelectedNum", 5);
            intent.putExtra("data", (Serializable) filter_work_cateids);
            startActivityForResult(intent, IntentRequestCode.CityType);
        } else if (id == R.id.tv_filter_select) {
            Intent intent = new Intent(this, JobFilterActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("data", (Serializable) queryFilter.toQueryMap());
            intent.putExtra("selected_data", (Serializable) queryFilter.selected_data);
            startActivityForResult(intent, IntentRequestCode.JobFilter);
        } else if (id == R.id.tv_search_info) {
            // The search button only restarts paging. The keyword itself is read from the input
            // inside getData.
            basePager.resetPage();
            getData();
        } else if (id == R.id.ct_input_msg) {
            // onResume leaves the input non-focusable, so the first tap has to turn focus back on
            // before typing works.
            ct_input_msg.setFocusable(true);
            ct_input_msg.setFocusableInTouchMode(true);
        } else if (id == R.id.tv_recommend || id == R.id.tv_nearby || id == R.id.tv_newest) {

            // All three sort tabs are reset to the plain color first, so exactly one tab shows
            // main_color after the branch below.
            tv_recommend.setTextColor(getResources().getColor(R.color.txt));
            tv_nearby.setTextColor(getResources().getColor(R.color.txt));
            tv_newest.setTextColor(getResources().getColor(R.color.txt));
            if (id == R.id.tv_recommend) {

                tv_recommend.setTextColor(getResources().getColor(R.color.main_color));
                condition = 1;
            } else if (id == R.id.tv_nearby) {

                tv_nearby.setTextColor(getResources().getColor(R.color.main_color));
                condition = 2;
            } else if (id == R.id.tv_newest) {

                tv_newest.setTextColor(getResources().getColor(R.color.main_color));
                condition = 3;
            }
            basePager.resetPage();
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the search box cannot take focus until it is
        // tapped again.
        ct_input_msg.setFocusable(false);
        ct_input_msg.setFocusableInTouchMode(false);
    }

    /**
     * Must run after setView, since it uses the RecyclerView that setView handed to basePager.
     * Each JSONObject row is rendered by JobUtil.huntBaseViewHolder.
     */
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_job_hunt_data_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                JobUtil.huntBaseViewHolder(JobHuntActivity.this,helper,item);
            }
        };
        basePager.setAdapter(adapter);
        basePager.resetPage();
        getData();
    }

    /**
     * Stores the category that getData sends and shows its title on the type button, then reloads
     * from the first page.
     */
    private void setTopTitleShow(int id, String title) {
        category_id = id;
        tv_post_type.setText(title);
        basePager.resetPage();
        getData();
    }


    /**
     * Builds the request from the current state, for example category_id 7 and condition 2 gives
     * type 0, category_id 7, condition 2, the filter entries, page and limit. Filter entries are
     * added after the fixed keys, so a key with the same name from toQueryMap would replace them.
     * page and limit are added last, so they always win.
     */
    private void getData() {
        String keyword = ct_input_msg.getText().toString();
        queryFilter.keyword = keyword;
        Map<String, Object> map = new HashMap<>();
        // A chosen category switches type to 0. With no category (id 0) the field type is sent,
        // for example 1.
        map.put("type",category_id > 0? 0:type);
        map.put("category_id",category_id);
        map.put("condition",condition);
        map.putAll(queryFilter.toQueryMap());
        map.put("page",basePager.getPage());
        map.put("limit",basePager.getLimit());
        HttpRequest.postRequestPager(JobHuntActivity.this, "https://app.recruit.example/app/jobhuntresumelist_async.wlt", map, new HttpRequestPager(JobHuntActivity.this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int dataCount) {
                List<JSONObject> list = basePager.getDataList();
                // Runs after each response. An empty data list shows the no-data tip and hides the
                // refresh layout; any rows reverse this.
                findViewById(R.id.tv_tips_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                findViewById(R.id.refreshLayout).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));
    }


    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_job_hunt;
    }
}
