/*
 * Lists the user's team members page by page, under a header of summary counts. setData stores the
 * endpoint in url and makes the first request. Pull-to-refresh, load-more and the two tab buttons
 * all call getMyTeamInfo with that same url; it posts page and limit and, on success, rewrites the
 * header counts and appends the returned members to myTeamData_list. That list is the adapter's
 * backing list, so callers clear it before a fresh load and leave it intact when appending another
 * page. is_one decides whether only relLevel 1 members are kept.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetMyTeamInfo;
import com.evlatix.wanglitiaoapp.activity.util.MyTeamData;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity {

    /**
     * Built in initShopAdapter over myTeamData_list; convert binds one member per row.
     */
    private BaseQuickAdapter<MyTeamData, BaseViewHolder> adapterMyTeam;
    private RecyclerView rcv_data;
    private ImageView iv_hide;
    private TextView tv_all_user;
    private TextView tv_today_number;
    private TextView tv_yesterday_number;
    private TextView tv_this_month_number;
    private LinearLayout llt_push_all, llt_push_straight;
    private TextView tv_push_all, tv_push_straight;
    private TextView tv_invitation1, tv_invitation2;
    /**
     * Accumulates members across pages until a refresh or a tab click clears it.
     */
    private List<MyTeamData> myTeamData_list = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    /**
     * true keeps only members whose relLevel is 1 and false keeps every returned member;
     * llt_push_straight sets it true, llt_push_all sets it false, and it starts true.
     */
    private boolean is_one = true;
    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more increments
     * it before fetching.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also used in the end-of-data test in onResponse.
     */
    private int limit = 10;

    /**
     * Assigned once in setData and reused by refresh, load-more and the tab clicks.
     */
    private String url;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_all_user = findViewById(R.id.tv_all_user);
        tv_today_number = findViewById(R.id.tv_today_number);
        tv_yesterday_number = findViewById(R.id.tv_yesterday_number);
        tv_this_month_number = findViewById(R.id.tv_this_month_number);
        tv_invitation1 = findViewById(R.id.tv_invitation1);
        tv_invitation2 = findViewById(R.id.tv_invitation2);
        llt_push_all = findViewById(R.id.llt_push_all);
        llt_push_all.setOnClickListener(this);
        llt_push_straight = findViewById(R.id.llt_push_straight);
        llt_push_straight.setOnClickListener(this);
        tv_push_all = findViewById(R.id.tv_push_all);
        tv_push_straight = findViewById(R.id.tv_push_straight);
        rcv_data = findViewById(R.id.rcv_data);
        initShopAdapter();

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header is dismissed at once rather than when the response arrives. Load-more
                // is re-enabled here because an earlier end-of-data reply may have turned it off.
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                // Restarting from page 1 with an emptied list makes the reply replace the shown
                // rows instead of extending them.
                page = 1;
                myTeamData_list.clear();
                adapterMyTeam.notifyDataSetChanged();
                getMyTeamInfo(url);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                // page advances before the call so the next slice is fetched; the list is not
                // cleared, so the new rows are appended after the existing ones.
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getMyTeamInfo(url);
            }
        });
    }

    @Override
    protected void setData() {
        url = "https://portal.example/app/myteam_async.wlt";
        myTeamData_list.clear();
        getMyTeamInfo(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_push_all:
                // The selected tab gets a main_color background and gray text, and the other tab
                // the reverse; the list is then cleared and reloaded from the first page under
                // the new filter.
                llt_push_all.setBackgroundColor(getResources().getColor(R.color.main_color));
                llt_push_straight.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_push_straight.setTextColor(getResources().getColor(R.color.main_color));
                tv_push_all.setTextColor(getResources().getColor(R.color.gray));
                is_one = false;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                myTeamData_list.clear();
                adapterMyTeam.notifyDataSetChanged();
                getMyTeamInfo(url);
                break;
            case R.id.llt_push_straight:
                llt_push_all.setBackgroundColor(getResources().getColor(R.color.gray));
                llt_push_straight.setBackgroundColor(getResources().getColor(R.color.main_color));
                tv_push_straight.setTextColor(getResources().getColor(R.color.gray));
                tv_push_all.setTextColor(getResources().getColor(R.color.main_color));
                is_one = true;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                myTeamData_list.clear();
                adapterMyTeam.notifyDataSetChanged();
                getMyTeamInfo(url);
                break;
        }
    }

    public void getMyTeamInfo(String url) {
        HttpRequest.postRequest(this, url, RequestBodyManager.buildGetTeamInfoPostParam(page, limit), GetMyTeamInfo.class, new HttpRquestInter<GetMyTeamInfo>() {

            @Override
            public void onError(String msg) {
                if (page > 1)
                    page--;
                ToastManager.showShortToast(MyTeamActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetMyTeamInfo info) {
                if (info.getCode() == AppConfig.SUCCESS) {
                    try {
                        // Summary counts come from getExt(). The today, yesterday and month
                        // additions get a leading +, so a getTodayAdd() of 3 shows +3, and the two
                        // relLevel totals get a 人 suffix.
                        tv_all_user.setText(info.getExt().getTotal()+"");
                        tv_today_number.setText("+" + info.getExt().getTodayAdd());
                        tv_yesterday_number.setText("+" + info.getExt().getYestodayAdd());
                        tv_this_month_number.setText("+" + info.getExt().getMonthAdd());
                        tv_invitation1.setText(info.getExt().getRelLevel1() + "人");
                        tv_invitation2.setText(info.getExt().getRelLevel2() + "人");
                        // Filtering is done on the client after the page arrives, so with is_one
                        // true a page of 10 may add fewer than 10 rows, or none.
                        for (int i = 0; i < info.getData().size(); i++) {
                            if (is_one) {
                                // only direct (level 1) members
                                if (info.getData().get(i).getRelLevel() == 1) {
                                    MyTeamData myTeamData = new MyTeamData();
                                    myTeamData.setImg(info.getData().get(i).getIcon());
                                    myTeamData.setName(info.getData().get(i).getName());
                                    myTeamData.setMsg(info.getData().get(i).getPostDesc());
                                    myTeamData.setTime(info.getData().get(i).getRegisterTime());
                                    myTeamData.setSex(info.getData().get(i).getSex());
                                    myTeamData_list.add(myTeamData);
                                }
                            } else {
                                MyTeamData myTeamData = new MyTeamData();
                                myTeamData.setImg(info.getData().get(i).getIcon());
                                myTeamData.setName(info.getData().get(i).getName());
                                myTeamData.setMsg(info.getData().get(i).getPostDesc());
                                myTeamData.setTime(info.getData().get(i).getRegisterTime());
                                myTeamData.setSex(info.getData().get(i).getSex());
                                myTeamData_list.add(myTeamData);
                            }
                        }
                    } catch (Exception e){

                    }
                    // Runs even when the try block stopped early, so rows added before an
                    // exception are still shown.
                    adapterMyTeam.setList(myTeamData_list);
                    adapterMyTeam.notifyDataSetChanged();
                    // Load-more is disabled when a page is empty, or when it holds all getCount()
                    // items and is shorter than limit. For example, a count of 7 with 7 items and
                    // limit 10 stops paging, while 10 items with limit 10 keeps it on. The
                    // no-more-data toast appears only beyond the first page.
                    if (info.getData().size() == 0 || (info.getData().size() == info.getCount() && info.getData().size() != limit)) {
                        if (refreshLayout != null)
                            refreshLayout.setEnableLoadMore(false);
                        if (page > 1)
                            ToastManager.showShortToast(MyTeamActivity.this, "没有数据了");
                    }
                } else if (info.getCode() == -2) {
                    // Code -2 closes this screen and opens UserLoginActivity; any other failure
                    // code shows the server message.
                    finish();
                    toClass(MyTeamActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showShortToast(MyTeamActivity.this, info.getMsg());
                }
            }
        });
    }

    /**
     * Sends a GET to the team endpoint with the stored token as the sess parameter and logs the
     * raw body. If the preferences read throws, sess stays null and the request still goes out.
     */
    private void okTest(){
        String sess = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(SaveAPPData.USERID_TOKEN, Context.MODE_PRIVATE);
            sess = sharedPreferences.getString(SaveAPPData.TOKEN, null);
        } catch (Exception e){

        }
        String url = "https://portal.example/app/myteam_async.wlt";
        // Tagged with this activity so OkGo can cancel requests by that tag; only onSuccess is
        // overridden.
        OkGo.<String>get(url)
                        .tag(this)
                        .params("sess",sess)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i("MyTeamActivity", response.body());
                            }
                        });
    }

    /**
     * Sets a vertical layout and spacing on rcv_data, then binds the adapter to myTeamData_list
     * itself, so later changes to that list appear after notifyDataSetChanged.
     */
    private void initShopAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(MyTeamActivity.this, rcv_data);
        mRecyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);
        adapterMyTeam = new BaseQuickAdapter<MyTeamData, BaseViewHolder>(R.layout.layout_my_team_list_item, myTeamData_list) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, MyTeamData myTeamData) {
                baseViewHolder.setText(R.id.tv_name, myTeamData.getName());
                baseViewHolder.setText(R.id.tv_msg, myTeamData.getMsg());
                // Same avatar rule as the profile screen: sex 1 picks the male icon for
                // placeholder and error, and anything else the female icon, with the member's
                // image path appended to the host prefix.
                if (myTeamData.getSex() == 1)
                    Glide.with(MyTeamActivity.this)
                            .load("https://portal.example/" + myTeamData.getImg())
                            .placeholder(R.mipmap.male_icon)
                            .error(R.mipmap.male_icon).into((ImageView) baseViewHolder.getView(R.id.iv_img));
                else
                    Glide.with(MyTeamActivity.this)
                            .load("https://portal.example/" + myTeamData.getImg())
                            .placeholder(R.mipmap.female_icon)
                            .error(R.mipmap.female_icon).into((ImageView) baseViewHolder.getView(R.id.iv_img));
                baseViewHolder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
        rcv_data.setAdapter(adapterMyTeam);
    }
}
