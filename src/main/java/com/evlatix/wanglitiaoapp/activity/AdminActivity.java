/*
 * Admin screen that lists job posts in a pull-to-refresh list and links to the posting,
 * my-positions, task-reminder and expense-settlement screens. setView wires the filter tabs,
 * search box and refresh layout, and setData builds the adapter and triggers the first load. Every
 * load goes through getData, which sends the current type filter, search text, page and limit,
 * then appends the converted results to recruitmentPositionsInfosList, the same list the adapter
 * shows. Callers clear that list first when they want a fresh result rather than another page.
 * is_time_type and page are shared state that every request reads.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.ExpenseSettlementActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.MissionReminderActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetJoblistDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecruitmentPositionsInfo;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AdminActivity extends BaseActivity {

    /**
     * Menu entries; each click is routed through onClick by view id.
     */
    private LinearLayout llt_task_reminder, llt_authorization_message, llt_my_position, llt_post_posting, llt_expense_settlement;

    /**
     * Filter tabs for all, full-time and part-time; the selected tab is coloured main_color and
     * the other two black.
     */
    private TextView tv_all, tv_full_time, tv_part_time;
    // 岗位搜索输入
    private ClearEditText ct_msg_title;

    /**
     * Adapter over recruitmentPositionsInfosList, created in initShopAdapter; getData's response
     * callback calls it, so it must exist before any response arrives.
     */
    private BaseQuickAdapter<RecruitmentPositionsInfo, BaseViewHolder> adapterShop;
    RecyclerView rcv_data;
    /**
     * Pull-down refresh resets to page 1, and pull-up load-more advances page.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long time;
    // type 0-全职兼职都有，1-全职， 2-兼职
    private int is_time_type = 0;

    // 当前页
    private int page = 1;
    // 每页个数
    private int limit = 15;
    // 最近一次请求序号
    private int requestSeq = 0;

    /**
     * Single backing list for the adapter. getData appends to it and every fresh load clears it
     * first, so it holds all pages fetched since the last clear.
     */
    private List<RecruitmentPositionsInfo> recruitmentPositionsInfosList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_shop_cart_list;
    }

    /**
     * Finds views and registers listeners; the activity itself is the click listener for the tabs
     * and menu entries, and onClick dispatches them.
     */
    @Override
    protected void setView() {
        rcv_data = findViewById(R.id.rcv_data);

        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);

        tv_full_time = findViewById(R.id.tv_full_time);
        tv_full_time.setOnClickListener(this);

        tv_part_time = findViewById(R.id.tv_part_time);
        tv_part_time.setOnClickListener(this);

        llt_post_posting = findViewById(R.id.llt_post_posting);
        llt_post_posting.setOnClickListener(this);

        ct_msg_title = findViewById(R.id.ct_input_msg);

        llt_my_position = findViewById(R.id.llt_my_position);
        llt_my_position.setOnClickListener(this);

        llt_authorization_message = findViewById(R.id.llt_authorization_message);
        llt_authorization_message.setOnClickListener(this);

        llt_task_reminder = findViewById(R.id.llt_task_reminder);
        llt_task_reminder.setOnClickListener(this);

        llt_expense_settlement = findViewById(R.id.llt_expense_settlement);
        llt_expense_settlement.setOnClickListener(this);

        // The search box reloads on every edit. Each change clears the list and fetches with the
        // full current text at whatever page is current, so typing "abc" sends three requests.
        ct_msg_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = ct_msg_title.getText().toString();
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                recruitmentPositionsInfosList.clear();
                getData(title);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down refresh closes both indicators at once instead of waiting for the response. It
        // then re-enables load-more in case an earlier page disabled it, and reloads from page 1
        // with the current search text.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();

                refreshLayout.finishLoadMore();

                refreshLayout.setEnableLoadMore(true);
                page = 1;
                recruitmentPositionsInfosList.clear();
                getData(ct_msg_title.getText().toString());
            }

        });
        // Pull-up load-more increments page and appends the next page to the existing list without
        // clearing it; it sends the current search text. For example, after the first
        // 15 items page becomes 2 and the next results are added below them.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                page++;

                refreshLayout.finishRefresh();

                refreshLayout.finishLoadMore();

                getData(ct_msg_title.getText().toString());
            }

        });

    }

    @Override
    protected void setData() {
        initShopAdapter();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Press twice to exit. A press more than 3000 ms after the last hint shows the hint
            // and records the time, and a press within 3000 ms finishes. For example, a hint at
            // t=10000 followed by a press at 11500 gives 1500 ≤ 3000, so the activity closes.
            if (System.currentTimeMillis() - time > 3000) {
                ToastManager.showShortToast(AdminActivity.this, "再按一次退出");
                time = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tab clicks set is_time_type (0 all, 1 full-time, 2 part-time), then clear the list and
     * reload with the current search text. Menu clicks open other screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                tv_full_time.setTextColor(getResources().getColor(R.color.black));
                tv_part_time.setTextColor(getResources().getColor(R.color.black));
                is_time_type = 0;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                String title = ct_msg_title.getText().toString();
                recruitmentPositionsInfosList.clear();
                getData(title);
                break;
            case R.id.tv_full_time:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_full_time.setTextColor(getResources().getColor(R.color.main_color));
                tv_part_time.setTextColor(getResources().getColor(R.color.black));
                is_time_type = 1;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                String title1 = ct_msg_title.getText().toString();
                recruitmentPositionsInfosList.clear();
                getData(title1);
                break;
            case R.id.tv_part_time:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_full_time.setTextColor(getResources().getColor(R.color.black));
                tv_part_time.setTextColor(getResources().getColor(R.color.main_color));
                is_time_type = 2;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                String title2 = ct_msg_title.getText().toString();
                recruitmentPositionsInfosList.clear();
                getData(title2);
                break;
            case R.id.llt_post_posting:
                // open_type 1 opens the posting screen for a new post; the row edit button uses 2
                // with the post's fields.
                Intent intent = new Intent(AdminActivity.this, PostPostingInfoActivity.class);
                intent.putExtra("open_type", 1);
                startActivity(intent);
                break;
            case R.id.llt_my_position:
                startActivity(new Intent(AdminActivity.this, MySendInfoJobListActivity.class));
                break;
            case R.id.llt_authorization_message:
                // 授权发布信息

                break;

            case R.id.llt_task_reminder:
                // 任务提醒
                startActivity(new Intent(AdminActivity.this, MissionReminderActivity.class));
                break;
            case R.id.llt_expense_settlement:
                // 费用结算
                startActivity(new Intent(AdminActivity.this, ExpenseSettlementActivity.class));
                break;
        }
    }

    /**
     * Sets up a vertical list with zero item spacing, binds the adapter to the shared list, then
     * runs the initial load with the search box text. rcv_data and ct_msg_title must already have
     * been found by setView.
     */
    private void initShopAdapter() {

        RecyManager manager = new RecyManager();

        manager.setBaseVertical(AdminActivity.this, rcv_data);

        manager.setItemDecoration(rcv_data, 0, 0, 0, 0);

        adapterShop = new BaseQuickAdapter<RecruitmentPositionsInfo, BaseViewHolder>(R.layout.layout_recruitment_positions_infos_item, recruitmentPositionsInfosList) {
            @Override
            protected void convert(BaseViewHolder helper, RecruitmentPositionsInfo item) {

                helper.setText(R.id.tv_title, item.getTitle());

                helper.setText(R.id.tv_msg, item.getMsg());

                // tv_state shows the status label that getData mapped from the numeric status.
                helper.setText(R.id.tv_state, item.getStatus() + "");

                // Edit opens PostPostingInfoActivity in mode 2, prefilled from this item; the id
                // extra carries the jid.
                helper.getView(R.id.tv_edit_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AdminActivity.this, PostPostingInfoActivity.class);
                        intent.putExtra("open_type", 2);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("word_time", item.getWork_time());
                        intent.putExtra("subsidy", item.getPerk_detail());
                        intent.putExtra("adress", item.getWork_address());
                        intent.putExtra("my_benefits", item.getWalfare_keyword());
                        intent.putExtra("my_post_title", item.getPost_keyword());
                        intent.putExtra("message", item.getContent());
                        intent.putExtra("my_post_title_id", item.getKeyword_ids());
                        intent.putExtra("my_benefits_id", item.getKeyword_ids());
                        intent.putExtra("category_id", item.getCategory_id());
                        intent.putExtra("type", item.getType());
                        intent.putExtra("id", item.getJid());
                        startActivity(intent);
                    }
                });

                helper.getView(R.id.tv_part_time_jobs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });


            }
        };

        rcv_data.setAdapter(adapterShop);
        String title = ct_msg_title.getText().toString();
        recruitmentPositionsInfosList.clear();
        getData(title);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 获取所有岗位
     *
     * @param data
     */
    private void getData(String data) {
        final int seq = ++requestSeq;
        // Sends the type filter, search text, page and limit as strings. On a network error only a
        // toast is shown, and the list and adapter stay as they were.
        HttpRequest.getRequets(AdminActivity.this,
                "https://app.jobs.example/app/joblistuser_async.wlt",
                RequestBodyManager.buildGet_Post_Info_PostParam(is_time_type + "", data, page + "", limit + ""),
                GetJoblistDataUtil.class, new HttpRquestInter<GetJoblistDataUtil>() {
                    @Override
                    public void onError(String message) {
                        if (seq == requestSeq) {
                            adapterShop.notifyDataSetChanged();
                            if (page > 1) page--;
                        }
                        ToastManager.showShortToast(AdminActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(GetJoblistDataUtil response) {
                        if (seq != requestSeq) {
                            return;
                        }

                        if (response.getCode() == AppConfig.SUCCESS) {
                            if (response.getData() != null && response.getData().size() > 0) {

                                // Converts each server entry into a RecruitmentPositionsInfo and
                                // appends it; msg and content both come from the entry's content.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    // 数据类型 职位发布
                                    RecruitmentPositionsInfo mShopkeeperInfo = new RecruitmentPositionsInfo();
                                    mShopkeeperInfo.setTitle(response.getData().get(i).getTitle());

                                    mShopkeeperInfo.setMsg(response.getData().get(i).getContent());

                                    mShopkeeperInfo.setType(response.getData().get(i).getType() + "");
                                    mShopkeeperInfo.setJoin_type(response.getData().get(i).getJoinType() + "");

                                    mShopkeeperInfo.setWork_time(response.getData().get(i).getWorkTime());

                                    mShopkeeperInfo.setWork_address(response.getData().get(i).getWorkAddress());

                                    mShopkeeperInfo.setPost_keyword(response.getData().get(i).getPostKeyword());

                                    mShopkeeperInfo.setWalfare_keyword(response.getData().get(i).getWalfareKeyword());

                                    mShopkeeperInfo.setPerk_detail(response.getData().get(i).getPerkDetail());


                                    mShopkeeperInfo.setKeyword_ids(response.getData().get(i).getKeywordIds());

                                    mShopkeeperInfo.setCategory_id(response.getData().get(i).getCategoryId() + "");

                                    mShopkeeperInfo.setId(response.getData().get(i).getJid() + "");

                                    mShopkeeperInfo.setJid(response.getData().get(i).getJid() + "");

                                    mShopkeeperInfo.setContent(response.getData().get(i).getContent() + "");

                                    // Maps the numeric status to a label; a status other than 1,
                                    // 2, 3, 4 or 9 sets no label.
                                    switch (response.getData().get(i).getStatus()) {
                                        case 1:
                                            mShopkeeperInfo.setStatus("待审核");
                                            break;
                                        case 2:
                                            mShopkeeperInfo.setStatus("招聘中");
                                            break;
                                        case 3:
                                            mShopkeeperInfo.setStatus("已暂停");
                                            break;
                                        case 4:
                                            mShopkeeperInfo.setStatus("储备");
                                            break;
                                        case 9:
                                            mShopkeeperInfo.setStatus("已删除");
                                            break;
                                    }

                                    mShopkeeperInfo.setId(response.getData().get(i).getJid() + "");

                                    recruitmentPositionsInfosList.add(mShopkeeperInfo);
                                }

                            }

                            // Ends paging when the page is empty, or when the returned size equals
                            // the server's count and is not a full page of limit items. For
                            // example, with limit 15, 8 items with count 8 disables load-more,
                            // while 15 items with count 15 keeps it enabled.
                            if (response.getData() == null || response.getData().size() == 0 || (response.getData().size() == response.getCount() && response.getData().size()!= limit)) {
                                if (refreshLayout != null) {
                                    //设置为不能加载数据
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                // The no-more-data hint shows only while paging, never on the
                                // first page.
                                if (page > 1) {
                                    ToastManager.showShortToast(AdminActivity.this, "没有数据了");
                                }

                            }

                        } else if (response.getCode() == -2) {
                            // Code -2 closes this screen and opens the login screen.
                            finish();
                            toClass(AdminActivity.this, UserLoginActivity.class);
                        } else {
                            ToastManager.showLongToast(AdminActivity.this, response.getMsg());
                        }

                        // Runs after every response to the latest request whatever the code, so the adapter
                        // always shows the shared list's current contents.
                        adapterShop.setList(recruitmentPositionsInfosList);
                        adapterShop.notifyDataSetChanged();
                    }
                });
    }
}
