/*
 * Runs the part-time job list screen, where every query uses type 2. The tab strip and pager are
 * rebuilt on every resume from the user's saved job categories fetched by getMyCategoryids, with
 * PositionPartCardFragment pages created through HttpRequestFragment. Sort, keyword, hot-type and
 * filter choices all build up in the single queryFilter object. sendData publishes that object on
 * the event bus, tagged with this screen's random id and the selected tab position. Picker screens
 * return through onActivityResult, which updates the matching state and republishes; the category
 * picker's result is also saved to the server.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.activity.CityDataActivity;
import com.evlatix.wanglitiaoapp.activity.JobFilterActivity;
import com.evlatix.wanglitiaoapp.activity.SearchPostActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.SendPostTypeInfoActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.fragment.PositionPartCardFragment;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestFragment;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.ViewFindUtils;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兼职
 */
public class PartTimeJobActivity extends BaseAppCompatActivity {

    private TextView tv_all, tv_new_info, tv_adress, tv_select, tv_filter_zone, tv_filter_select;
    private RadioGroup main_hottype_radiogroup; //热门类型筛选
    private RadioButton llt_biographical_notes_view;
    private ClearEditText ct_input_msg; //关键字搜索控件
    private ImageView iv_add_label;//添加岗位类型



    private Context mContext = this;
    /**
     * Replaced in setData by a random int. The same value is handed to HttpRequestFragment when
     * tabs are built and put into every sendData event, so both sides carry one id per screen
     * instance.
     */
    private int fragment_unquieid = 1;
    /**
     * Sent as the "type" extra to the search, filter and category screens, and copied into
     * queryFilter.type on every sendData.
     */
    private int type = 2;
    /**
     * Index of the selected tab. It changes only in onTabSelectEvent and is included in every
     * published event.
     */
    private int position = 0;
    /**
     * Set by MyBtnOnclick: tab_position1 to tab_position7 give 1 to 7, and tab_position8 gives 0.
     */
    private int hotjobtype = 0; //热门类型筛选，0为全部
    private TextView tv_biographical_notes, tv_post;
    /**
     * One mutable instance collects every filter choice. Each event carries this same object
     * rather than a copy, so later changes are visible through events already sent.
     */
    private JobUtil.QueryFilter queryFilter = new JobUtil.QueryFilter();
    /**
     * Holds the ids returned by the city picker. They are passed back to it as the preselection,
     * and an empty list turns the zone label gray.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>(); //工作城市
    /**
     * Filled by onTabFirst with the category ids behind the tabs. It is given to the category
     * picker as its current selection.
     */
    private List<Integer> myPostList = new ArrayList<>();

