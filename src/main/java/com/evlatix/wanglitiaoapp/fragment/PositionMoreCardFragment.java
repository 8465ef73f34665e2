/*
 * Shows one job category as a pull-to-refresh list of job cards and fetches its rows page by page
 * from the server. A factory sets the tab position, tab type, category id and title into fields
 * and an arguments Bundle.
 * The view step finds the widgets, and the data step builds the adapter and wires the refresh and
 * load-more gestures. Both gestures change the shared page counter and call getData, whose
 * response fills the adapter's list, adding later pages to the end. A bus event with a matching position and type also starts
 * again from page 1.
 */
package com.evlatix.wanglitiaoapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseFragment;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;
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

public class PositionMoreCardFragment extends BaseFragment {
    /**
     * The arguments are written into fields and into an arguments Bundle, so a fragment the system
     * recreates through the no-arg constructor reads them back in onCreate.
     */
    public static PositionMoreCardFragment newInstance(int position, int type, int category_id, String category_name) {
        PositionMoreCardFragment fragment = new PositionMoreCardFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("type", type);
        args.putInt("category_id", category_id);
        args.putString("category_name", category_name);
        fragment.setArguments(args);
        fragment.position = position;
        fragment.type = type;
        fragment.category_id = category_id;
        fragment.category_name = category_name;
        Log.d("PositionMore", "newInstance type:" + type + ", pos:" + position + ", category_id:" + category_id);
        return fragment;
    }

    /**
     * Compared with the "type" entry of an incoming event's map, so one tab only reacts to
     * searches aimed at its own type.
     */
    private int type;

    public int getPosition() {
        return position;
    }

    /**
     * Tab index. receiveEvent checks it against the event position before it looks at the type.
     */
    private int position;

    public int getType() {
        return type;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    private int category_id;
    private String category_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            type = args.getInt("type");
            category_id = args.getInt("category_id");
            category_name = args.getString("category_name");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fr_simple_card;
    }

    private RecyclerView rcv_data;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText(this.category_name);
        rcv_data = getView().findViewById(R.id.rcv_data);
        refreshLayout = getView().findViewById(R.id.refreshLayout);

        Log.d("PositionMore", "initView type:" + type + ", pos:" + position + ", category_id:" + category_id);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initData() {
        Log.d("PositionMore", "initData type:" + type + ", pos:" + position + ", category_id:" + category_id);

        // The adapter is built before the listeners are attached, so any getData response they
        // start already has adapterPosData to fill.
        initAdapter();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // The indicator is closed here at once, not when the response comes back. getData
                // never closes it itself.
                refresh.finishRefresh(2000);
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Load more is switched on again because an earlier end-of-data response may have
                // turned it off.
                refresh.setEnableLoadMore(true);
                // A refresh always asks for the first page again.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                refresh.finishLoadMore(1);
                // The page goes up before the request. The response for a later page is then
                // added to the end of the list.
                page++;
                refresh.finishRefresh();
                refresh.finishLoadMore();
                getData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint()) {
                Log.d("PositionMore", "setUserVisibleHint type:" + type + ", pos:" + position + ", category_id:" + category_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("PositionMore", "onActivityCreated type:" + type + ", pos:" + position + ", category_id:" + category_id);
    }

    @Override
    public void onDestroy() {
        Log.d("PositionMore", "onDestroy type:" + type + ", pos:" + position + ", category_id:" + category_id);
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    //Adapter -------------------------------------------
    @SuppressLint("WrongConstant")
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterPosData;

    @SuppressLint("WrongConstant")
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(getContext(), rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // Each row is a raw JSONObject from the response, and JobUtil.JobViewHolder binds all of
        // its fields.
        adapterPosData = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(getActivity(), holder, item);
            }
        };
        rcv_data.setAdapter(adapterPosData);
    }

    //Http request-------------------------------------------------------------------------------
    private int page = 1;
    /**
     * Sent as the page size and also used in the end-of-data test in getData.
     */
    private int limit = 15;
    private String keyword = "";
    private int hotjobtype = 0;
    private int filter_sort = 0;
    private int filter_sex_limit = 0;//搜索性别要求
    private String filter_city = "南宁";//搜索 城市
    private int filter_salary_start = 0, filter_salary_end = 0;//搜索 月薪
    private int filter_education_id = 0, filter_jingyanyaoqiu_id = 0;

