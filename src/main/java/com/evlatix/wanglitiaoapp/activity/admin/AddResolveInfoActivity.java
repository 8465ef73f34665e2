/*
 * Lets a user find people and attach one to a job, as helper type 1 or type 2 depending on the
 * "type" extra; "job_id" names the job. Two lists share one row layout: rcv_data shows the default
 * history list, loaded on open, refresh and load-more, and rcv_data1 shows keyword search results.
 * getData picks the endpoint from search_click, appends the response rows to the matching backing
 * list and rebinds both adapters. Tapping a row's select label stores its mid in helper_mid and
 * calls add_data, which sends helper_type, helper_mid and job_id and reloads the history list on
 * success.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.RoundImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加解答顾问/督导
 */
public class AddResolveInfoActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_info_title,tv_search_info;
    private RecyclerView rcv_data, rcv_data1;
    private ClearEditText ct_msg_title;
    private SmartRefreshLayout refreshLayout;
      /**
       * adapterResolve renders findAgenthistoryDataList (history) in rcv_data; adapterResolve1
       * renders findAgenthistoryDataList1 (search results) in rcv_data1.
       */
      private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterResolve,adapterResolve1;
     /**
      * getData only ever appends to these lists, so each caller clears the right list before a
      * fresh load.
      */
     private List<JSONObject> findAgenthistoryDataList=new ArrayList<>(),findAgenthistoryDataList1=new ArrayList<>();
    /**
     * Sent as from_ref_id on lookups and as job_id when adding; it stays 0 if the extra is
     * missing.
     */
    private int job_id=0;
    /**
     * search_click is a one-shot flag: 1 routes the next getData to the search endpoint, 2 to
     * history, and every response sets it back to 2. page and limit page the history; page also
     * decides whether to show the no-more-data toast. helper_mid holds the row picked for
     * add_data.
     */
    private int search_click=2,open_type=1,page=1,limit=550,helper_mid,helper_type=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_resolve_info;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_info_title = findViewById(R.id.tv_info_title);
        ct_msg_title = findViewById(R.id.ct_input_msg);
        rcv_data = findViewById(R.id.rcv_data);
        refreshLayout = findViewById(R.id.refreshLayout);
         tv_search_info=findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);
        rcv_data1 = findViewById(R.id.rcv_data1);
        try{
            // getExtras() is null when the activity starts without extras; the catch swallows
            // that, so helper_type stays 1, job_id 0, and the title and hint keep their layout
            // values. A missing "type" key reads as 0 and takes the else branch (helper_type 2).
            open_type=getIntent().getExtras().getInt("type");
            job_id=getIntent().getExtras().getInt("job_id");
            if (open_type==1){
                tv_info_title.setText("添加解答顾问");
                ct_msg_title.setHint("请输入顾问姓名或电话");
                helper_type=1;
            }else{
                tv_info_title.setText("添加督导");
                ct_msg_title.setHint("请输入督导姓名或电话");
                helper_type=2;
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void setData() {
        // Both adapters must exist before the first getData, because its response callback calls
        // setList on both.
        initAdapter();
        initAdapter1();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A refresh restarts at page 1, clears only the history list and reloads it. Loading more
        // is re-enabled because an earlier short response may have turned it off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                findAgenthistoryDataList.clear();
                getData("");
            }
        });
        // Loading more increments page and fetches the history endpoint again, appending to the
        // existing rows.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                page += 1;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getData("");
            }
        });
          // Initial load: search_click is still 2, so this fetches the history list.
          getData("");


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_hide) {
            finish();
        }else if (id==R.id.tv_search_info){
            // Empty input is rejected with a toast. Otherwise only the search list is emptied and
            // search_click is set to 1, so just this request goes to the search endpoint.
            String search_data = ct_msg_title.getText().toString();
            if (TextUtils.isEmpty(search_data)) {
                ToastManager.showShortToast(this, "搜索内容错误");
                return;
            }
            findAgenthistoryDataList1.clear();
            search_click=1;
            getData(search_data);
        }
    }
     /**
      * Sets rcv_data up as a vertical list with zero item spacing and binds history rows to it.
      */
     private void initAdapter(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        adapterResolve = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_agenthistory_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                helper.setText(R.id.tv_name, obj.optString("name"));
                helper.setText(R.id.tv_content2, obj.optString("post_desc"));
                // is_added == 1 only changes the label text; the click listener below is attached
                // either way.
                if (obj.optInt("is_added") == 1) {
                    helper.setText(R.id.tv_select_data, "已添加");
                }else{
                    helper.setText(R.id.tv_select_data, "选择");
                }
                 RoundImageView rv_img = helper.getView(R.id.rv_img);
                // sex == 1 picks the male placeholder and error image. Any other value, including
                // a missing field (optInt gives 0), gets the female one.
                if (obj.optInt("sex") == 1) {
                    Glide.with(getContext()).load("https://app.jobsite.example/" + obj.optString("icon"))
                            .error(R.mipmap.male_icon)
                            .placeholder(R.mipmap.male_icon).into(rv_img);
                } else {
                    Glide.with(getContext()).load("https://app.jobsite.example/" + obj.optString("icon"))
                            .error(R.mipmap.female_icon)
                            .placeholder(R.mipmap.female_icon).into(rv_img);
                }
                // The listener is set again on every bind, so a recycled row always acts on its
                // current obj. The chosen mid goes into the shared helper_mid field, which
                // add_data reads.
                helper.getView(R.id.tv_select_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper_mid=obj.optInt("mid");
                        add_data();
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterResolve);
    }
    /**
     * Same binding as initAdapter, but for search results in rcv_data1.
     */
    private void initAdapter1(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data1);
        recyManager.setItemDecoration(rcv_data1, 0, 0, 0, 0);
        adapterResolve1 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_agenthistory_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                helper.setText(R.id.tv_name, obj.optString("name"));
                helper.setText(R.id.tv_content2, obj.optString("post_desc"));
                if (obj.optInt("is_added") == 1) {
                    helper.setText(R.id.tv_select_data, "已添加");
                }else{
                    helper.setText(R.id.tv_select_data, "选择");
                }
                RoundImageView rv_img = helper.getView(R.id.rv_img);
                if (obj.optInt("sex") == 1) {
                    Glide.with(getContext()).load("https://app.jobsite.example/" + obj.optString("icon"))
                            .error(R.mipmap.male_icon)
                            .placeholder(R.mipmap.male_icon).into(rv_img);
                } else {
                    Glide.with(getContext()).load("https://app.jobsite.example/" + obj.optString("icon"))
                            .error(R.mipmap.female_icon)
                            .placeholder(R.mipmap.female_icon).into(rv_img);
                }
                helper.getView(R.id.tv_select_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper_mid=obj.optInt("mid");
                        add_data();
                    }
                });
            }
        };
        rcv_data1.setAdapter(adapterResolve1);
    }
    private void getData(String search_data) {
        String URL_OFFLINE_INDEX;
        // The search URL carries the keyword escaped with Uri.encode, plus helper_type and job_id.
        // The history URL carries page, limit, helper_type and job_id. The map stays empty, so
        // every parameter travels in the query string.
        if (search_click == 1) {
            //其它的搜索
            URL_OFFLINE_INDEX = "https://app.jobsite.example/app/findagent_outside_async.wlt?where=" + Uri.encode(search_data) + "&from_type="+helper_type+"&from_ref_id=" + job_id;
        } else {
            //默认数据
            URL_OFFLINE_INDEX = "https://app.jobsite.example/app/findagenthistory_async.wlt?page=" + page + "&limit=" + limit + "&from_type=" + helper_type + "&from_ref_id=" + job_id;
        }
        Map<String, Object> map = new HashMap<>();
        final int request_click = search_click;
        HttpRequest.getRequetsNew(this, URL_OFFLINE_INDEX, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject jsonObject) {
                // On success each row is appended to the list chosen by search_click at the moment
                // the request was sent.
                if (code == AppConfig.SUCCESS) {
                    for (int i1 = 0; i1 < data.length(); i1++) {
                        JSONObject jsonObject1 = data.optJSONObject(i1);
                        if (request_click==2){
                            findAgenthistoryDataList.add(jsonObject1);
                        }else{
                            findAgenthistoryDataList1.add(jsonObject1);
                        }
                    }
                    // Load-more stops when the response is empty, or when its length equals the
                    // reported count and is not exactly limit. Example: 12 rows with a count of 12
                    // disable load-more, while 550 rows with a count of 550 leave it enabled.
                    if (data.length() == 0 || (data.length() == count && data.length() != limit)) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (page > 1) {
                            ToastManager.showShortToast(AddResolveInfoActivity.this, "没有数据了");
                        }
                    }
                } else if (code == -5) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    if (page > 1) {
                        ToastManager.showShortToast(AddResolveInfoActivity.this, "没有数据了");
                    }
                } else {
                    ToastManager.showLongToast(AddResolveInfoActivity.this, msg);
                }
                // This runs after every response, success or not, so later refresh and load-more
                // requests go to the history endpoint. Both adapters are then rebound to their
                // current lists.
                search_click=2;
                adapterResolve.setList(findAgenthistoryDataList);
                adapterResolve.notifyDataSetChanged();
                adapterResolve1.setList(findAgenthistoryDataList1);
                adapterResolve1.notifyDataSetChanged();
            }
        });

    }
    /**
     * Sends the helper picked from the tapped row, with helper_type and job_id. On success the
     * history list is cleared and reloaded so its rows match the server; the search list is left
     * unchanged.
     */
    private void add_data() {
        Map<String, Object> map = new HashMap<>();
        map.put("helper_type", helper_type);
        map.put("helper_mid", helper_mid);
        map.put("job_id",job_id);
        HttpRequest.getRequetsNew(this, "https://app.jobsite.example/app/jobhelperadd_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(AddResolveInfoActivity.this, "添加成功");
                    findAgenthistoryDataList.clear();
                    page = 1;
                    getData("");
                } else {
                    ToastManager.showLongToast(AddResolveInfoActivity.this, msg);
                }
            }
        });
    }

}
