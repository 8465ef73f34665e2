/*
 * Runs a job board screen with two modes. In resume mode (data_type 1) it loads the user's
 * job-wish list into vp1 and tabLayout1; in post mode (data_type 2) it loads the user's post
 * categories into vp2 and tabLayout2, using PositionFullCardFragment for the pages. Every tab
 * change, sort change or filter result goes through onTabSelectEvent. That method copies the
 * current mode and area filter into the shared queryFilter and posts it on the event bus, tagged
 * with this screen's random fragment_unquieid. The area, filter and category pickers are opened
 * for a result, and onActivityResult applies their answers and broadcasts again.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestFragment;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.fragment.PositionFullCardFragment;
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
 * 全职工作
 * */
public class FullTimeJobActivity extends BaseAppCompatActivity {
    private TextView tv_resume_notes;
    private TextView tv_post;
    private TextView tv_all;
    private TextView tv_new_info;
    private TextView tv_filter_zone;
    private TextView tv_filter_select;
    private ViewPager vp1;
    private ViewPager vp2;
    private SlidingTabLayout tabLayout1;
    private SlidingTabLayout tabLayout2;

    /**
     * A single filter object is reused for every broadcast, and onTabSelectEvent overwrites its
     * data_type and filter_work_cateids each time before sending it.
     */
    private JobUtil.QueryFilter queryFilter=new JobUtil.QueryFilter();
    private int data_type=1;//1 简历 2 岗位
    /**
     * Replaced in setData with a random int, then passed both to the HttpRequestFragment helpers
     * and into every event, so they all carry the same identifier for this screen instance.
     */
    private int fragment_unquieid=1;
    /**
     * The last selected tab is kept separately for each mode. It is handed back to
     * HttpRequestFragment on reload and reused whenever a sort or filter change broadcasts again.
     */
    private int want_position=0;
    private int post_position=0;
    /**
     * The job type sent to the category list, category reset, filter screen and category picker;
     * this class never changes it from 1.
     */
    private int type=1;
    /**
     * Area ids chosen in CityDataActivity, which caps the choice at 5. An empty list turns
     * tv_filter_zone gray.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>();
    /**
     * Filled from the ids reported by getMyCategoryList's onTabFirst callback, and handed to the
     * category picker so it opens with the current selection.
     */
    private List<Integer> myPostList=new ArrayList<>();//已选岗位

