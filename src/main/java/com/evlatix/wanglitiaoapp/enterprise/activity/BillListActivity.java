/*
 * Shows a company's bills of one type in a pull-to-refresh list, and links each bill to editing,
 * to its order list and to a clipboard copy of its code. setView wires the views and a BasePager
 * whose load-more callback calls getData. setData then reads bill_type from the launching intent,
 * sets the title, builds the adapter and runs the first fetch, so the adapter exists before any
 * rows arrive. HttpRequestPager hands the response to the pager, and its callback switches between
 * the empty-state tip and the list. Creating a bill returns through onActivityResult, which resets
 * the pager and fetches again.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BillListActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_title,tv_create_order;
    private RecyclerView rcv_data;
    private BasePager basePager;

    /**
     * Bill type sent to the server and used as an index into billTypeNameArr; stays 1 when the
     * intent carries no extras.
     */
    private int bill_type = 1;
    /**
     * Labels indexed by bill type: index 0 is a placeholder, so types 1 to 4 (recruitment fee,
     * labour fee, part-time wage and commission settlement bills) index directly. A type outside 0
     * to 4 throws ArrayIndexOutOfBoundsException wherever it is looked up.
     */
    private String[]  billTypeNameArr= {"不可用","招聘费账单","劳务费账单","兼职工资账单","提成结算账单"};

    @Override
    protected int setLayout() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_create_order = findViewById(R.id.tv_create_order);
        tv_create_order.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout =  findViewById(R.id.refreshLayout);

        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The page number passed in is not read, because getData builds its own request
        // parameters.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            // getInt returns 0 when extras exist but lack bill_type, and 0 selects the placeholder
            // label for the title.
            bill_type = bundle.getInt("bill_type");
        }
        tv_title.setText(billTypeNameArr[bill_type]+"管理");

        // initAdapter runs before getData so the pager already holds the adapter when the first
        // response arrives.
        initAdapter();

        getData();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The create button and the item edit button open CreateBillActivity with this request
        // code, and the result code is not checked. Any return from that screen therefore resets
        // to the first page and reloads, whether the user saved or cancelled.
        if(requestCode== IntentRequestCode.BillAddEdit){
            basePager.resetPage();
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_create_order:
                // open_type 1 opens the create form for the current bill type; the item edit
                // button uses open_type 2 and passes the bill's JSON instead.
                Intent intent = new Intent(this,CreateBillActivity.class);
                intent.putExtra("open_type",1);
                intent.putExtra("bill_type",bill_type);
                startActivityForResult(intent,IntentRequestCode.BillAddEdit);
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(),0, 0, 15, 15);
        // Each row is one bill JSON object. optInt and optString give 0 or an empty string for
        // missing keys, so a row with no bill_type shows the placeholder label.
        BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_bill_item){
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                final int bill_id = obj.optInt("bill_id");
                int billType = obj.optInt("bill_type");
                final int totalFee = obj.optInt("total_fee");
                String billName = obj.optString("bill_name");
                String bill_code = obj.optString("bill_code");

                holder.setText(R.id.tv_title,billTypeNameArr[billType]);
                holder.setText(R.id.tv_total_fee, String.valueOf(totalFee));
                holder.setText(R.id.tv_bill_name, billName);
                holder.setText(R.id.tv_create_time, obj.optString("mtime"));
                holder.setText(R.id.tv_expire_time, obj.optString("expire_time"));
                holder.setText(R.id.tv_account_name, obj.optString("compay_name"));
                holder.setText(R.id.tv_bill_code, bill_code);

                // Edit opens for a result, so coming back from an edit triggers the reload in
                // onActivityResult.
                holder.getView(R.id.llt_bill_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillListActivity.this,CreateBillActivity.class);
                        intent.putExtra("open_type",2);
                        intent.putExtra("data",obj.toString());
                        startActivityForResult(intent,IntentRequestCode.BillAddEdit);
                    }
                });
                // Tapping the code area copies bill_code to the system clipboard as plain text and
                // confirms with a toast.
                holder.getView(R.id.llt_bill_code).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) BillListActivity.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("simple text copy",bill_code);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        ToastManager.showShortToast(BillListActivity.this,"复制成功");
                    }
                });

                // Tapping the row opens the bill's order list, passing bill_id and the whole bill
                // as a JSON string, which BillOrderListActivity parses back in its setData.
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BillListActivity.this,BillOrderListActivity.class);
                        intent.putExtra("bill_id",bill_id);
                        intent.putExtra("data",obj.toString());
                        startActivity(intent);
                    }
                });
            }
        };

        basePager.setAdapter(mAdapter);
    }


    /**
     * 查询账单列表
     */
    private void getData() {
        // The request always asks for page 1 with a limit of 200 rows, filtered by bill_type,
        // whatever the pager's current page is.
        Map map = new HashMap<String,Object>();
        map.put("page",1);
        map.put("limit",200);
        map.put("type",bill_type);
        // After the pager has taken the response, an empty data list shows the no-data tip and
        // hides the refresh layout, and a non-empty one does the reverse; totalPage is not used.
        final HttpRequestPager httpRequestPager = new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int totalPage) {
                List<JSONObject> dataList = basePager.getDataList();
                TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                tv_tips_no_data.setVisibility(dataList.isEmpty()?View.VISIBLE:View.GONE);
                SmartRefreshLayout refreshLayout =  findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
            }
        });
        HttpRequest.getRequetPager(this,  "https://api.example/app/combilllist_async.wlt", map, httpRequestPager);
    }

}