    private HashMap<String, Object> search_params;

    /**
     * Sends the current page, the tab's category and the filter fields. Apart from page, the shown
     * code never reassigns these fields; the entries of the last search event are sent over them.
     */
    private void getData() {
        Log.d("PositionMore", "getData, type:" + type + ", pos:" + position + ", category_id:" + category_id);

        Map<String, Object> params = new HashMap<>();
        params.put("page", this.page);
        params.put("limit", this.limit);
        params.put("keyword", this.keyword);
        params.put("hotjobtype", this.hotjobtype);

        params.put("filter_sort", this.filter_sort);

        params.put("filter_sex_limit", this.filter_sex_limit);
        params.put("filter_city", this.filter_city);
        params.put("filter_salary_start", this.filter_salary_start);
        params.put("filter_salary_end", this.filter_salary_end);
        params.put("filter_education_id", this.filter_education_id);
        params.put("filter_jingyanyaoqiu_id", this.filter_jingyanyaoqiu_id);
        params.put("category_id", this.category_id);
        if (this.search_params != null) {
            params.putAll(this.search_params);
        }

        String url = "";
        // A positive hotjobtype picks the part-time endpoint. With the default of 0 the keyword
        // endpoint is used.
        if (this.hotjobtype > 0) {
            url = "https://app.jobs.example/app/myjoblist_parttime_async.wlt";
        } else {
            url = "https://app.jobs.example/app/myjoblist_part_keyword_async.wlt";
        }

        HttpRequest.getRequetsNew(getActivity(), url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int json_code, String json_msg, int json_pageSize, JSONArray json_data, JSONObject json_obj) {
                // A fresh list is built for each response, so on page 1 the code -5 branch below
                // fills the adapter with an empty list.
                List<JSONObject> list = new ArrayList<>();
                if (json_code == AppConfig.SUCCESS) {
                    // Null rows are possible, because optJSONObject returns null for an entry that
                    // is not an object.
                    if (json_data.length() > 0) {
                        for (int i = 0; i < json_data.length(); i++) {
                            list.add(json_data.optJSONObject(i));
                        }
                    }
                    // The list counts as ended when no rows come back, or when the row count
                    // equals the reported page size but not limit. For example, 7 rows with
                    // json_pageSize 7 and limit 15 turns load more off, while 15 rows with
                    // json_pageSize 15 leaves it on.
                    if (json_data.length() == 0 ||
                            (json_data.length() == json_pageSize && json_data.length() != limit)) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The message is shown only past page 1, so an empty first page stays
                        // silent.
                        if (page > 1) {
                            ToastManager.showShortToast(getContext(), "没有数据了");
                        }
                    }
                } else if (json_code == -5) {// no data
                    // The refreshLayout null check guards a response that arrives after the view
                    // has gone away.
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    if (page > 1) {
                        ToastManager.showShortToast(getContext(), "没有数据了");
                    }
                    // On page 1 this branch clears the list on screen, and it returns before the
                    // shared update at the end.
                    if (page == 1) {
                        adapterPosData.setList(list);
                        adapterPosData.notifyDataSetChanged();
                    }
                    return;
                } else {
                    // Any other code shows the server's message, steps a load-more page back and
                    // leaves the current list as it is.
                    if (page > 1) {
                        page--;
                    }
                    ToastManager.showShortToast(getContext(), json_msg);
                    return;
                }

                if (page > 1) {
                    adapterPosData.addData(list);
                } else {
                    adapterPosData.setList(list);
                    adapterPosData.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    //事件------------------------------------------------
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int eventCode = event.getCode();
        // Events with any other code are passed to super and otherwise ignored.
        if (eventCode == EventBusCode.EventCode.NOTIFY_QUERY_PART_TIME_DATA) {
            Log.d("PositionMore", "receiveEvent, type:" + type + ", pos:" + position + ", category_id:" + category_id);
            int eventPos = event.getPosition();
            if (eventPos == this.position) {
                HashMap<String, Object> search_params = (HashMap<String, Object>) event.getData();
                // The event's "type" entry is turned to text and parsed, so a numeric value and a
                // numeric string both work.
                int tab_type = Integer.parseInt(search_params.get("type").toString());
                if (tab_type == this.type) {
                    this.search_params = search_params;
                    // A new search always restarts from page 1 before the fetch.
                    this.page = 1;
                    getData();
                }
            }
        }
    }
}
