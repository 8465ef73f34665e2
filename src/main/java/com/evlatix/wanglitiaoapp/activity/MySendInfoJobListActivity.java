/*
 * Shows the user's own job posts as a paged list, filtered by a status tab, and lets the user
 * change a post's status from its row. setView builds a BasePager around the RecyclerView and
 * refresh layout. setData then installs the adapter and makes the first request. Each tab click
 * stores a new status code and reloads from a reset page. getData sends the shared type, page,
 * limit and status fields, and the rows read the same status field to decide which action buttons
 * to show.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我发布的职位
 */
public class MySendInfoJobListActivity extends BaseActivity {
    /**
     * Sent as "type" with every list request; nothing in this class changes it from 0.
     */
    private int type = 0;
    /**
     * Current filter code, initially 8, the same value the tv_tmp_save tab sets. getData sends it,
     * and convert reads it whenever a row is bound.
     */
    private int status = 8;
    private TextView tv_tmp_save, tv_wait_examine, tv_ok_examine, tv_stop, tv_finish;
    private ImageView iv_hide;
    private BasePager basePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_send_info_job_list;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_tmp_save = findViewById(R.id.tv_tmp_save);
        tv_tmp_save.setOnClickListener(this);

        tv_wait_examine = findViewById(R.id.tv_wait_examine);
        tv_wait_examine.setOnClickListener(this);

        tv_ok_examine = findViewById(R.id.tv_ok_examine);
        tv_ok_examine.setOnClickListener(this);

        tv_stop = findViewById(R.id.tv_stop);
        tv_stop.setOnClickListener(this);

        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);


        RecyclerView recyclerView = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        // BasePager keeps the RecyclerView, refresh layout, page counter and loaded rows. The
        // load-more callback ignores its page argument because getData reads the page from
        // basePager itself.
        basePager = new BasePager(this);
        basePager.setRcv_data(recyclerView);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        // Runs after setView, so basePager and its RecyclerView already exist when initAdapter
        // reads them.
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tab is reset to black first, so only the tab handled by the switch ends up in
        // main_color.
        tv_tmp_save.setTextColor(getResources().getColor(R.color.black));
        tv_wait_examine.setTextColor(getResources().getColor(R.color.black));
        tv_ok_examine.setTextColor(getResources().getColor(R.color.black));
        tv_stop.setTextColor(getResources().getColor(R.color.black));
        tv_finish.setTextColor(getResources().getColor(R.color.black));

        // Each tab maps to one status code: tv_tmp_save 8, tv_wait_examine 1, tv_ok_examine 2,
        // tv_stop 3, tv_finish 4. For example, tapping tv_stop sets status to 3, and the reload
        // below requests that filter.
        switch (id) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_tmp_save:
                tv_tmp_save.setTextColor(getResources().getColor(R.color.main_color));
                status = 8;
                break;
            case R.id.tv_wait_examine:
                tv_wait_examine.setTextColor(getResources().getColor(R.color.main_color));
                status = 1;
                break;
            case R.id.tv_ok_examine:
                tv_ok_examine.setTextColor(getResources().getColor(R.color.main_color));
                status = 2;
                break;
            case R.id.tv_stop:
                tv_stop.setTextColor(getResources().getColor(R.color.main_color));
                status = 3;
                break;
            case R.id.tv_finish:
                tv_finish.setTextColor(getResources().getColor(R.color.main_color));
                status = 4;
                break;
        }

        // The page is reset before fetching, so a new filter does not continue from the page
        // reached under the previous one. The iv_hide branch also reaches these two calls, because
        // it only breaks out of the switch.
        basePager.resetPage();
        getData();
    }


    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(MySendInfoJobListActivity.this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);

        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_my_send_info_job_list_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_title, obj.optString("title"));
                holder.setText(R.id.tv_content2, obj.optString("content"));
                holder.setText(R.id.tv_wrok_time, obj.optString("work_time"));

                // The edit action appears in every tab. It starts PostPostingInfoActivity with
                // startActivity, so no result comes back to this list.
                holder.getView(R.id.tv_edit_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_edit_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MySendInfoJobListActivity.this, PostPostingInfoActivity.class);
                        intent.putExtra("open_type", 2);
                        intent.putExtra("jid", obj.optInt("jid"));
                        startActivity(intent);
                    }
                });

                // All status actions are hidden before the checks below, because a reused holder
                // may still show buttons from a row bound under another status.
                holder.getView(R.id.tv_delete_info).setVisibility(View.GONE);
                holder.getView(R.id.tv_stop_info).setVisibility(View.GONE);
                holder.getView(R.id.tv_posting_info).setVisibility(View.GONE);
                holder.getView(R.id.tv_finish_info).setVisibility(View.GONE);

                // The field status is read when the row is bound. For tab 2, rows offer
                // tv_stop_info, which sends 3, and tv_finish_info, which sends 4.
                if (status == 2) {
                    holder.getView(R.id.tv_stop_info).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_stop_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateStatus(obj.optInt("jid"), 3);
                        }
                    });

                    holder.getView(R.id.tv_finish_info).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_finish_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateStatus(obj.optInt("jid"), 4);
                        }
                    });
                }

                // For tab 3, rows offer tv_posting_info, which sends 2, and tv_finish_info, which
                // sends 4. Tabs 8, 1 and 4 keep only the edit action.
                if (status == 3) {
                    holder.getView(R.id.tv_posting_info).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_posting_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateStatus(obj.optInt("jid"), 2);
                        }
                    });

                    holder.getView(R.id.tv_finish_info).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_finish_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateStatus(obj.optInt("jid"), 4);
                        }
                    });
                }

            }
        };
        // The adapter is handed to basePager before the first fetch, so the paged response has an
        // adapter to fill.
        basePager.setAdapter(baseQuickAdapter);
        basePager.resetPage();
        getData();
    }

    /**
     * Sends the post's jid and, on any response, reloads the current tab from a reset page.
     */
    private void delData(int jid) {
        Map<String, Object> map = new HashMap<>();
        map.put("jid", jid);
        HttpRequest.getRequetsNew(MySendInfoJobListActivity.this, "https://app.jobboard.example/app/jobdelcom_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject jSONObject) {
                // The reload runs whatever code the server returns.
                basePager.resetPage();
                getData();
            }
        });
    }

    /**
     * The parameter shadows the status field, so the tab filter stays unchanged. Stopping a post
     * from tab 2 sends 3, but the reload still lists status 2.
     */
    private void updateStatus(int jid, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("jid", jid);
        map.put("status", status);
        HttpRequest.getRequetsNew(MySendInfoJobListActivity.this, "https://app.jobboard.example/app/jobstatuscom_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject jSONObject) {
                // Reloading from a reset page drops a row whose new status no longer matches the
                // tab, whatever response code arrives.
                basePager.resetPage();
                getData();
            }
        });
    }

    /**
     * Builds the paged list request from type, the pager's page and limit, and the current status.
     * HttpRequestPager receives basePager, and the callback then reads basePager's rows.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        map.put("status", status);

        HttpRequest.postRequestPager(MySendInfoJobListActivity.this, "https://app.jobboard.example/app/joblistminecom_async.wlt", map, new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int total) {
                // An empty result shows tv_tips_no_data and hides the refresh layout; any rows
                // reverse both.
                List<JSONObject> list = basePager.getDataList();
                TextView tv_no_data = findViewById(R.id.tv_tips_no_data);
                tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
