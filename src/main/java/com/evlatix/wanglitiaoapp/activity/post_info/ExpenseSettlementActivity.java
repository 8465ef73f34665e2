/*
 * Lists the user's job postings for fee settlement, filtered by a type tab (all, full-time,
 * part-time) and a search keyword, with pull-to-refresh and load-more paging. setData builds the
 * adapter and triggers the first load, and every later load goes through getData. getData reads
 * the shared fields is_time_type, page, limit and the keyword box when it is called, then replaces
 * the adapter's rows with the response on page 1 and appends it on later pages. Each row opens one
 * of three screens: post editing, bill
 * editing or post details. Two header buttons open the part-time wages and recruitment fee
 * screens.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.PostPostingInfoActivity;
import com.evlatix.wanglitiaoapp.activity.admin.PartTimeWagesActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 费用结算
 */
public class ExpenseSettlementActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_expense_settlement;
    private TextView tv_all;
    private TextView tv_full_time;
    private TextView tv_part_time;
    private int is_time_type = 0; //0全部1全时2兼职
    private TextView tv_part_time_wages_admin;
    private TextView tv_recruitment_expenses;
    private ClearEditText ct_input_msg;
    RecyclerView rcv_data;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number sent to the server, starting at 1. Load-more increments it; pull-to-refresh, a
     * keyboard search and a tab change set it back to 1.
     */
    private int page = 1;
    private int limit = 15;

    private long time;
    /**
     * Created in initShopAdapter, which must run before any getData response arrives, because the
     * response callback writes straight into it.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_expense_settlement;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_recruitment_expenses = findViewById(R.id.tv_recruitment_expenses);
        tv_recruitment_expenses.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);

        tv_all = findViewById(R.id.tv_allmsg);
        tv_all.setOnClickListener(this);
        tv_full_time = findViewById(R.id.tv_full_time);
        tv_full_time.setOnClickListener(this);
        tv_part_time = findViewById(R.id.tv_part_time);
        tv_part_time.setOnClickListener(this);

        ct_input_msg = findViewById(R.id.ct_msg_title);
        tv_part_time_wages_admin = findViewById(R.id.tv_part_time_wages_admin);
        tv_part_time_wages_admin.setOnClickListener(this);

        //开启键盘手动搜索
        ct_input_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a load. It returns true so the action
                // is consumed; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    refreshLayout.setEnableLoadMore(true);
                    getData(); //进行请求请求
                    //关闭键盘
                    // 获取输入法管理器对象
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭相关的键盘
                    imm.hideSoftInputFromWindow(ct_input_msg.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        //设置刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置加载头
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //设置刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The refresh indicator is closed before the request is sent, so the request's
                // outcome never controls it.
                layout.finishRefresh(2000);
                layout.finishRefresh();
                layout.finishLoadMore();
                // Load-more is switched back on because an earlier last-page response may have
                // turned it off.
                layout.setEnableLoadMore(true);
                //清空之前数据重新加载数据
                page = 1;
                getData();
            }
        });
        //设置加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                layout.finishLoadMore(1);
                // The page is incremented before the request, so the load after page 1 sends page
                // 2.
                page++;
                layout.finishRefresh();
                layout.finishLoadMore();
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        initShopAdapter();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_allmsg:
                // Each tab highlights itself, stores its type code, and clears the keyword so the
                // tab filter is not combined with an old search. It then reloads.
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                tv_full_time.setTextColor(getResources().getColor(R.color.black));
                tv_part_time.setTextColor(getResources().getColor(R.color.black));
                is_time_type = 0;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                ct_input_msg.setText("");
                getData();
                break;
            case R.id.tv_full_time:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_full_time.setTextColor(getResources().getColor(R.color.main_color));
                tv_part_time.setTextColor(getResources().getColor(R.color.black));
                is_time_type = 1;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                ct_input_msg.setText("");
                getData();
                break;
            case R.id.tv_part_time:
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_full_time.setTextColor(getResources().getColor(R.color.black));
                tv_part_time.setTextColor(getResources().getColor(R.color.main_color));
                is_time_type = 2;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                ct_input_msg.setText("");
                getData();
                break;
            case R.id.tv_part_time_wages_admin:
                startActivity(new Intent(ExpenseSettlementActivity.this, PartTimeWagesActivity.class));
                break;
            case R.id.tv_recruitment_expenses:
                startActivity(new Intent(this,RecruitmentFeesActivity.class));
                break;
        }
    }

    private void initShopAdapter() {

        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // Each row binds one JSONObject from the response; missing keys bind as empty strings or
        // 0, through optString and optInt.
        adapterShop = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_expense_settlement_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, JSONObject jobobj) {

                helper.setText(R.id.tv_title,jobobj.optString("title"));
                helper.setText(R.id.tv_content2,jobobj.optString("content"));

                // Only status codes 1, 2, 3, 4 and 9 set tv_chatstate; any other code leaves
                // whatever text the recycled view already had.
                switch (jobobj.optInt("status")){
                    case 1:
                        helper.setText(R.id.tv_chatstate,"待审核");
                        break;
                    case 2:
                        helper.setText(R.id.tv_chatstate,"招聘中");
                        break;
                    case 3:
                        helper.setText(R.id.tv_chatstate,"已暂停");
                        break;
                    case 4:
                        helper.setText(R.id.tv_chatstate,"储备");
                        break;
                    case 9:
                        helper.setText(R.id.tv_chatstate,"已删除");
                        break;
                }

                //编辑信息
               helper.getView(R.id.tv_edit_info).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(ExpenseSettlementActivity.this,PostPostingInfoActivity.class);
                       intent.putExtra("open_type",2); //修改
                       intent.putExtra("jid",jobobj.optInt("jid"));
                       intent.putExtra("hide_save_btn",true);
                       startActivity(intent);
                   }
               });
               //编辑账单
                helper.getView(R.id.tv_edit_bill).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExpenseSettlementActivity.this,EditBillActivity.class);
                        intent.putExtra("title",jobobj.optString("title"));
                        // optInt gives 0 when the row has no agent_id, and that 0 is passed on to
                        // EditBillActivity.
                        intent.putExtra("agent_id",jobobj.optInt("agent_id"));
                        intent.putExtra("type",jobobj.optInt("type"));
                        startActivity(intent);
                    }
                });

               //点击item岗位详情页
                helper.getView(R.id.tv_content2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(),RecruitmentDetailsActivity.class);
                        intent.putExtra("jid",jobobj.optInt("jid"));
                        startActivity(intent);
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterShop);
        getData();
    }

    //请求数据
    private void getData() {
        // The keyword is trimmed; an empty box sends an empty keyword.
        String keyWords = ct_input_msg.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("type", is_time_type);
        map.put("page", page);
        map.put("limit", limit);
        map.put("keyword", keyWords);
        map.put("status", "0");
        HttpRequest.getRequetsNew(this, "https://app.jobapp.example/app/joblistuser_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String mess, int allPage, JSONArray data, JSONObject jsonObject) {
                if (status == AppConfig.SUCCESS) {
                    Set<Integer> set = new HashSet<>();
                    List<JSONObject> list = new ArrayList<>();
                    // On success, data is assumed non-null; an empty array produces an empty list.
                    if (data.length()>0){
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jobobj = data.optJSONObject(i);
                            set.add(jobobj.optInt("send_mid"));
                            list.add(jobobj);
                        }

                    }
                    // Load-more is turned off when the page is empty, or when its row count equals
                    // allPage and is not a full page. With limit 15: 7 rows and allPage 7 turn it
                    // off, while 15 rows and allPage 15 leave it on. The "no more data" toast only
                    // appears when page is above 1.
                    if (data.length() == 0 || (data.length() == allPage && data.length() != limit)) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (page > 1) {
                            ToastManager.showShortToast(ExpenseSettlementActivity.this, "没有数据了");
                        }
                    }
                    // On page 1 the adapter's rows are replaced; later pages are appended.
                    if (page == 1) {
                        adapterShop.setList(list);
                    } else {
                        adapterShop.addData(list);
                    }
                    adapterShop.notifyDataSetChanged();
                } else if (status == -5) {
                    List<JSONObject> list = new ArrayList<>();
                    adapterShop.setList(list);
                } else {
                    // Any other status shows the server message and leaves the current rows on
                    // screen.
                    ToastManager.showLongToast(ExpenseSettlementActivity.this, mess);
                }
            }
        });
    }
}
