/*
 * Shows an admin a list of bill orders for one agent, where each order's amount can be edited,
 * orders can be ticked, and the admin can save amounts, send ticked orders with a bill code, or
 * open a review screen. setData reads the intent extras and builds the bill-type spinner. Choosing
 * an entry sets bill_type and select_bill_type, switches the toolbar buttons and calls getData,
 * whose response replaces billDataList and the adapter's list. Each row writes its edited amount
 * straight into its JSONObject and records ticks in selectedIds by order_id, and the save, send
 * and review actions read these two shared collections. Every review screen starts with request
 * code 2, and its return triggers a reload.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;
import com.evlatix.wanglitiaoapp.view.InputOrderIdDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//管理员修改账单
public class EditBillActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_title;
    private TextView tv_admin;
    private TextView tv_send_data_company;
    private RecyclerView rcv_data;
    private Spinner sp_state;
    private TextView tv_price;
    private TextView tv_details;
    private TextView tv_commission_review;
    private TextView tv_batch_review_and_modification;
    private TextView tv_save_price_data;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list given to the adapter. Each successful getData replaces its contents, and the
     * row TextWatchers change its JSONObjects in place, so saving reads the amounts currently
     * typed from here.
     */
    private List<JSONObject> billDataList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterData;
    /**
     * Read from the "agent_id" extra and sent with every list request; stays 0 when the extras are
     * missing.
     */
    private int agent_id;
    /**
     * Sent as "page" with each list request; pull-to-refresh resets it to 1 and load-more adds 1.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * Sent to the server by getData; starts at 1 and each spinner selection overwrites it with the
     * chosen type.
     */
    private int bill_type = 1;//账单类型，1招聘费，3兼职工资，4提成结算
    /**
     * Read from the "type" extra. A value of 1 selects the recruitment-fee field and endpoint, and
     * any other value, including 0 from missing extras, selects the part-time salary field and
     * endpoint.
     */
    private int job_type;
    /**
     * Drives which toolbar buttons and row controls are visible; after every selection it holds
     * the same value as bill_type.
     */
    private int select_bill_type = 1;
    /**
     * Keyed by order_id and kept across reloads and type switches, so an id stays ticked even when
     * its row is no longer in billDataList; getSelectJSONObject then leaves it out, but
     * send_to_account still sends it.
     */
    private Set<Integer> selectedIds = new HashSet<>(); // 用于记录选中项的唯一标识

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int tag = event.getCode();
        Log.i("EditBillActivity", "收到更 新数据");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the event bus so it gets no events after destruction.
        EventBusUtil.unregister(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_bill;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_admin = findViewById(R.id.tv_admin);
        tv_admin.setOnClickListener(this);
        tv_send_data_company = findViewById(R.id.tv_send_data_company);
        tv_send_data_company.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        sp_state = findViewById(R.id.sp_state);

        tv_price = findViewById(R.id.tv_price);
        tv_details = findViewById(R.id.tv_details);
        tv_commission_review = findViewById(R.id.tv_commission_review);
        tv_batch_review_and_modification = findViewById(R.id.tv_batch_review_and_modification);
        tv_batch_review_and_modification.setOnClickListener(this);
        tv_save_price_data = findViewById(R.id.tv_save_price_data);
        tv_save_price_data.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh and load indicators close right away, before the request is sent;
                // they don't wait for the response.
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
                // Refresh goes back to the first page and empties the list before requesting.
                page = 1;
                billDataList.clear();
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                // getData clears billDataList on success, so the next page replaces the rows on
                // screen rather than adding to them.
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        // Missing extras are swallowed. With a null bundle, title is left unset and agent_id and
        // job_type stay 0, so the spinner gets the part-time salary and commission entries.
        try {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title");
            agent_id = bundle.getInt("agent_id");
            tv_title.setText(title);
            job_type = bundle.getInt("type");
        } catch (Exception e) {

        }

        // The adapter must exist before the spinner gets its adapter, because the spinner reports
        // its first selection (position 0) on its own, and that callback calls getData, which uses
        // adapterData.
        initAdapter();
        List<String> typeList = new ArrayList<>();
        // This local list shadows the field of the same name; its index matches the spinner
        // position. For job_type 1 it is [1, 4], otherwise [3, 4].
        List<Integer> bill_type = new ArrayList<>();
        if (job_type == 1) {
            typeList.add("招聘费");
            typeList.add("提成结算");
            bill_type.add(1);
            bill_type.add(4);
        } else {
            typeList.add("兼职工资");
            typeList.add("提成结算");
            bill_type.add(3);
            bill_type.add(4);
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeList);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(typeAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: job_type 2 at position 0 gives 3, which takes the part-time salary
                // branch below. Position 1 always gives 4, the commission branch.
                select_bill_type = bill_type.get(position);//视图显示的数据
                EditBillActivity.this.bill_type = bill_type.get(position);//请求服务器传递值
                // Each branch shows the controls for its type before the reload. Recruitment fee
                // and part-time salary show price, details, send and save, and commission shows
                // review and batch review instead.
                if (select_bill_type == 1 && job_type == 1) {//管理员 个人 申请主动账单（招聘费用）
                    tv_price.setText("招聘费");
                    tv_details.setVisibility(View.VISIBLE);//账单详情
                    tv_price.setVisibility(View.VISIBLE);//价格
                    tv_commission_review.setVisibility(View.GONE);//审核修改
                    tv_batch_review_and_modification.setVisibility(View.GONE);//批量审核
                    tv_send_data_company.setVisibility(View.VISIBLE);//发送厂家
                    tv_save_price_data.setVisibility(View.VISIBLE);//保存数据
                } else if (select_bill_type == 2 && job_type == 1) {//不处理，也不请求数据
                    return;
                } else if (select_bill_type == 3 && job_type == 2) {//管理员 组织 申请主动账单（兼职工资）
                    tv_price.setText("兼职工资");
                    tv_commission_review.setVisibility(View.GONE);//审核修改
                    tv_details.setVisibility(View.VISIBLE);//账单详情
                    tv_price.setVisibility(View.VISIBLE);//价格
                    tv_batch_review_and_modification.setVisibility(View.GONE);//批量审核
                    tv_send_data_company.setVisibility(View.VISIBLE);//发送厂家
                    tv_save_price_data.setVisibility(View.VISIBLE);//保存数据
                }
                else if (select_bill_type == 4){//管理员 提成结算账单
                    tv_details.setVisibility(View.GONE);//账单详情
                    tv_price.setVisibility(View.GONE);//价格
                    tv_commission_review.setVisibility(View.VISIBLE);//审核修改
                    tv_batch_review_and_modification.setVisibility(View.VISIBLE);//批量审核
                    tv_send_data_company.setVisibility(View.GONE);//发送厂家
                    tv_save_price_data.setVisibility(View.GONE);//保存数据
                } else {
                    return;
                }
                // Requests with the current page value; switching types resets neither page nor
                // selectedIds.
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All review screens use request code 2, and any return with that code reloads the list
        // whatever the resultCode.
        if (requestCode == 2) {
            billDataList.clear();
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_batch_review_and_modification:
                //批量审核
                if (selectedIds.size() == 0) {
                    ToastManager.showShortToast(this, "请您选择数据再操作");
                    return;
                }
                // Sends the ticked rows that are in the current list, as a JSON array string.
                JSONArray selectedIdsArray = getSelectJSONObject();
                Intent admin_intent = new Intent(this, SelectDataAdminActivity.class);
                admin_intent.putExtra("job_type", job_type);
                admin_intent.putExtra("data", selectedIdsArray.toString());
                startActivityForResult(admin_intent, 2);
                break;
            case R.id.tv_save_price_data:
                // For commission bills the whole billDataList, not just the ticked rows, is passed
                // as a Serializable extra under the same "data" key the other launches fill with a
                // string.
                if (select_bill_type == 4) {//提成结算
                    Intent intent = new Intent(this, SelectDataAdminActivity.class);
                    intent.putExtra("job_type", job_type);
                    intent.putExtra("data", (Serializable) billDataList);
                    startActivityForResult(intent, 2);
                    return;
                }
                if (selectedIds.size() == 0) {
                    ToastManager.showShortToast(this, "请您选择一条数据修改");
                    return;
                }
                //保存账单价格,批量保存
                JSONArray selectPriceData = getSelectJSONObject();
                for (int i = 0; i < selectPriceData.length(); i++) {
                    JSONObject jsonObject = selectPriceData.optJSONObject(i);
                    int order_id = jsonObject.optInt("order_id");
                    int bill_zhaopin_fee = 0;
                    int bill_part_salary = 0;
                    if (job_type == 1) {
                        bill_zhaopin_fee = jsonObject.optInt("bill_zhaopin_fee");
                    } else {
                        bill_part_salary = jsonObject.optInt("bill_part_salary");
                    }
                    sendPirceData(order_id, bill_zhaopin_fee, 0, bill_part_salary, "");
                }
                break;
            case R.id.tv_send_data_company:
                // The dialog returns the entered code through onClick, which sends the ticked
                // orders with it.
                InputOrderIdDialog dialog = new InputOrderIdDialog(this);
                dialog.show();
                dialog.setOnClickListener(new InputOrderIdDialog.OnClickListener() {
                    @Override
                    public void onClick(String orderId) {
                        send_to_account(orderId);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
        }
    }

    private void initAdapter() {
        // Sets up the RecyclerView's layout and spacing through RecyManager before the adapter is
        // attached.
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        adapterData = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_edit_bill_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject obj) {
                int order_id = obj.optInt("order_id");
                int item = adapterData.getItemPosition(obj);

                if (obj.optInt("sex") == 1) {
                    holder.setText(R.id.tv_sex, "男");
                } else {
                    holder.setText(R.id.tv_sex, "女");
                }
                holder.setText(R.id.tv_name, obj.optString("user_name"));
                String phone = obj.optString("user_phone");
                // Only 11-character numbers are masked, keeping the first three and last four
                // characters. Example: "12345678901" becomes "123*8901". Other lengths clear
                // tv_phone.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    holder.setText(R.id.tv_phone, phone.substring(0, 3) + "*" + phone.substring(7));
                } else {
                    holder.setText(R.id.tv_phone, "");
                }

                // Maps the order status code to its label; codes outside 1 to 17 leave tv_post
                // unchanged.
                switch (obj.optInt("order_curopt")) {
                    case 1:
                        holder.setText(R.id.tv_post, "不符合");
                        break;
                    case 2:
                        holder.setText(R.id.tv_post, "取消");
                        break;
                    case 3:
                        holder.setText(R.id.tv_post, "其他");
                        break;
                    case 4:
                        holder.setText(R.id.tv_post, "无需面试");
                        break;
                    case 5:
                        holder.setText(R.id.tv_post, "待面试");
                        break;
                    case 6:
                        holder.setText(R.id.tv_post, "待录取");
                        break;
                    case 7:
                        holder.setText(R.id.tv_post, "已录取");
                        break;
                    case 8:
                        holder.setText(R.id.tv_post, "已上岗");
                        break;
                    case 9:
                        holder.setText(R.id.tv_post, "放鸽子");
                        break;
                    case 10:
                        holder.setText(R.id.tv_post, "爽约");
                        break;
                    case 11:
                        holder.setText(R.id.tv_post, "自离");
                        break;
                    case 12:
                        holder.setText(R.id.tv_post, "劝退");
                        break;
                    case 13:
                        holder.setText(R.id.tv_post, "已到账");
                        break;
                    case 14:
                        holder.setText(R.id.tv_post, "待审核");
                        break;
                    case 15:
                        holder.setText(R.id.tv_post, "已审核");
                        break;
                    case 16:
                        holder.setText(R.id.tv_post, "待付款");
                        break;
                    case 17:
                        holder.setText(R.id.tv_post, "已付款");
                        break;
                }
                TextView old_price = holder.getView(R.id.ed_price);
                Object oldWatcher = old_price.getTag(R.id.ed_price);
                if (oldWatcher instanceof TextWatcher) {
                    old_price.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // The field shown follows job_type; optInt gives 0 when the field is missing.
                if (job_type == 1) {
                    holder.setText(R.id.ed_price, String.valueOf(obj.optInt("bill_zhaopin_fee")));
                } else {
                    holder.setText(R.id.ed_price, String.valueOf(obj.optInt("bill_part_salary")));
                }
                TextView ed_price = holder.getView(R.id.ed_price);
                // Each edit writes the typed integer back into this row's JSONObject under the
                // field that matches job_type, which is what the save action later reads. Empty
                // text writes nothing, so the last value is kept.
                TextWatcher priceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = ed_price.getText().toString().trim();
                        if (!text.equals("")) {
                            int text_int = Integer.parseInt(text);
                            try {
                                if (job_type == 1) {
                                    obj.put("bill_zhaopin_fee", text_int);
                                } else {
                                    obj.put("bill_part_salary", text_int);
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                ed_price.addTextChangedListener(priceWatcher);
                ed_price.setTag(R.id.ed_price, priceWatcher);
                TextView tv_review_and_modify = holder.getView(R.id.tv_review_and_modify);
                TextView tv_send_data = holder.getView(R.id.tv_send_data);

                // Row controls follow the chosen type: an editable price and send for recruitment
                // fee or part-time salary, and only the review link for commission.
                if (select_bill_type == 3) {//兼职工资
                    ed_price.setVisibility(View.VISIBLE);
                    tv_review_and_modify.setVisibility(View.GONE);
                    tv_send_data.setVisibility(View.VISIBLE);
                } else if (select_bill_type == 4) {//提成结算
                    ed_price.setVisibility(View.GONE);
                    tv_send_data.setVisibility(View.GONE);
                    tv_review_and_modify.setVisibility(View.VISIBLE);
                } else if (select_bill_type == 1) {//招聘费
                    ed_price.setVisibility(View.VISIBLE);
                    tv_review_and_modify.setVisibility(View.GONE);
                    tv_send_data.setVisibility(View.VISIBLE);
                }

                CheckBox cb_ok = holder.getView(R.id.cb_ok);
                // Views are recycled, so the tick is set again from selectedIds on every bind
                // rather than left from an earlier row.
                cb_ok.setChecked(selectedIds.contains(order_id));
                cb_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this order_id in or out of the selection, then rebinds all rows
                        // so the checkboxes match the set.
                        if (selectedIds.contains(order_id)) {
                            selectedIds.remove(order_id);
                        } else {
                            selectedIds.add(order_id);
                        }
                        adapterData.notifyDataSetChanged();
                    }
                });
                //审核修改
                holder.getView(R.id.tv_review_and_modify).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-row review sends a one-element array in the same format as the
                        // batch review.
                        JSONArray myJsonArray = new JSONArray();
                        myJsonArray.put(obj);
                        Intent intent = new Intent(EditBillActivity.this, SelectDataAdminActivity.class);
                        intent.putExtra("job_type", job_type);
                        intent.putExtra("data", myJsonArray.toString());

                        startActivityForResult(intent, 2);
                    }
                });

            }
        };
        rcv_data.setAdapter(adapterData);
    }

    /**
     * Requests one page of bills for the current agent and type; a successful response replaces
     * the list, and a failure only shows the server message.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("bill_type", bill_type);
        map.put("agent_id", agent_id);
        HttpRequest.getRequetsNew(EditBillActivity.this, "https://api.jobs.example/app/joborderlistbill_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray jsonArray, JSONObject resultJson) {
                if (code == AppConfig.SUCCESS) {
                    // Clearing first means each response replaces the rows; an empty array leaves
                    // an empty list on screen.
                    billDataList.clear();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            billDataList.add(obj);
                        }
                    }
                    // Gives the adapter the same list object again and redraws it.
                    adapterData.setList(billDataList);
                    adapterData.notifyDataSetChanged();
                } else {
                    ToastManager.showLongToast(EditBillActivity.this, msg);
                }
            }
        });
    }

    //发送数据给厂家
    private void send_to_account(String string) {
        // Joins the ticked ids with commas, e.g. {3, 9} gives "3,9". HashSet order is not fixed,
        // and an empty selection sends an empty string.
        StringBuilder orderIds = new StringBuilder();
        for (Integer id : selectedIds) {
            if (orderIds.length() > 0) {
                orderIds.append(",");
            }
            orderIds.append(id);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_ids", orderIds.toString());
        map.put("bill_code", string);
        map.put("select_bill_type", select_bill_type);
        HttpRequest.getRequetsNew(EditBillActivity.this, "https://api.jobs.example/app/joborderaccount_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray jsonArray, JSONObject resultJson) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(EditBillActivity.this, "发送成功");
                } else {
                    ToastManager.showLongToast(EditBillActivity.this, msg);
                }
                // Redraws the current rows after either outcome; nothing is reloaded from the
                // server.
                adapterData.setList(billDataList);
                adapterData.notifyDataSetChanged();
            }
        });
    }

    //获取选中的对象
    private JSONArray getSelectJSONObject() {
        // For each ticked id, scans every row and adds the rows whose order_id matches. Ids with
        // no row in the current list add nothing, and the output follows the set's iteration
        // order.
        JSONArray jsonArray = new JSONArray();

        for (int selectedId : selectedIds) {
            for (int j = 0; j < billDataList.size(); j++) {
                JSONObject jsonObject = billDataList.get(j);
                int order_id = jsonObject.optInt("order_id");
                if (order_id == selectedId) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    //保存数据
    private void sendPirceData(int order_id, int bill_zhaopin_fee, int bill_zhaopui_percent, int bill_part_salary, String desc) {
        Map<String, Object> map = new HashMap<>();
        String url = "";
        // job_type chooses both the amount field and the endpoint; only the matching amount
        // argument is sent.
        if (job_type == 1) {
            map.put("order_id", order_id);
            map.put("bill_zhaopin_fee", bill_zhaopin_fee);
            url = "https://api.jobs.example/app/joborderzhaopinfee_async.wlt";
        } else {
            map.put("order_id", order_id);
            map.put("bill_part_salary", bill_part_salary);
            url = "https://api.jobs.example/app/joborderpartsalary_async.wlt";
        }
        HttpRequest.postRequestNew(EditBillActivity.this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray jsonArray, JSONObject resultJson) {
                if (code == AppConfig.SUCCESS) {

                    ToastManager.showShortToast(EditBillActivity.this, "更新成功");
                } else {
                    ToastManager.showLongToast(EditBillActivity.this, msg);
                }
                // Redraws the rows with the values already in billDataList after each reply,
                // whether or not the save succeeded.
                adapterData.setList(billDataList);
                adapterData.notifyDataSetChanged();
            }
        });
    }
}
