/*
 * Shows one job category as a paged list of job cards. Paging, the RecyclerView, the refresh
 * layout and the loaded rows all belong to a BasePager object. The factory fills the fields
 * through init. initView creates the pager and hooks up load more, and initData attaches the
 * adapter to the pager's RecyclerView. getData posts the pager's page and limit with the category
 * and the current filter, then swaps the empty-state tip and the list based on the pager's rows. A
 * bus event aimed at this exact fragment replaces the filter and reloads from the first page.
 */
package com.evlatix.wanglitiaoapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseFragment;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PositionPartCardFragment extends BaseFragment {
    /**
     * Defaults to 2 until init runs. receiveEvent compares it with the filter's type.
     */
    private int type = 2;

    public static PositionPartCardFragment newInstance(
            int f_unquieid, int position, String category_name, int category_id, int type
    ) {
        PositionPartCardFragment fragment = new PositionPartCardFragment();
        fragment.init(f_unquieid, position, category_name, category_id, type);
        return fragment;
    }

    /**
     * Tells apart fragments that share the same position. An event must match both the position
     * and this id.
     */
    private int fragment_unquieid;

    public void init(int fragment_unquieid, int position, String category_name, int category_id, int type) {
        this.fragment_unquieid = fragment_unquieid;
        this.position = position;
        this.category_name = category_name;
        this.category_id = category_id;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    private int position;
    private int category_id;
    private String category_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.fr_simple_card;
    }

    private BasePager basePager;

    @Override
    protected void initView() {
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText(this.category_name);
        RecyclerView rcv_data = getView().findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);

        // basePager is created here, so initView has to run before initData, because initAdapter
        // reads the RecyclerView from it.
        basePager = new BasePager(getContext());
        basePager.setRcv_data(rcv_data);
        // The page number passed in is ignored. getData reads the page from basePager itself.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });

        Log.d("PositionMore", "initView type:" + type + ", pos:" + position + ", category_id:" + category_id);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initData() {
        Log.d("PositionMore", "initData type:" + type + ", pos:" + position + ", category_id:" + category_id);

        initAdapter();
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
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(getContext(), basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapterPosData = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(getActivity(), holder, item);
            }
        };
        basePager.setAdapter(adapterPosData);
    }


    //Http request-------------------------------------------------------------------------------
    private Map<String, Object> queryFilter = new HashMap<>();

    private void getData() {
        Log.d("PositionMore", "getData, type:" + type + ", pos:" + position + ", category_id:" + category_id);

        Map<String, Object> params = new HashMap<>();
        // Page and limit come from the pager, so resetPage and load more decide which page is
        // asked for.
        params.put("page", basePager.getPage());
        params.put("limit", basePager.getLimit());

        // The literal 2 is sent every time, whatever the type field holds.
        params.put("type", 2);
        params.put("category_id", category_id);

        // Filter entries are added last, so a filter key named page, limit, type or category_id
        // overrides the value set above.
        params.putAll(queryFilter);

        String url = "https://app.jobs.example/app/myjoblist_full_category_async.wlt";
        // HttpRequestPager gets the same basePager, and the callback runs after it with the
        // response code.
        HttpRequest.postRequestPager(getActivity(), url, params, new HttpRequestPager(getContext(), basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int json_code) {
                // An empty list shows the no-data tip and hides the list; otherwise the tip is
                // hidden and the list shown. Both views are this fragment's own.
                List<JSONObject> data = basePager.getDataList();
                View view = getView();
                if (view == null) {
                    return;
                }
                TextView tv_tips_no_data = view.findViewById(R.id.tv_tips_no_data);
                tv_tips_no_data.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));

    }

    @Override
    public void onClick(View v) {

    }

    //事件------------------------------------------------
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int eventCode = event.getCode();
        int unquieid = event.getFragment_unquieid();
        if (eventCode == EventBusCode.EventCode.NOTIFY_QUERY_PART_TIME_DATA) {
            Log.d("PositionMore", "receiveEvent, type:" + type + ", pos:" + position + ", category_id:" + category_id);
            int eventPos = event.getPosition();
            // The event must carry this fragment's position and unique id, so other fragments on
            // the same bus code are skipped.
            if (eventPos == this.position && unquieid == this.fragment_unquieid) {
                JobUtil.QueryFilter search_params = (JobUtil.QueryFilter) event.getData();
                if (search_params.type == this.type) {
                    // Paging goes back to the start before the new filter is stored and fetched,
                    // so filtered results begin at the first page.
                    basePager.resetPage();
                    this.queryFilter = search_params.toQueryMap();
                    getData();
                }
            }
        }
    }
}
