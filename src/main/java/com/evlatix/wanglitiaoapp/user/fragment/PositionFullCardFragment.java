/*
 * Shows one category's job list in a card with a paged, pull-to-refresh RecyclerView, and reloads
 * it when a matching filter event arrives. newInstance stores the tab identity and tag, and init
 * maps the tag onto want_id or category_id. initView wires BasePager to the list and refresh
 * layout, initData attaches the adapter, and every page load goes through getData. receiveEvent
 * resets paging and swaps queryFilter before calling getData, so all fetches share basePager's
 * page state and the current filter map.
 */
package com.evlatix.wanglitiaoapp.user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseFragment;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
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

public class PositionFullCardFragment  extends BaseFragment {
    /**
     * position and fragment_unquieid together identify this card, and receiveEvent acts only on
     * events carrying both values.
     */
    private int position;
    private int fragment_unquieid;
    private String tag_text; //分类的名称
    private int tag_id = 0;
    private int data_type = 1;  // 1代表是want_id, 2是代表category_id

    /**
     * init fills one of these two from tag_id. The other stays 0 and is still sent by getData.
     */
    private int want_id = 0;
    private int category_id = 0;
    private BasePager basePager;

    /**
     * Extra request parameters from the last matching filter event; empty until one arrives.
     */
    private Map<String, Object> queryFilter = new HashMap<>();

    /**
     * Values are kept in fields rather than an arguments Bundle. setRetainInstance in onCreate
     * keeps this instance, and so these fields, across configuration changes.
     */
    public static PositionFullCardFragment newInstance (int fragment_unquieid, int pos, String tag_text,  int tag_id, int data_type) {
        PositionFullCardFragment fragment = new PositionFullCardFragment();
        fragment.init(fragment_unquieid, pos, tag_text, tag_id, data_type);
        return fragment;
    }

    public void init (int fragment_unquieid, int pos, String tag_text, int tag_id, int data_type) {
        this.fragment_unquieid = fragment_unquieid;
        this.position = pos;
        this.tag_text = tag_text;
        this.tag_id = tag_id;
        this.data_type = data_type;

        // Example: data_type 2 with tag_id 7 gives category_id 7 and want_id 0. Any data_type
        // other than 1 or 2 leaves both at 0.
        if (data_type == 1) {
            want_id = tag_id;
        }
        else if (data_type == 2) {
            category_id = tag_id;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }


    @Override
    protected int setLayout() {
        return R.layout.fr_simple_card;
    }

    @Override
    protected void initView() {
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText(tag_text);

        RecyclerView rcv_data = getView().findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);

        // The load-more callback ignores its page argument, because getData reads the current page
        // straight from basePager.
        basePager = new BasePager(getContext());
        basePager.setRcv_data(rcv_data);
        basePager.setBindDataList(M.jobminiPager);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        initAdapter();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the RecyclerView from basePager, so initView must already have created basePager.
     */
    private void initAdapter () {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(getContext(), basePager.getRcv_data());


        recyManager.setItemDecoration(basePager.getRcv_data(),0,0,8,8);
        // Each row is a JSONObject from the paged response, bound by JobUtil.JobViewHolder.
        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(getActivity(), holder, item);
            }
        };

        basePager.setAdapter(adapter);
    }
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        map.put("want_id", want_id);
        map.put("category_id", category_id);
        // The filter is merged last, so any filter key with the same name replaces page, limit,
        // want_id or category_id.
        map.putAll(queryFilter);

        String url = "https://api.example/app/myjoblist_full_category_async.wlt";
        HttpRequest.postRequestPager(getActivity(), url, map, new HttpRequestPager(getContext(), basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int totalnum) {
                // Runs after the response has been merged into basePager. An empty list shows the
                // no-data tip in place of the refresh layout.
                List<JSONObject> dataList = basePager.getDataList();
                if (getView() == null) {
                    return;
                }
                TextView tv_tips_no_data = getView().findViewById(R.id.tv_tips_no_data);
                tv_tips_no_data.setVisibility( dataList.isEmpty() ? View.VISIBLE : View.GONE);

                SmartRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility( dataList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));
    }

    @Override
    protected void receiveEvent(final Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        int fragment_unquieid = event.getFragment_unquieid();
        int position = event.getPosition();
        if (code == EventBusCode.EventCode.NOTIFY_QUERY_FULL_TIME_DATA && position == this.position && fragment_unquieid == this.fragment_unquieid) {
            JobUtil.QueryFilter queryFilter = (JobUtil.QueryFilter) event.getData();
            // The filter is applied only when it targets the same kind of id (want_id or
            // category_id) as this card.
            if (queryFilter.data_type == data_type) {

                // Paging restarts before the filter is swapped, so the new query starts from the
                // first page and does not continue the old one.
                basePager.resetPage();
                this.queryFilter = queryFilter.toQueryMap();

                // Undoes the empty-state layout from an earlier result, so the list is visible
                // while the new data loads.
                TextView tv_tips_no_data = getView().findViewById(R.id.tv_tips_no_data);
                tv_tips_no_data.setVisibility(View.GONE);

                SmartRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(View.VISIBLE);
                Log.d("PositionUser", "pos:"+this.position + ", tag_id:" + tag_id + ", data_type:" + data_type + ", tag_text:" + tag_text);

                getData();
            }
        }

        // Logged for every received event, matched or not.
        Log.i("PositionFullCardFragment", "收到更 新数据");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
