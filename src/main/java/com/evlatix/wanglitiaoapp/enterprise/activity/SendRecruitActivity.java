/*
 * Lists the company's own job posts page by page, filtered by a status tab, and links to adding a
 * post and to two name lists. BasePager holds the list and paging state; the tabs, pull-to-load
 * and the first load in initAdapter all reload through getData, which sends the current status.
 * Each row shows its title with a full-time or part-time mark and a list button that opens
 * OrderingListActivity for that job.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.MySendInfoJobListActivity;
import com.evlatix.wanglitiaoapp.activity.PostPostingInfoActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *    发布的招聘
 */
public class SendRecruitActivity extends BaseActivity {
    private TextView tv_all; //全部
    private TextView tv_post_sending; //招聘中
    private TextView tv_end; //已结束

    private LinearLayout llt_send_job; //添加发布招聘
    private LinearLayout llt_wait_send_list; //待提交名单
    private LinearLayout llt_jiesuan_list; //已结算名单

    private BasePager basePager;
    /**
     * Status filter sent by getData: 0 for 全部, 2 for 招聘中, 4 for 已结束, as set in onClick.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_send_recruit;
    }

    @Override
    protected void setView() {
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_post_sending = findViewById(R.id.tv_post_sending);
        tv_post_sending.setOnClickListener(this);
        tv_end = findViewById(R.id.tv_end);
        tv_end.setOnClickListener(this);

        llt_send_job = findViewById(R.id.llt_send_job);
        llt_send_job.setOnClickListener(this);

        llt_wait_send_list = findViewById(R.id.llt_wait_send_list);
        llt_wait_send_list.setOnClickListener(this);

        llt_jiesuan_list = findViewById(R.id.llt_jiesuan_list);
        llt_jiesuan_list.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        // The load-more callback ignores its page argument; getData takes the paging state from
        // basePager.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int pager) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        // Builds the adapter, which also starts the first load.
        initAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all: //全部
            case R.id.tv_post_sending: //招聘中
            case R.id.tv_end: //已结束
                // All three tabs go back to black before one is highlighted, so only the tapped
                // tab keeps main_color.
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_post_sending.setTextColor(getResources().getColor(R.color.black));
                tv_end.setTextColor(getResources().getColor(R.color.black));

                switch (view.getId()) {
                    case R.id.tv_all: //全部
                        tv_all.setTextColor(getResources().getColor(R.color.main_color));
                        status = 0;
                        break;
                    case R.id.tv_post_sending: //招聘中
                        tv_post_sending.setTextColor(getResources().getColor(R.color.main_color));
                        status = 2;
                        break;
                    case R.id.tv_end: //已结束
                        tv_end.setTextColor(getResources().getColor(R.color.main_color));
                        status = 4;
                        break;
                }

                // Resetting the page first makes the new status load from the first page instead
                // of adding to the old list.
                basePager.resetPage();
                getData();
                break;
            case R.id.llt_send_job: //添加岗位
                Intent intent = new Intent(this, PostPostingInfoActivity.class);
                // open_type 1 is passed to PostPostingInfoActivity as the only extra.
                intent.putExtra("open_type", 1);
                startActivity(intent);
                break;
            case R.id.llt_wait_send_list: //待提交名单
                // intent is declared in the llt_send_job case and reused here; Java lets this
                // because all cases of a switch share one block scope.
                intent = new Intent(this, MySendInfoJobListActivity.class);
                startActivity(intent);
                break;
            case R.id.llt_jiesuan_list:
                // The settled-list item opens WaitSendInfoListActivity with no extras.
                intent = new Intent(this, WaitSendInfoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets a vertical layout with spacing, builds the row adapter, attaches it to basePager and
     * loads the first page.
     */
    private void initAdapter() {

        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(context, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 15, 15);

        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_com_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject job_obj) { //岗位信息
                // JobUtil fills the shared job fields first; the title set below then replaces its
                // tv_title text.
                JobUtil.JobViewHolder(SendRecruitActivity.this, holder, job_obj);

                int type = job_obj.optInt("type");
                String title = job_obj.optString("title");

                // Only type 1 gives "应聘名单"; any other value, including 0 for a missing key, gives
                // "兼职名单".
                String str_list_name = type == 1 ? "应聘名单" : "兼职名单";
                holder.setText(R.id.tv_list_name, str_list_name);

                // With title "Waiter" and type 1 the row shows "Waiter[全]"; with type 2 it shows
                // "Waiter[兼]".
                String str_type = type == 1 ? "全" : "兼";
                holder.setText(R.id.tv_title, title + "[" + str_type + "]");

                //全部名单
                holder.getView(R.id.tv_list_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The extras are read from this row's job_obj at tap time; missing keys
                        // give 0 for the ints and an empty string for title.
                        Intent intent = new Intent(getContext(), OrderingListActivity.class);
                        intent.putExtra("jid" , job_obj.optInt("jid"));
                        //2: 兼职列表  1: 全职列表
                        intent.putExtra("type" , job_obj.optInt("type"));
                        intent.putExtra("title" , job_obj.optString("title"));
                        intent.putExtra("agent_id" , job_obj.optInt("agent_id"));
                        startActivity(intent);

                    }
                });
            }
        };

        basePager.setAdapter(adapter);

        // Starts from the first page so the first load fills an empty list.
        basePager.resetPage();
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // Only the status filter is sent here; HttpRequestPager fills the list in basePager.
        params.put("status", status);
        HttpRequest.postRequestPager(this,
                "https://app.recruit.example/app/jobagentlistcom_async.wlt",
                params,
                new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
                    @Override
                    public void apply(int dataLength) {
                        // Visibility is judged on the whole list built up in basePager, not on
                        // dataLength, so an empty later page does not hide rows already shown.
                        List<JSONObject> dataList = basePager.getDataList();
                        TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                        tv_tips_no_data.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                        refreshLayout.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                })
        );
    }
}
