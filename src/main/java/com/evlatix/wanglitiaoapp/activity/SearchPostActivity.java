/*
 * Job search screen with two states. The idle view (llt_no_search) shows past keywords in labels1
 * and recommended job categories in labels2. The result view (llt_search) shows a paged job list.
 * Tapping a label only copies its text into the search box. Tapping tv_search_info copies that
 * text into queryFilter.keyword, resets the pager and loads the first page, and tapping it again
 * returns to the idle view. queryFilter is the shared query state: type comes from the intent and
 * filter_sort from the two sort tabs. getData merges it with page and limit on every request,
 * which is why each keyword or tab change resets the page before reloading.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPostActivity extends BaseAppCompatActivity {
    private ImageView iv_hide;
    private ImageView iv_del_data;
    private LabelsView labels1;
    private LabelsView labels2;
    private ClearEditText ct_input_search_msg;
    private LinearLayout llt_search;
    private LinearLayout llt_no_search;

    private TextView tv_all;
    private TextView tv_new_info;

    private TextView tv_search_info;
    /**
     * When false, tv_search_info starts a search. When true, the same view acts as cancel and
     * switches back to the idle view.
     */
    private boolean is_search = false;
    private TextView tv_adress;
    private TextView tv_select;
    private BasePager basePager;
    /**
     * Stays 1 when the intent has no extras. getPostRecommend sends it, and queryFilter.type is
     * set from the same extra.
     */
    private int type = 1;
    private JobUtil.QueryFilter queryFilter = new JobUtil.QueryFilter();
    /**
     * Replaced by the selection CityDataActivity returns, and sent back to it as the "data" extra
     * the next time it is opened.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        iv_del_data = findViewById(R.id.iv_del_data);
        iv_del_data.setOnClickListener(this);
        labels1 = findViewById(R.id.labels1);
        labels2 = findViewById(R.id.labels2);
        llt_no_search = findViewById(R.id.llt_no_search);
        llt_search = findViewById(R.id.llt_search);

        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);

        tv_adress = findViewById(R.id.tv_filter_zone);
        tv_adress.setOnClickListener(this);
        tv_select = findViewById(R.id.tv_filter_select);
        tv_select.setOnClickListener(this);

        ct_input_search_msg = findViewById(R.id.ct_input_search_msg);
        ct_input_search_msg.setSingleLine();
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_new_info = findViewById(R.id.tv_new_info);
        tv_new_info.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);

        // The page argument is unused because getData reads basePager.getPage() itself.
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
        if (extras != null) {
            // If extras exist but lack "type", getInt returns 0 and overwrites the default 1.
            type = extras.getInt("type");
            queryFilter.type = extras.getInt("type");
        }


        labels1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // getMyInputHistory sets JSONObject rows as label data, so this cast holds. Only
                // the box text changes; no search starts until tv_search_info is tapped.
                JSONObject jsonObject = (JSONObject) data;
                ct_input_search_msg.setText(jsonObject.optString("text"));
            }
        });

        labels2.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                JSONObject jsonObject = (JSONObject) data;
                // Recommendation rows carry their text under "category", not "text".
                ct_input_search_msg.setText(jsonObject.optString("category"));
            }
        });
        // The two label requests are independent, and each writes only its own LabelsView, so
        // their replies may arrive in either order.
        initAdapter();
        getPostRecommend();
        getMyInputHistory();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 8, 8);
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(SearchPostActivity.this, holder, item);
            }
        };
        // The page is not reset here. Each onClick path resets it before its first getData.
        basePager.setAdapter(adapter);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_post;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && data != null) {
            Bundle extras = data.getExtras();
            List<Integer> selectedItems2 = (List<Integer>) extras.getSerializable("selectedItems2");
        }
        if (requestCode == IntentRequestCode.CityType && data != null) {
            Bundle extras = data.getExtras();
            // The whole list is replaced by the returned selection. The cast is unchecked, so
            // whatever Serializable is stored under "selectedItems2" is kept as-is.
            queryFilter.filter_work_cateids = filter_work_cateids = (List<Integer>) extras.getSerializable("selectedItems2");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_search_info:
                if (!is_search) {
                    String k = ct_input_search_msg.getText().toString();
                    // An empty keyword only shows a toast. The view stays idle and is_search stays
                    // false.
                    if (TextUtils.isEmpty(k)) {
                        ToastManager.showShortToast(this, "搜索关健词不为能空");
                        return;
                    }
                    queryFilter.keyword = k;
                    llt_no_search.setVisibility(View.GONE);
                    llt_search.setVisibility(View.VISIBLE);
                    tv_search_info.setText("取消");
                    is_search = true;
                    // Resetting before getData makes the new keyword's request start from the
                    // first page rather than the page reached by an earlier search.
                    basePager.resetPage();
                    getData();
                } else {
                    // Cancel only swaps visibility. queryFilter.keyword and the loaded rows stay
                    // until the next search replaces them.
                    is_search = false;
                    llt_no_search.setVisibility(View.VISIBLE);
                    llt_search.setVisibility(View.GONE);
                    tv_search_info.setText("搜索");
                }

                break;
            case R.id.iv_del_data:
                delMyInputHistory();
                break;
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_new_info.setTextColor(getResources().getColor(R.color.txt));
                // Sort 0 belongs to tv_all and 1 to tv_new_info. The chosen tab turns black and
                // the other turns R.color.txt, so only one appears selected.
                queryFilter.filter_sort = 0;
                basePager.resetPage();
                getData();
                break;
            case R.id.tv_filter_zone:
                Intent intent = new Intent(SearchPostActivity.this, CityDataActivity.class);
                intent.putExtra("open_type", 2);
                intent.putExtra("maxSelectedNum", 1);
                intent.putExtra("data", (Serializable) filter_work_cateids);
                // Using IntentRequestCode.CityType routes the reply to the second branch of
                // onActivityResult.
                startActivityForResult(intent, IntentRequestCode.CityType);
                break;

            case R.id.tv_new_info:
                tv_all.setTextColor(getResources().getColor(R.color.txt));
                tv_new_info.setTextColor(getResources().getColor(R.color.black));
                queryFilter.filter_sort = 1;
                basePager.resetPage();
                getData();
                break;
        }
    }

    /**
     * 获取输入历史
     */
    private void getMyInputHistory() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Always fetches one fixed page of 20 with type 3; history beyond that is never requested.
        params.put("page", 1);
        params.put("limit", 20);
        params.put("type", 3);

        HttpRequest.postRequestNew(this, "https://api.example/app/keywordminelist_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int errcode, String errmsg, int count, JSONArray data_array, JSONObject data_object) {
                if (errcode == AppConfig.SUCCESS) {
                    List<JSONObject> ObjectList = new ArrayList<>();
                    for (int i = 0; i < data_array.length(); i++) {
                        // Keeps each whole row object as label data, so the click listener in
                        // setData can read its "text" field later.
                        ObjectList.add(data_array.optJSONObject(i));
                    }
                    labels1.setLabels(ObjectList, new LabelsView.LabelTextProvider<JSONObject>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                            return data.optString("text");
                        }
                    });
                } else {
                    // Failures with code -5 are silent. Any other failure shows the server's
                    // errmsg.
                    if (errcode!=-5){
                        ToastManager.showLongToast(SearchPostActivity.this,errmsg);
                    }
                }
            }
        });
    }

    /**
     * 获取推荐岗位分类
     */
    private void getPostRecommend() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("limit", 10);
        // Uses the intent-supplied type, unlike the history and delete requests, which always send
        // 3.
        params.put("type", type);

        HttpRequest.postRequestNew(this, "https://api.example/app/myrecomjobcateids_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int errcode, String errmsg, int count, JSONArray data_array, JSONObject data_object) {
                if (errcode == AppConfig.SUCCESS) {
                    List<JSONObject> ObjectList = new ArrayList<>();
                    for (int i = 0; i < data_array.length(); i++) {
                        ObjectList.add(data_array.optJSONObject(i));
                    }
                    labels2.setLabels(ObjectList, new LabelsView.LabelTextProvider<JSONObject>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                            return data.optString("category");
                        }
                    });
                } else {
                    // Same rule as the history request: -5 is silent and other failures show
                    // errmsg.
                    if (errcode!=-5){
                        ToastManager.showLongToast(SearchPostActivity.this,errmsg);
                    }
                }
            }
        });
    }

    /**
     * 删除输入历史
     */
    private void delMyInputHistory() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the same type 3 that getMyInputHistory uses, so it clears the list that was shown
        // in labels1.
        params.put("type", 3);
        HttpRequest.getRequetsNew(this, "https://api.example/app/clearkeywordmine_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int errcode, String errmsg, int count, JSONArray data_array, JSONObject data_object) {
                if (errcode == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(SearchPostActivity.this, "删除成功");
                    // On success labels1 is emptied locally without fetching the history again.
                    labels1.setLabels(new ArrayList<String>());
                } else {
                    // Unlike the two fetches, every failure here shows a toast, including -5.
                    ToastManager.showLongToast(SearchPostActivity.this, errmsg);
                }
            }

        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", basePager.getPage());
        params.put("limit", basePager.getLimit());
        // The filter map is merged last, so any "page" or "limit" key it contains would override
        // the pager's values.
        params.putAll(queryFilter.toQueryMap());

        // HttpRequestPager gets basePager along with the callback. apply reads the pager's list
        // after the response has been handled.
        HttpRequest.postRequestPager(this, "https://api.example/app/myjoblist_full_keyword_async.wlt", params, new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int count) {
                List<JSONObject> list = basePager.getDataList();
                TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                // The no-data tip and the refresh layout switch together, so exactly one of them
                // is visible after each load.
                tv_tips_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));
    }
}
