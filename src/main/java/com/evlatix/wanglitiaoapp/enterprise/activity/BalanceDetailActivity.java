/*
 * Shows a paged balance log with filter rows for all, outgoing and income records. A BasePager
 * holds the RecyclerView, the refresh layout, the page state and the data list. open_type from the
 * Intent picks the endpoint: 1 requests the player log without compay_id, and any other value
 * requests the company log with compay_id and shows the admin-account icon. Each filter tap moves
 * the underline, sets log_type, resets the pager and reloads, and load-more from the refresh
 * layout calls getData. After each response, the HttpRequestPager callback shows either the empty
 * tip or the list.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 余额明细
 * compay_id	int	目标用户商户id
 * page	int	页码
 * limit	int	页面总数
 * log_type	int	记录类型，0为全部
 */
public class BalanceDetailActivity extends BaseActivity {
    private LinearLayout llt_all;
    private LinearLayout llt_pay_out;
    private LinearLayout llt_income;
    private View view1;
    private View view2;
    private View view3;
    private ImageView iv_hide;
    private ImageView iv_admin_account;
    private BasePager basePager;
    /**
     * The default of 1 is replaced in setData by the Intent's open_type extra.
     */
    private int open_type = 1;
    private int compay_id;
    /**
     * 记录类型
     */
    private int log_type = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void setView() {
        llt_all = findViewById(R.id.llt_all);
        llt_all.setOnClickListener(this);

        llt_pay_out = findViewById(R.id.llt_pay_out);
        llt_pay_out.setOnClickListener(this);

        llt_income = findViewById(R.id.llt_income);
        llt_income.setOnClickListener(this);

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        iv_admin_account = findViewById(R.id.iv_admin_account);
        iv_admin_account.setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        basePager = new BasePager(this);

        basePager.setRcv_data(rcv_data);

        // The page argument is not used; getData reads the current page from basePager.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        open_type = bundle.getInt("open_type");
        if (open_type == 1)//代表用户
            iv_admin_account.setVisibility(View.INVISIBLE);
        else
            iv_admin_account.setVisibility(View.VISIBLE);

        try {
            // A missing compay_id extra leaves it at 0, because Bundle.getInt returns 0 for an
            // absent key.
            compay_id = bundle.getInt("compay_id");
        } catch (Exception e) {

        }
        // The adapter is attached to the pager before the first getData.
        initAdapter();
        getData();

    }

    @Override
    public void onClick(View view) {

        // Only the three filter rows set flag. Other clicks neither move the underline nor reload.
        boolean flag = false;

        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_all:
                flag = true;

                break;
            case R.id.llt_pay_out:
                flag = true;

                break;
            case R.id.llt_income:
                flag = true;

                break;
        }
        if (flag) {
            // All three underlines are hidden first, so after the next switch exactly one is
            // visible.
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        }
        switch (view.getId()) {
            case R.id.llt_all:
                view1.setVisibility(View.VISIBLE);
                log_type = 0;
                break;
            case R.id.llt_pay_out:
                view2.setVisibility(View.VISIBLE);
                log_type = 1;
                break;
            case R.id.llt_income:
                view3.setVisibility(View.VISIBLE);
                log_type = 2;
                break;
        }
        // resetPage runs before getData so the request reads the reset page from basePager for the
        // new log_type.
        if (flag) {
            basePager.resetPage();
            getData();
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(context, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 15, 15);

        // Created without a data list; rows are raw JSONObjects from the paged requests. Amounts
        // go through optDouble, so 12 is shown as 12.0.
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_account_detail_info_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject jsonObject) {
                holder.setText(R.id.tv_title, jsonObject.optString("title"));
                holder.setText(R.id.tv_now_withdraw, String.valueOf(jsonObject.optDouble("now_withdraw")));
                holder.setText(R.id.tv_withdraw, String.valueOf(jsonObject.optDouble("withdraw")));
                holder.setText(R.id.tv_time, jsonObject.optString("mtime"));


            }
        };

        basePager.setAdapter(adapter);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        String URL = "";
        // The two branches differ only in the endpoint and in adding compay_id for the company
        // log.
        if (open_type == 1) {
            URL = "https://app.example/app/playerwithdrawloglist_async.wlt";
            map.put("page", basePager.getPage());
            map.put("limit", basePager.getLimit());
            map.put("log_type", log_type);
        } else {
            URL = "https://app.example/app/comwithdrawloglist_async.wlt";
            map.put("page", basePager.getPage());
            map.put("limit", basePager.getLimit());
            map.put("log_type", log_type);
            map.put("compay_id", compay_id);
        }

        HttpRequest.getRequetPager(this, URL, map, new HttpRequestPager(this,
                basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int page) {
                // Runs after each page response. An empty list shows tv_tips_no_data and hides the
                // refresh layout, so a filter with no records hides the list entirely.
                List<JSONObject> list = basePager.getDataList();
                TextView tv = findViewById(R.id.tv_tips_no_data);
                tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));
    }
}