    private TextView tv_search_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_job_user;
    }

    @Override
    protected void setView() {
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);

        tv_new_info = findViewById(R.id.tv_new_info);
        tv_new_info.setOnClickListener(this);

        // tv_adress points to the same view as tv_filter_zone, and tv_select to the same view as
        // tv_filter_select. The repeated setOnClickListener calls below just register this
        // activity again on one widget.
        tv_adress = findViewById(R.id.tv_filter_zone);
        tv_adress.setOnClickListener(this);

        tv_select = findViewById(R.id.tv_filter_select);
        tv_select.setOnClickListener(this);

        ct_input_msg = findViewById(R.id.ct_input_msg);
        ct_input_msg.setOnClickListener(this);

        iv_add_label =findViewById(R.id.iv_add_label);
        iv_add_label.setOnClickListener(this);

        tv_filter_zone = findViewById(R.id.tv_filter_zone);
        tv_filter_zone.setOnClickListener(this);
        tv_filter_select = findViewById(R.id.tv_filter_select);
        tv_filter_select.setOnClickListener(this);


        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);

        MyBtnOnclick myBtnOnclick = new MyBtnOnclick();
        main_hottype_radiogroup = findViewById(R.id.main_hottype_radiogroup);
        main_hottype_radiogroup.setOnCheckedChangeListener(myBtnOnclick);
    }

    @Override
    protected void setData() {

        // nextInt() can return any int, including negatives. It is only used as an id to tag this
        // screen's fragments and events.
        fragment_unquieid = new Random().nextInt();
        queryFilter.type = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume rebuilds the tabs each time the screen returns to the
        // foreground, including after the category picker closes.
        getMyCategoryids();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen returns null data, so the filter and label stay unchanged.
        if (requestCode == IntentRequestCode.JobFilter && data != null){
            Bundle bundle = data.getExtras();
            queryFilter.setData((Map) bundle.getSerializable("data"));
            queryFilter.selected_data = (Map) bundle.getSerializable("selected_data");

            // The label turns gray2 when queryFilter reports no selections, and black otherwise.
            tv_filter_select.setTextColor(getResources().getColor(queryFilter.isNoSelectedSome()? R.color.gray2:R.color.black));
            //选择了筛选条件后，数据刷新
            Event event = new Event<>(EventBusCode.EventCode.NOTIFY_QUERY_PART_TIME_DATA, fragment_unquieid, position);
            event.setData(queryFilter);
            EventBusUtil.sendEvent(event);
        }

        if (requestCode == IntentRequestCode.SendPostType && data != null){
            // The new category list is saved on the server, then onTabSelectEvent(0) moves the
            // selection to the first position and republishes.
            List<Integer> list = (List<Integer>) data.getExtras().getSerializable("selectedItems2");
            resetMyCategory(list);
            onTabSelectEvent(0);
        }

        // Unlike the other branches, a refresh happens even when data is null, as when the picker
        // is cancelled; sendData then republishes the unchanged filter.
        if (requestCode == IntentRequestCode.CityType){
            if (data != null){
                filter_work_cateids = (List<Integer>) data.getExtras().getSerializable("selectedItems2");
                tv_filter_zone.setTextColor(getResources().getColor(filter_work_cateids.isEmpty()?R.color.gray2:R.color.black));
            }

            sendData(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the keyword box opens a separate search screen instead of editing here. The
            // text read by sendData still comes from this box.
            case R.id.ct_input_msg:
                Intent intent1 = new Intent(this, SearchPostActivity.class);
                intent1.putExtra("type", type);
                startActivity(intent1);
                break;
            case R.id.tv_all:
                //改变点击后的颜色
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_new_info.setTextColor(getResources().getColor(R.color.txt));
                // filter_sort is 0 for the default order and 1 for newest. The two labels swap
                // colors so the active option is black and the other uses txt.
                queryFilter.filter_sort = 0;
                sendData(3);
                break;
            case R.id.tv_new_info:
                queryFilter.filter_sort = 1;
                tv_all.setTextColor(getResources().getColor(R.color.txt));
                tv_new_info.setTextColor(getResources().getColor(R.color.black));
                sendData(4);
                break;

            case R.id.tv_filter_zone:
                //工作地点
                Intent intent = new Intent(this, CityDataActivity.class);
                intent.putExtra("open_type", 2);
                intent.putExtra("maxSelectedNum", 5);
                // The current city ids go in as the preselection, with at most 5 choices. The
                // result returns to the CityType branch of onActivityResult.
                intent.putExtra("data", (Serializable) filter_work_cateids);
                startActivityForResult(intent, IntentRequestCode.CityType);
                break;
            case R.id.tv_filter_select:
                //搜索的筛选
                Intent intent3 = new Intent(this, JobFilterActivity.class);
                intent3.putExtra("type", type);
                // The filter screen receives the current query map and selection map, so it opens
                // with the choices already made. Its result comes back to the JobFilter branch.
                intent3.putExtra("data", (Serializable) queryFilter.toQueryMap());
                intent3.putExtra("selected_data", (Serializable) queryFilter.selected_data);
                startActivityForResult(intent3,IntentRequestCode.JobFilter);
                break;

            case R.id.tv_post:
                tv_biographical_notes.setTextColor(getResources().getColor(R.color.txt));
                tv_post.setTextColor(getResources().getColor(R.color.black));
                llt_biographical_notes_view.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_search_info:
                // Republishes using whatever text is in ct_input_msg right now.
                sendData(5);
                break;
            case R.id.iv_add_label:
                Intent intent2 = new Intent(this, SendPostTypeInfoActivity.class);
                intent2.putExtra("title","岗位类型");
                intent2.putExtra("type",type);
                intent2.putExtra("open_type", 2);
                intent2.putExtra("maxSelectedNum", 5);
                // myPostList preselects the categories that are currently tabs, with at most 5
                // choices. The result is handled by the SendPostType branch.
                intent2.putExtra("data", (Serializable) myPostList);
                startActivityForResult(intent2,IntentRequestCode.SendPostType);
                break;

        }

    }

    /**
     * Called on tab selection, from the first-tab callback after tabs are built, and after a
     * category reset. It always records the position before publishing, so the event carries the
     * new index.
     */
    public void onTabSelectEvent(int position) {
        this.position = position;
        sendData(6);
    }

    /**
     * Copies type, the current keyword text and hotjobtype into queryFilter, then publishes it.
     * filter_sort and the filter maps set elsewhere stay on the object between calls.
     */
    private void sendData(int what){

        String keyword = ct_input_msg.getText().toString();
        queryFilter.type = type;
        queryFilter.keyword = keyword;
        queryFilter.hotjobtype = hotjobtype;
        queryFilter.filter_work_cateids = filter_work_cateids;
        //发送的标识，以及数据
        Event event = new Event<>(EventBusCode.EventCode.NOTIFY_QUERY_PART_TIME_DATA, fragment_unquieid, position);
        event.setData(queryFilter);
        EventBusUtil.sendEvent(event);
    }

    /**
     * Requests the first page of up to 15 saved categories for type 2. The pager and tab layout
     * are looked up from the decor view and handed to HttpRequestFragment to fill.
     */
    private void getMyCategoryids() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("limit", 15);
        map.put("type", 2);

        View rootView = getWindow().getDecorView(); //获取当前根界面
        ViewPager vp = (ViewPager) ViewFindUtils.find(rootView, R.id.vp);
        SlidingTabLayout tabLayout = (SlidingTabLayout) ViewFindUtils.find(rootView, R.id.sliding_tag);

        // Each returned item's "id" becomes a category id and its "category" value a tab title.
        // Every page is a PositionPartCardFragment tied to fragment_unquieid.
        HttpRequest.getRequetsFragments(this, "https://app.jobboard.example/app/mycategorylist_async.wlt", map
                , new HttpRequestFragment<>(PartTimeJobActivity.this
                        , fragment_unquieid
                        , "id"
                        , "category"
                        , 0
                        , 2
                        , vp
                        , tabLayout
                        , PositionPartCardFragment.class //岗位
                        , new HttpRequestFragment.CallBack() {
                    @Override
                    public void onTabFirst(int position, List<Integer> category_ids) {
                        myPostList = category_ids;
                        onTabSelectEvent(position);
                    }
                }, new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        onTabSelectEvent(position);
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                }));
    }

    /**
     * Saves the chosen category ids for this type. Only a failure is shown, as a long toast with
     * the server message.
     */
    private void resetMyCategory(List<Integer> list){
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("category_ids",list);

        HttpRequest.getRequetsNew(this, "https://app.jobboard.example/app/mycategoryreset_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int what, String msg, int page_num, JSONArray data_array, JSONObject data_obj) {
                if (what != AppConfig.SUCCESS){
                    ToastManager.showLongToast(PartTimeJobActivity.this,msg);
                } else {
                    getMyCategoryids();
                }
            }
        });
    }

    private class MyBtnOnclick implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            // Any change in the hot-type group republishes. An id not listed leaves hotjobtype
            // unchanged, but sendData still runs.
            switch (checkId) {
                case R.id.tab_position1:
                    hotjobtype = 1;
                    break;
                case R.id.tab_position2:
                    hotjobtype = 2;
                    break;
                case R.id.tab_position3:
                    hotjobtype = 3;
                    break;
                case R.id.tab_position4:
                    hotjobtype = 4;
                    break;
                case R.id.tab_position5:
                    hotjobtype = 5;
                    break;
                case R.id.tab_position6:
                    hotjobtype = 6;
                    break;
                case R.id.tab_position7:
                    hotjobtype = 7;
                    break;
                case R.id.tab_position8:
                    hotjobtype = 0;
                    break;
            }
            sendData(1);
        }
    }
}