    private LinearLayout llt_resume_view_1;
    private ClearEditText ct_msg_title;
    private ImageView iv_add_label;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);//是否显示标题栏
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setData() {
        // A fresh random id is drawn on every creation and assigned before getMyWantList passes it
        // to the fragment helper.
        fragment_unquieid=new Random().nextInt();
        queryFilter.type=1;
        // data_type starts at 1, so resume mode is the default and the job-wish list loads first.
        // This call needs vp1 and tabLayout1 to have been bound in setView already.
        getMyWantList();
    }

    @Override
    protected void setView() {
        tv_resume_notes= findViewById(R.id.tv_resume_notes);
        tv_resume_notes.setOnClickListener(this);
        tv_post= findViewById(R.id.tv_post);
        tv_post.setOnClickListener(this);
        tv_all= findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_new_info= findViewById(R.id.tv_new_info);
        tv_new_info.setOnClickListener(this);
        tv_filter_zone= findViewById(R.id.tv_filter_zone);
        tv_filter_zone.setOnClickListener(this);
        tv_filter_select= findViewById(R.id.tv_filter_select);
        tv_filter_select.setOnClickListener(this);
        ct_msg_title= findViewById(R.id.ct_input_msg);
        ct_msg_title.setOnClickListener(this);
        iv_add_label= findViewById(R.id.iv_add_label);
        iv_add_label.setOnClickListener(this);
        llt_resume_view_1= findViewById(R.id.llt_resume_view_1);


        View view= getWindow().getDecorView();
        vp1= (ViewPager) ViewFindUtils.find(view, R.id.vp1);
        vp2= (ViewPager) ViewFindUtils.find(view, R.id.vp2);
        tabLayout1= (SlidingTabLayout) ViewFindUtils.find(view, R.id.sliding_tag_1);
        tabLayout2= (SlidingTabLayout) ViewFindUtils.find(view, R.id.sliding_tag_2);
        // All pagers and tab bars start hidden. getMyWantList or getMyCategoryList later shows
        // only the pair that belongs to the current mode.
        vp1.setVisibility(View.GONE);
        vp2.setVisibility(View.GONE);
        tabLayout1.setVisibility(View.GONE);
        tabLayout2.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter answer is applied whatever the result code; only a null intent is ignored.
        // Both the query map and the selected_data map replace the current ones, and
        // tv_filter_select turns gray when nothing is selected.
        if(requestCode==IntentRequestCode.JobFilter){
            if(data!=null){
                Bundle bundle=data.getExtras();
                Map<String, Object> queryMap=(Map<String, Object> )bundle.getSerializable("data");
                queryFilter.setData(queryMap);
                Map<String, Integer> selected_data=(Map<String, Integer>)bundle.getSerializable("selected_data");
                queryFilter.selected_data=selected_data;
                tv_filter_select.setTextColor(getResources().getColor(queryFilter.isNoSelectedSome()?R.color.gray2:R.color.black));
                // Broadcasts again for the tab last chosen in the current mode, so that page
                // queries again with the new filter.
                if(data_type==1){
                    onTabSelectEvent(want_position);
                }else{
                    onTabSelectEvent(post_position);
                }
            }

        }

        // Only result code 1 with data counts as a confirmed category choice.
        if(requestCode== IntentRequestCode.SendPostType&&resultCode==1&&data!=null){//返回结果
            Bundle bundle= data.getExtras();
            List<Integer> data_ids= (List<Integer>) bundle.getSerializable("selectedItems2");
            resetMyCategory(data_ids);
            // Tab 0 is broadcast as soon as the reset request has been started. The category list
            // itself is reloaded only when that request reports success.
            onTabSelectEvent(0);
        }

        if(requestCode== IntentRequestCode.CityType){
            if(resultCode==1){
                if(data!=null){
                    Bundle bundle= data.getExtras();
                    filter_work_cateids= (List<Integer>) bundle.getSerializable("selectedItems2");
                    tv_filter_zone.setTextColor(getResources().getColor(filter_work_cateids.isEmpty()?R.color.gray2:R.color.black));
                }

            }

            // Runs on every return from the area picker, including a cancel, and targets the
            // tab last chosen in the current mode.
            onTabSelectEvent(data_type==1?want_position:post_position);


        }

        // Any return from ResumeListActivity reloads the list for the current mode, whatever the
        // result code.
        if(requestCode==IntentRequestCode.AddResume){//更新简历页面
            if(data_type==1){
                getMyWantList();
            }else{
                getMyCategoryList();
            }

        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_fulltime_job;
    }

    @Override
    public void onClick(View view) {
        // This first pass hides both pagers for either mode button, so the loader called by the
        // second switch can show just the pager for the chosen mode.
        switch (view.getId()){
            case R.id.tv_resume_notes://简历
            case R.id.tv_post:
                    vp1.setVisibility(View.GONE);
                    vp2.setVisibility(View.GONE);
                    tabLayout1.setVisibility(View.GONE);
                    tabLayout2.setVisibility(View.GONE);
                break;


        }

        switch (view.getId()){
            case R.id.tv_resume_notes://简历
                tv_resume_notes.setTextColor(getResources().getColor(R.color.black));
                tv_post.setTextColor(getResources().getColor(R.color.txt));
                llt_resume_view_1.setVisibility(View.VISIBLE);
                data_type=1;
                getMyWantList();
                break;
            case R.id.tv_post:
                tv_resume_notes.setTextColor(getResources().getColor(R.color.txt));
                tv_post.setTextColor(getResources().getColor(R.color.black));
                llt_resume_view_1.setVisibility(View.VISIBLE);
                data_type=2;
                getMyCategoryList();
                break;
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_new_info.setTextColor(getResources().getColor(R.color.txt));
                // filter_sort is 0 for all and 1 for newest. The current tab is broadcast again so
                // its page queries again with the new sort.
                queryFilter.filter_sort=0;
                if(data_type==1){
                    onTabSelectEvent(want_position);
                }else{
                    onTabSelectEvent(post_position);
                }

                break;

            case R.id.tv_new_info:
                tv_all.setTextColor(getResources().getColor(R.color.txt));
                tv_new_info.setTextColor(getResources().getColor(R.color.black));
                queryFilter.filter_sort=1;
                if(data_type==1){
                    onTabSelectEvent(want_position);
                }else{
                    onTabSelectEvent(post_position);
                }
                break;
            case R.id.ct_input_msg://编辑框
                // Tapping the search box opens SearchPostActivity with type 1 instead of accepting
                // input on this screen.
                Intent intent1 = new Intent(this, SearchPostActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.tv_filter_zone:
                Intent intent = new Intent(this, CityDataActivity.class);
                intent.putExtra("open_type", 2);
                // The current area ids are passed so the picker opens with them preselected, with
                // at most 5 choices. The answer returns in onActivityResult under CityType.
                intent.putExtra("maxSelectedNum", 5);
                intent.putExtra("data", (Serializable) filter_work_cateids);
                startActivityForResult(intent, IntentRequestCode.CityType);

                break;
            case R.id.iv_add_label://添加简历或岗位类型
                // In resume mode the button opens the resume list, and the list here is refreshed
                // on return. In post mode it opens the category picker with myPostList preselected
                // and a limit of 5.
                if(data_type==1){
                    Intent intent3=new Intent(this, ResumeListActivity.class);
                    startActivityForResult(intent3, IntentRequestCode.AddResume);
                }else{
                    Intent intent2 = new Intent(this, SendPostTypeInfoActivity.class);
                    intent2.putExtra("title", "岗位类型");
                    intent2.putExtra("type", type);
                    intent2.putExtra("open_type", 2);
                    intent2.putExtra("maxSelectedNum", 5);
                    intent2.putExtra("data", (Serializable) myPostList);
                    startActivityForResult(intent2, IntentRequestCode.SendPostType);
                }


                break;
            case R.id.tv_filter_select:
                Intent intent4 = new Intent(this, JobFilterActivity.class);
                intent4.putExtra("type", type);
                // The filter screen receives the current query as a map plus the selected_data
                // map, and onActivityResult reads both back under the same keys.
                intent4.putExtra("data", (Serializable) queryFilter.toQueryMap());
                intent4.putExtra("selected_data", (Serializable) queryFilter.selected_data);
                startActivityForResult(intent4, IntentRequestCode.JobFilter);
                break;


        }

    }


    /**
     * The parameter shadows the want_position field; in post mode the value is stored as
     * post_position instead. For example, tapping the third tab in post mode calls this with 2, so
     * post_position becomes 2 and later sort changes broadcast for tab 2.
     */
    public void onTabSelectEvent(int want_position) {
        if(data_type==1){
            this.want_position=want_position;
        }else{
            this.post_position=want_position;
        }
        Event<JobUtil.QueryFilter> event=new Event<>(EventBusCode.EventCode.NOTIFY_QUERY_FULL_TIME_DATA, fragment_unquieid, want_position);
        // The mode and the area ids are copied into the shared filter just before it is attached,
        // so each event carries the state at the moment it is sent.
        queryFilter.data_type=data_type;
        queryFilter.filter_work_cateids = filter_work_cateids;
        event.setData(queryFilter);
        EventBusUtil.sendEvent(event);
    }

    /**
     * 获取我的求职意向列表
     *
     */
    private void getMyWantList(){
        Map<String, Object> params=new HashMap<>();
        params.put("page", 1);
        // Only the first page is requested, with at most 100 entries.
        params.put("limit", 100);
        vp1.setVisibility(View.VISIBLE);
        tabLayout1.setVisibility(View.VISIBLE);
        //加载网络
        HttpRequest.getRequetsFragments(this, "https://app.jobsite.example/app/myresumewantlist_async.wlt", params
                , new HttpRequestFragment(this, fragment_unquieid, "want_id", "want_job", want_position, 1, vp1, tabLayout1, PositionFullCardFragment.class, new HttpRequestFragment.CallBack() {
                    @Override
                    public void onTabFirst(int maxId, final List<Integer> position_ids) {
                        // The first argument reported by onTabFirst is broadcast as the starting
                        // tab position.
                        onTabSelectEvent( maxId);
                    }
                }, new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // Each tab tap broadcasts the filter for that position; reselecting the
                        // current tab does nothing.
                        onTabSelectEvent(position);
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                }));
    }

    /**
     * 获取我的岗位类别列表
     *
     */
    private void getMyCategoryList(){
        Map<String, Object> params=new HashMap<>();
        params.put("page", 1);
        // Up to 1000 categories are requested on one page, restricted to the job type.
        params.put("limit", 1000);
        params.put("type", type);
        vp2.setVisibility(View.VISIBLE);
        tabLayout2.setVisibility(View.VISIBLE);
        //加载网络
        HttpRequest.getRequetsFragments(this, "https://app.jobsite.example/app/mycategorylist_async.wlt", params
                , new HttpRequestFragment( this, fragment_unquieid, "id", "category", post_position, 2, vp2,
                        tabLayout2, PositionFullCardFragment.class, new HttpRequestFragment.CallBack() {
                    @Override
                    public void onTabFirst(int maxId, final List<Integer> position_ids) {
                        // The ids reported here become the preselection that iv_add_label passes
                        // to the category picker.
                        myPostList=position_ids;
                        onTabSelectEvent( maxId);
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
     * 重置我的岗位类别
     *
     * @param data_ids 选中的岗位类别id
     */
    private void resetMyCategory(List<Integer> data_ids) {
        Map<String, Object> params=new HashMap<>();
        params.put("type", type);
        // The full list of chosen ids is sent together with the job type.
        params.put("category_ids", data_ids);

        //加载网络
        HttpRequest.getRequetsNew(this, "https://app.jobsite.example/app/mycategoryreset_async.wlt", params
                , new HttpRequestNew() {
                    @Override
                    public void onResponse(int status, String status_msg, int len, JSONArray datas, JSONObject jsonObject) {
                        // On success the category list is reloaded, which also refreshes
                        // myPostList. On failure the server's status message is shown as a long
                        // toast and the tabs stay as they were.
                        if(status== AppConfig.SUCCESS){
                            getMyCategoryList();
                        }else{
                            ToastManager.showLongToast(FullTimeJobActivity.this, status_msg);
                        }
                    }
                });
    }


}
