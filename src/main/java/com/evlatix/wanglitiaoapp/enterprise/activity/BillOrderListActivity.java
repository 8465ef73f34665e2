/*
 * Lists the orders of one bill filtered by status tab, and lets the user tick orders to approve,
 * recall, cancel payment or go to payment. setData parses the bill JSON passed by BillListActivity
 * into billobj, which later supplies bill_type and the company id for payment, then builds the
 * adapter and fetches the first page. Changing tab sets bill_order_status, shows the matching
 * action bar, resets the pager and fetches again. Selection is kept in selectedOrders, set by the
 * row CheckBox taps, which getSelectedBoids and getSelectedBoidsPayMoney read back through the
 * adapter. Each action
 * sends the selected boids and reloads on success or on return from the payment screen.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.BillOrderPayInputActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillOrderListActivity extends BaseActivity {


    private TextView  tv_title,tv_bill_name_text;
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private BasePager basePager;
    private RadioGroup rb_radiogroup;
    /**
     * Action bars for the first three status tabs; at most one is visible at a time, as set by the
     * radio group listener.
     */
    private LinearLayout llt_wait_checked,llt_has_checked,llt_wait_pay;

    private TextView tv_approved,tv_revoke_return,tv_cancel_pay,tv_conution_pay,tv_go_to_pay_ok;
    /**
     * Both labels show the same selected total, refreshed on every checkbox tap.
     */
    private TextView tv_total_money_2,tv_total_money_3;


    /**
     * Bill id from the intent; it stays 0 if absent and is still sent to the server.
     */
    private int bill_id = 0;
    private int bill_type = 1;
    /**
     * Status sent as bill_order_status; values 1 to 4 match rb_status_1 to rb_status_4.
     */
    private int bill_order_status = 1;

    /**
     * Bill passed in as JSON. It stays null when the intent has no extras, and goPay reads
     * compay_id from it.
     */
    private JSONObject billobj = null;

    /**
     * Row items currently ticked, kept apart from the recycled CheckBox views.
     */
    private Set<JSONObject> selectedOrders = new HashSet<>();


    @Override
    protected int setLayout() {
        return R.layout.activity_bill_order_list;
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
        tv_title = findViewById(R.id.tv_title);
        tv_bill_name_text = findViewById(R.id.tv_bill_name_text);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_approved = findViewById(R.id.tv_approved);
        tv_approved.setOnClickListener(this);  //审核通过
        tv_revoke_return = findViewById(R.id.tv_revoke_return);
        tv_revoke_return.setOnClickListener(this);  //申请撤回
        tv_cancel_pay = findViewById(R.id.tv_cancel_pay);
        tv_cancel_pay.setOnClickListener(this);  //撤销支付

        tv_conution_pay = findViewById(R.id.tv_conution_pay);
        tv_conution_pay.setOnClickListener(this);  //继续支付
        tv_go_to_pay_ok = findViewById(R.id.tv_go_to_pay_ok);
        tv_go_to_pay_ok.setOnClickListener(this);  //确认去支付

        tv_total_money_2 = findViewById(R.id.tv_total_money_2);
        tv_total_money_3 = findViewById(R.id.tv_total_money_3);

        llt_wait_checked = findViewById(R.id.llt_wait_checked);
        llt_has_checked = findViewById(R.id.llt_has_checked);
        llt_wait_pay  =  findViewById(R.id.llt_wait_pay);

        rb_radiogroup = findViewById(R.id.rb_radiogroup);
        rb_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // All three bars are hidden first so switching tabs never leaves two visible. Tab
                // 4 shows no bar, so no action is offered there.
                llt_wait_checked.setVisibility(View.GONE);
                llt_has_checked.setVisibility(View.GONE);
                llt_wait_pay.setVisibility(View.GONE);
                switch (i){
                    case R.id.rb_status_1:
                        bill_order_status = 1;
                        llt_wait_checked.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_status_2:
                        bill_order_status = 2;
                        llt_has_checked.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_status_3:
                        bill_order_status = 3;
                        llt_wait_pay.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_status_4:
                        bill_order_status = 4;
                        break;
                    default:
                        break;
                }
                // Switching tab starts again from the first page, because the rows already loaded
                // belong to another status.
                basePager.resetPage();
                getData();
            }
        });

        rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout =  findViewById(R.id.refreshLayout);

        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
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
            bill_id = bundle.getInt("bill_id");
            String data = bundle.getString("data");
            try {
                // A malformed data string is rethrown as an unchecked exception, which aborts
                // setData.
                billobj = new JSONObject(data);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            bill_type = billobj.optInt("bill_type");

            // The pending-review suffix is set once here and is not changed when another status
            // tab is chosen.
            tv_title.setText(billobj.optString("bill_name")+"（待审核）");
            // goPay passes this label on as the payment description; types other than 1 to 4 leave
            // the layout's own text in place.
            if(bill_type == 1){
                tv_bill_name_text.setText("招聘费");
            }
            if(bill_type == 2){
                tv_bill_name_text.setText("劳务费");
            }
            if(bill_type == 3){
                tv_bill_name_text.setText("兼职工资");
            }
            if(bill_type == 4){
                tv_bill_name_text.setText("提成结算");
            }

        }
        initAdapter();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_approved:
                // 审核通过
                Set<Integer> boidset1 = getSelectedBoids().keySet();
                // The three review actions send only the boids of the selection and do nothing
                // when nothing is ticked. Approve maps to code 1, recall to 3 and cancel payment
                // to 2, as change_admin_info expects.
                if(!boidset1.isEmpty()){
                    change_admin_info(1,boidset1);
                }
                break;
            case R.id.tv_revoke_return:
                // 申请撤回
                Set<Integer> boidset2 = getSelectedBoids().keySet();
                if(!boidset2.isEmpty()){
                    change_admin_info(3,boidset2);
                }
                break;
            case R.id.tv_cancel_pay:
                // 撤销支付
                Set<Integer> boidset3 = getSelectedBoids().keySet();
                if(!boidset3.isEmpty()){
                    change_admin_info(2,boidset3);
                }
                break;
            case R.id.tv_conution_pay:
                //继续支付
                goPay(2);
                break;
            case R.id.tv_go_to_pay_ok:
                //确认去支付
                goPay(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code goPay uses. Any return from the payment screen, whatever its
        // result code, reloads the first page of the current tab.
        if(requestCode ==100){
            basePager.resetPage();
            getData();
        }
    }

    /**
     * Collects what the payment screen needs from the current selection: the company id from
     * billobj, the summed amount, a payee label from getPayToWho and the bill-type label as
     * description. The boids are copied into a HashSet because a HashMap key set view is not
     * Serializable and cannot be put into the intent as one.
     */
    private void goPay(int srcType){
        int pay_to_compay_id = billobj.optInt("compay_id");
        Map<Integer, String> boidInfoMap = getSelectedBoids();
        int pay_to_money = getSelectedBoidsPayMoney();
        String pay_to_who = getPayToWho(boidInfoMap);
        String pay_to_desc =  tv_bill_name_text.getText().toString();
        Set<Integer> pay_to_boids = new HashSet<Integer>(boidInfoMap.keySet());

        Intent intent = new Intent(this,BillOrderPayInputActivity.class);
        intent.putExtra("compay_id",pay_to_compay_id);
        intent.putExtra("src_type",srcType);
        intent.putExtra("pay_to_boids",(Serializable)pay_to_boids);
        intent.putExtra("pay_to_money",pay_to_money);
        intent.putExtra("pay_to_who",pay_to_who);
        intent.putExtra("pay_to_desc",pay_to_desc);
        startActivityForResult(intent,100);
    }


    /**
     * Maps boid to order_user_name for every row whose CheckBox is ticked, reading the tick state
     * from selectedOrders for each adapter item. Duplicate boids collapse into one
     * key, and a row without boid counts as boid 0.
     */
    private Map<Integer,String> getSelectedBoids(){
        BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter)basePager.getAdapter();
        Map<Integer,String> singboids = new HashMap<>();
        for (int i = 0; i < baseQuickAdapter.getItemCount(); i++) {
            boolean checked = selectedOrders.contains(baseQuickAdapter.getItem(i));
            if(checked){
               JSONObject data =  (JSONObject) baseQuickAdapter.getItem(i);
               int boid = data.optInt("boid");
               String order_user_name = data.optString("order_user_name");
               singboids.put(boid,order_user_name);
            }
        }
        return singboids;
    }

    /**
     * Type 1 or 2 pays a fixed company label, type 3 pays the selected people and type 4 pays the
     * agent label; any other type gives an empty string.
     */
    private String getPayToWho(Map<Integer,String> singboids ){
        String pay_to_who = "";

        // 招聘费账单,劳务费账单 给公司支付
        pay_to_who = (bill_type==1 || bill_type==2)?"示例企业":"";

        // 兼职支付给个人
        if(bill_type == 3){
            // For part-time wages the label is the first selected name, plus 等N人 when more than
            // one is ticked: names A, B and C give A等3人. The first name is whichever one the
            // HashMap yields first, not the top row on screen.
            StringBuffer sb = new StringBuffer();
            Collection<String> values  = singboids.values();
            List<String> userNames = new ArrayList<>(values);
            if(!userNames.isEmpty()){
                sb.append(userNames.get(0));
            }
            if(userNames.size()>1){
                sb.append("等"+userNames.size()+"人"); //等2人
            }
            pay_to_who = sb.toString();
        }

        //提成支付给代理商
        pay_to_who = bill_type==4?"代理商":pay_to_who;

        return  pay_to_who;
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(),0, 0, 15, 15);
        BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_bill_order_user_des_item){
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                String mtime = obj.optString("bill_order_mtime");
                // Shows characters 5 to 10 of the order time, dropping the first five; a time
                // string shorter than 11 characters throws StringIndexOutOfBoundsException.
                String date = mtime.substring(5,11);
                int money = getBillPayMoney(obj);

                holder.setText(R.id.tv_name, obj.optString("order_user_name"));
                holder.setText(R.id.tv_post, obj.optString("category"));
                holder.setText(R.id.tv_date, date);
                holder.setText(R.id.tv_paymoney, String.valueOf(money));
                ((CheckBox) holder.getView(R.id.cb_selected)).setChecked(selectedOrders.contains(obj));

                // Each tap recomputes the total from all ticked rows rather than adding or
                // subtracting this row's amount.
                holder.getView(R.id.cb_selected).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(((CheckBox) v).isChecked()){
                            selectedOrders.add(obj);
                        }else{
                            selectedOrders.remove(obj);
                        }
                        showSelectedTotalMoney();
                    }
                });
            }

        };
        basePager.setAdapter(mAdapter);
    }

    private void showSelectedTotalMoney(){
        int selectedBoidsPayMoney = getSelectedBoidsPayMoney();

        tv_total_money_2.setText(String.valueOf(selectedBoidsPayMoney));
        tv_total_money_3.setText(String.valueOf(selectedBoidsPayMoney));
    }


    /**
     * Sums getBillPayMoney over ticked rows, reading them the same way as getSelectedBoids, so the
     * total and the boid set come from the same checkbox states. With nothing ticked it returns 0;
     * ticked rows paying 300 and 200 give 500.
     */
    private  int getSelectedBoidsPayMoney(){
        BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter)basePager.getAdapter();
        int pay_to_money = 0;

        for (int i = 0; i < baseQuickAdapter.getItemCount(); i++) {
            boolean checked = selectedOrders.contains(baseQuickAdapter.getItem(i));
            if(checked){
                JSONObject data =  (JSONObject) baseQuickAdapter.getItem(i);
                int money = getBillPayMoney(data);
                pay_to_money += money;
            }
        }
        return  pay_to_money;
    }


    /**
     * Picks the amount field from the row's own bill_type: 1 reads bill_zhaopin_fee, 2
     * bill_laowu_fee, 3 bill_part_salary and 4 maoli inside bill_award. Any other type gives 0.
     */
    private int getBillPayMoney(JSONObject obj){
        int money =0;
        int type = obj.optInt("bill_type");

        // 1:招聘费，2:劳务费 3：兼职工资  4：提成类
        if(type == 1){
            money = obj.optInt("bill_zhaopin_fee");
        }
        if(type == 2){
            money = obj.optInt("bill_laowu_fee");
        }
        if(type == 3){
            money = obj.optInt("bill_part_salary");
        }
        if(type == 4){
            // bill_award is itself a JSON string that must contain maoli. A missing or unparsable
            // value, or a missing key, throws JSONException, which is rethrown unchecked and
            // aborts the row bind or the total.
            String award = obj.optString("bill_award");
            JSONObject award_jsobj = null;
            try {
                award_jsobj = new JSONObject(award);
                money += award_jsobj.getInt("maoli");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return  money;
    }

    /**
     * 查询账单的订单列表
     */
    private void getData() {
        // This request follows the pager's page and limit, so load-more fetches further pages;
        // calling resetPage before it restarts at the first page.
        Map map = new HashMap<String,Object>();
        map.put("page",basePager.getPage());
        map.put("limit",basePager.getLimit());
        map.put("bill_id",bill_id);
        map.put("bill_order_status",bill_order_status);

        // The empty-state handling matches the bill list: the tip is shown and the list hidden
        // when the pager's data list is empty.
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
        HttpRequest.postRequestPager(this,  "https://api.example/app/combillorderlist_async.wlt", map, httpRequestPager);
    }





    //type 1  审批同意，2撤销支付，3申请撤回
    private void change_admin_info(int type,Set<Integer> boids) {
        // Approve uses the pass endpoint by default. Types 2 and 3 switch to the cancel-pay and
        // back-edit endpoints, and any other value falls back to approve.
        String url = "https://api.example/app/combillorderpass_async.wlt";
        if(type==2){
            url = "https://api.example/app/combillordercancelpay_async.wlt";
        }
        if(type==3){
            url = "https://api.example/app/combillorderbackedit_async.wlt";
        }

        Map map = new HashMap<String,Object>();
        // The whole boid set goes in one request; how the Set is encoded is left to HttpRequest.
        map.put("boids",boids);


        HttpRequestNew httpRequestNew = new HttpRequestNew(){
            @Override
            public void onResponse(int status, String message, int total, JSONArray data, JSONObject null_data) {
                // On success the list restarts at page 1 so it reflects the changed statuses. On
                // failure the server's message is shown and the list is left as it is.
                if (status == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(BillOrderListActivity.this,"操作成功");
                    basePager.resetPage();
                    getData();
                } else {
                    ToastManager.showLongToast(BillOrderListActivity.this,message);
                }
            }
        };

        HttpRequest.getRequetsNew(this,  url, map, httpRequestNew);
    }

}
