/*
 * Shows a paged, pull-to-refresh list of people for a job in one of three modes chosen by the
 * launching intent's "type" extra: applications (1), advisers (2) or supervisors (3). setData
 * reads the extras, sets which controls are visible, builds the adapter and sends the first
 * request. Refresh, load-more, tab and search clicks all go back through getData, whose callback
 * appends the reply to resolveUtilsList and hands the whole list to the adapter. Row binding reads
 * the same mode, tab and search fields, so these must be set before getData is called. The two add
 * buttons open AddResolveInfoActivity with the job id.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ResolveListActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_all;
    private TextView tv_profession;
    private TextView tv_normal;
    private RecyclerView rcv_data;
    private ImageView iv_add_data;
    private LinearLayout llt_add_data;
    private TextView tv_turn_down;
    private LinearLayout llt_add_supervisor;
    private ImageView iv_add_supervisor;
    private LinearLayout llt_type_state;
    private TextView tv_info_title;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterResolve;
    /**
     * Selected tab: 1 all, 2 profession, 3 normal, 4 turned down. It is never sent to the server;
     * only row binding reads it, and 4 swaps the status label for the rejection note.
     */
    private int type = 1;
    /**
     * Rows gathered across pages; refresh, tab and search clear it so that the next reply replaces
     * the list instead of being appended to it.
     */
    private List<JSONObject> resolveUtilsList = new ArrayList<>();
    /**
     * Screen mode from the intent's "type" extra; it stays 1 if the extras cannot be read, because
     * setData catches the exception.
     */
    private int open_type = 1;
    /**
     * 1-based page sent with each request; load-more increments it, and refresh, a tab change and
     * a search reset it to 1.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also used in the end-of-data test in getData.
     */
    private int limit = 500;
    private ClearEditText ct_msg_title;
    private TextView tv_search_info;
    private int helper_type = 1;
    /**
     * Sent as helper_sub_type: 0 for the all tab, 2 for profession, 1 for normal; the turned-down
     * tab keeps the previous value.
     */
    private int helper_sub_type = 0;
    private int job_id = 0;
    private int search_onclick = 1;//1 不搜索  2搜索
    private int listVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_resolve_list;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_all = findViewById(R.id.tv_allmsg);
        tv_all.setOnClickListener(this);
        tv_profession = findViewById(R.id.tv_profession);
        tv_profession.setOnClickListener(this);
        tv_normal = findViewById(R.id.tv_normal);
        tv_normal.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        iv_add_data = findViewById(R.id.iv_add_data);
        iv_add_data.setOnClickListener(this);
        llt_add_data = findViewById(R.id.llt_add_data);
        tv_turn_down = findViewById(R.id.tv_turn_down);
        tv_turn_down.setOnClickListener(this);
        llt_add_supervisor = findViewById(R.id.llt_add_supervisor);
        iv_add_supervisor = findViewById(R.id.iv_add_supervisor);
        iv_add_supervisor.setOnClickListener(this);
        llt_type_state = findViewById(R.id.llt_type_state);
        tv_info_title = findViewById(R.id.tv_info_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        ct_msg_title = findViewById(R.id.ct_input_msg);
        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);


    }

    @Override
    protected void setData() {
        try {
            // getExtras returns null when the activity starts without extras; the exception that
            // follows is caught below and the field defaults stay. A missing key reads as 0
            // through getInt, which affects job_id and helper_type.
            Bundle bundle = getIntent().getExtras();
            open_type = bundle.getInt("type");
            // Mode 1 hides both add rows and the profession and normal tabs, but shows the
            // turned-down tab, which only this mode uses.
            if (open_type == 1) {
                llt_add_data.setVisibility(View.GONE);
                llt_add_supervisor.setVisibility(View.GONE);
                tv_profession.setVisibility(View.GONE);
                tv_normal.setVisibility(View.GONE);
                tv_turn_down.setVisibility(View.VISIBLE);
                llt_type_state.setVisibility(View.VISIBLE);
                tv_info_title.setText("招聘申请");

            } else if (open_type == 2) {
                llt_add_data.setVisibility(View.VISIBLE);
                llt_add_supervisor.setVisibility(View.GONE);
                llt_type_state.setVisibility(View.VISIBLE);
                tv_info_title.setText("解答顾问");
            } else if (open_type == 3) {
                llt_add_data.setVisibility(View.GONE);
                llt_add_supervisor.setVisibility(View.VISIBLE);
                llt_type_state.setVisibility(View.GONE);
                tv_info_title.setText("市场督导");
            }
            job_id = bundle.getInt("job_id");
            helper_type = bundle.getInt("helper_type");
        } catch (Exception e) {
        }
        //适配器初始化
        initAdapter();
        getData("");
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                refreshlayout.setEnableLoadMore(true);
                // Start again from the first page with an empty list, and turn load-more back on,
                // since getData turns it off once it reaches the end of the data.
                page = 1;
                resolveUtilsList.clear();
                getData("");
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1);
                // The list is not cleared here, so the next page's rows are appended after those
                // already shown.
                page++;
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                getData("");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_allmsg:
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                tv_profession.setTextColor(getResources().getColor(R.color.black));
                tv_normal.setTextColor(getResources().getColor(R.color.black));
                tv_turn_down.setTextColor(getResources().getColor(R.color.black));
                // Each tab clears the rows and fetches again; type changes only how rows are
                // drawn, while helper_sub_type changes the request.
                type = 1;
                helper_sub_type = 0;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                resolveUtilsList.clear();
                getData("");
                break;
            case R.id.tv_profession:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_profession.setTextColor(getResources().getColor(R.color.main_color));
                tv_normal.setTextColor(getResources().getColor(R.color.black));
                tv_turn_down.setTextColor(getResources().getColor(R.color.black));
                type = 2;
                helper_sub_type = 2;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                resolveUtilsList.clear();
                getData("");
                break;
            case R.id.tv_normal:
                helper_sub_type = 1;
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_profession.setTextColor(getResources().getColor(R.color.black));
                tv_normal.setTextColor(getResources().getColor(R.color.main_color));
                tv_turn_down.setTextColor(getResources().getColor(R.color.black));
                type = 3;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                resolveUtilsList.clear();
                getData("");
                break;
            case R.id.tv_turn_down:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_profession.setTextColor(getResources().getColor(R.color.black));
                tv_normal.setTextColor(getResources().getColor(R.color.black));
                tv_turn_down.setTextColor(getResources().getColor(R.color.main_color));
                type = 4;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                resolveUtilsList.clear();
                getData("");
                break;
            // Both add buttons open the same screen, told apart by its "type" extra: 1 from the
            // adviser mode's button, 2 from the supervisor mode's.
            case R.id.iv_add_data:
                Intent intent = new Intent(ResolveListActivity.this, AddResolveInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("job_id", job_id);
                startActivity(intent);
                break;
            case R.id.iv_add_supervisor:
                Intent intent1 = new Intent(ResolveListActivity.this, AddResolveInfoActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("job_id", job_id);
                startActivity(intent1);
                break;
            case R.id.tv_search_info:
                // Marks the list as a search; getData sets this back to 1 when the text is empty
                // or in mode 1, so a blank search reloads the normal list.
                search_onclick = 2;
                String content = ct_msg_title.getText().toString();
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                resolveUtilsList.clear();
                getData(content);
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // Binds one JSON row: name and description, then a status label, a rejection note or a
        // select label depending on mode and tab, then the avatar.
        adapterResolve = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_resolve_list_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject jsonObject) {
                holder.setText(R.id.tv_name, jsonObject.optString("name"));
                holder.setText(R.id.tv_content2, jsonObject.optString("post_desc"));
                TextView textView1 = holder.getView(R.id.tv_status);
                TextView tv_select_data = holder.getView(R.id.tv_select_data);
                TextView tv_turn_down_msg = holder.getView(R.id.tv_turn_down_msg);
                int msg_status = jsonObject.optInt("msg_status");// 1：待确认   2：同意    其它：拒绝
                // Search results skip the status label, because only the non-search state writes
                // it.
                if (search_onclick == 1) {
                    if (msg_status == 1) {
                        holder.setText(R.id.tv_status, "待确认");
                    } else if (msg_status == 2) {
                        holder.setText(R.id.tv_status, "已同意");
                    } else {
                        holder.setText(R.id.tv_status, "已拒");
                    }
                }
                // Each branch sets all three right-hand views, so a recycled row never keeps the
                // visibility left by its previous item.
                if (open_type == 1) {
                    if (type == 4) {
                        tv_turn_down_msg.setVisibility(View.VISIBLE);
                        textView1.setVisibility(View.GONE);
                        tv_select_data.setVisibility(View.GONE);
                        String message = jsonObject.optString("msg_note");
                        tv_turn_down_msg.setText("拒绝原因 " + message);
                    } else {
                        textView1.setVisibility(View.VISIBLE);
                        tv_select_data.setVisibility(View.GONE);
                        tv_turn_down_msg.setVisibility(View.GONE);
                    }
                } else if (open_type == 2 || open_type == 3) {
                    textView1.setVisibility(View.GONE);
                    tv_select_data.setVisibility(View.VISIBLE);
                    tv_turn_down_msg.setVisibility(View.GONE);
                    // An is_added value of 1 shows the added label; any other value, including a
                    // missing field read as 0, shows the choose label.
                    if (jsonObject.optInt("is_added") == 1) {
                        tv_select_data.setText("已添加");
                    } else {
                        tv_select_data.setText("选择");
                    }
                } else {
                    // Unknown modes stop here, so no avatar is loaded for the row.
                    return;
                }
                RoundImageView imageView = holder.getView(R.id.rv_img);
                int sex = jsonObject.optInt("sex");
                // Only sex 1 gets the male placeholder; 0 from a missing field and every other
                // value fall to the female one.
                if (sex == 1) {
                    Glide.with(getContext()).load("https://host.example/" + jsonObject.optString("icon")).error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(imageView);
                } else {
                    Glide.with(getContext()).load("https://host.example/" + jsonObject.optString("icon")).error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(imageView);
                }

            }
        };
        rcv_data.setAdapter(adapterResolve);
    }

    private void getData(String content) {
        String requetURL = "";
        // Mode 1 always requests the application list and ignores the search text, so
        // search_onclick is reset to the non-search state for it.
        if (open_type == 1) {
            search_onclick = 1;
            requetURL = "https://host.example/app/jobmsgotherapplylist_async.wlt";
        } else {
            if (TextUtils.isEmpty(content)) {
                search_onclick = 1;
            }
            if (search_onclick == 2) {
                // The search request puts the text, helper_type and job_id into the address
                // itself; the map parameters below are sent as well.
                requetURL = "https://host.example/findagent_inside_async.wlt" + "?where=" + Uri.encode(content) + "&from_type=" + helper_type + "&from_ref_id=" + job_id;
            } else {
                requetURL = "https://host.example/app/jobhelperlist_async.wlt";
            }
        }
        // The same parameter set goes with every request, whatever the address.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("helper_type", helper_type);
        map.put("helper_sub_type", helper_sub_type);
        map.put("job_id", job_id);
        if (page == 1) {
            listVersion++;
        }
        final int version = listVersion;
        HttpRequest.getRequetsNew(this, requetURL, map, new HttpRequestNew() {
            @Override
            public void onResponse(int result, String msg, int total, JSONArray jsonArray, JSONObject jsonObject) {
                if (version != listVersion) {
                    return;
                }
                if (result == AppConfig.SUCCESS) {
                    // Rows are appended, never replaced; callers that want a fresh list clear
                    // resolveUtilsList first. The turned-down tab keeps only refused applications
                    // (msg_status other than 1 waiting and 2 agreed).
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        int msg_status = jsonObject1.optInt("msg_status");
                        if (type == 4 && (msg_status == 1 || msg_status == 2)) continue;
                        resolveUtilsList.add(jsonObject1);
                    }
                    // End of data is an empty reply, or a reply holding the whole total that is
                    // shorter than a full page. Example with limit 500: total 120 and 120 rows
                    // turns load-more off with no toast on page 1; total 500 and 500 rows keeps it
                    // on, and page 2 then returns 0 rows, turns it off and shows the toast.
                    if (jsonArray.length() == 0 || (jsonArray.length() == total && jsonArray.length() != limit)) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (page > 1) {
                            ToastManager.showShortToast(ResolveListActivity.this, "没有数据了");
                        }
                    }
                } else if (result == -5) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    if (page > 1) {
                        ToastManager.showShortToast(ResolveListActivity.this, "没有数据了");
                    }
                } else {
                    // Other failures show the server message and keep the rows already loaded.
                    ToastManager.showLongToast(ResolveListActivity.this, msg);
                }
                // This runs for every outcome, so a list cleared by a tab or search shows as empty
                // even when the request fails.
                adapterResolve.setList(resolveUtilsList);
                adapterResolve.notifyDataSetChanged();
            }
        });
    }
}
