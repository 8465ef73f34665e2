/*
 * Shows order records passed in as a JSON array string, lets the user tick rows by order_id, and
 * sends award edits or a bill code for the ticked orders to the server. setData parses the intent
 * extras into billRecordList, then initAdapter binds each record, reading the five award figures
 * from its bill_award string, which it parses as a nested JSONObject. selectedIds is the shared
 * selection: checkbox clicks toggle it, every row bind reads it, and the header buttons and
 * send_data use it. Edits go through EditBillDetailDialog into send_Bill_data, which on success
 * closes the screen with result code 2.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.evlatix.wanglitiaoapp.view.EditBillDetailDialog;
import com.evlatix.wanglitiaoapp.view.InputOrderIdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDataAdminActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_title;
    private TextView tv_admin;
    private TextView tv_send_data_company;

    private RecyclerView rcv_data;
    /**
     * Created in initAdapter, which setData calls after filling billRecordList; the spinner
     * listener and both network callbacks call notifyDataSetChanged on it, so they rely on setData
     * having run first.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterBillRecord;
    /**
     * One entry per order as received, read through order_id, user_name and bill_award, where
     * bill_award is itself a JSON object held as a string.
     */
    private List<JSONObject> billRecordList = new ArrayList<>();
    private int onclickType = 1;

    private TextView tv_details;
    private TextView tv_price;
    private TextView tv_commission_review;
    private TextView tv_batch_review_and_modification;

    private Spinner sp_state;

    private int bill_type = 1;
    /**
     * Sent as the select_bill_type parameter by send_data; both fields start at 1 and are
     * overwritten from the spinner's mapping when it reports a selection.
     */
    private int select_bill_type = 1;

    /**
     * order_id values of the ticked rows; being a HashSet, an id is held once and iteration order
     * does not follow list order.
     */
    private Set<Integer> selectedIds = new HashSet<>();


    private int agent_id, job_type;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_select_data_admin;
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

    }

    @Override
    protected void setData() {
        // Any exception here, such as absent extras or a data string that is not a JSON array, is
        // caught; records parsed before the failure stay in the list, and the title is only set if
        // parsing finished.
        try {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title");
            agent_id = bundle.getInt("agent_id");
            job_type = bundle.getInt("job_type");
            String data = bundle.getString("data");

            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                billRecordList.add(jsonArray.getJSONObject(i));
            }

            tv_title.setText(title);
        } catch (Exception e) {

        }

        // Called after parsing so the adapter is built over the filled list.
        initAdapter();

        // stateList and stateBillType are parallel: the label at position i maps to the bill type
        // at index i, so adding a state means adding to both in the same order.
        List<Integer> stateBillType = new ArrayList<>();
        List<String> stateList = new ArrayList<>();
        stateList.add("提成结算");
        stateBillType.add(4);
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_state.setAdapter(stateAdapter);
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With a single entry, position can only be 0, so both fields become 4.
                select_bill_type = stateBillType.get(position);
                bill_type = stateBillType.get(position);

                // Puts the header into the commission layout: details, price and send-to-company
                // hidden; commission review, batch edit and single edit shown.
                tv_details.setVisibility(View.GONE);
                tv_price.setVisibility(View.GONE);
                tv_commission_review.setVisibility(View.VISIBLE);
                tv_batch_review_and_modification.setVisibility(View.VISIBLE);
                tv_send_data_company.setVisibility(View.GONE);
                tv_admin.setVisibility(View.VISIBLE);
                // Redraws rows so they reflect the current state.
                adapterBillRecord.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_batch_review_and_modification:
                //批量审核修改
                ToastManager.showShortToast(this,"批量审核修改");
                // The batch edit needs at least one ticked order but, unlike the single edit,
                // accepts any number above that.
                if (selectedIds.size() == 0) {
                    ToastManager.showShortToast(this, "没有选择数据，请您重新确认");
                    return;
                }

                // The dialog is prefilled from whichever id the HashSet yields first; with {12, 7}
                // ticked the prefill can come from either order, while all ticked ids are passed
                // on.
                int order_id = selectedIds.iterator().next();  // 获取集合中的第一个元素

                JSONObject bill_award = null;
                // Linear search by order_id; when no record matches, the click ends without
                // opening anything.
                for (int i=0;i<billRecordList.size();i++) {
                    JSONObject jsonObject1 = billRecordList.get(i);
                    if (order_id ==jsonObject1.optInt("order_id")){
                        bill_award = jsonObject1;
                        break;
                    }
                }
                if (bill_award == null) {
                    return;
                }
                String billAward = bill_award.optString("bill_award");
                JSONObject finalAward = null;

                // A bill_award that is not valid JSON ends this click with a RuntimeException.
                try {
                    finalAward = new JSONObject(billAward);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The dialog receives the activity's own selectedIds set together with the matched
                // record's user name and parsed award.
                EditBillDetailDialog editBillDetailDialog = new EditBillDetailDialog(this, bill_award.optString("user_name"), selectedIds, finalAward);
                editBillDetailDialog.show();
                editBillDetailDialog.setOnClickListener(new EditBillDetailDialog.OnClickListener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void onClick(Set<Integer> order_id, String bill_id,String order_note) {
                        // The dialog's bill_id string is passed on as send_Bill_data's maoli
                        // argument, which is sent as bill_award.
                        send_Bill_data(order_id, bill_id,order_note);
                    }
                });
                break;
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_send_data_company:
                // The dialog collects a bill code; send_data pairs it with every ticked order id.
                InputOrderIdDialog inputOrderId = new InputOrderIdDialog(this);
                inputOrderId.show();
                inputOrderId.setOnClickListener(new InputOrderIdDialog.OnClickListener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void onClick(String orderId) {
                        send_data(orderId);
                    }
                });
                break;
            case R.id.tv_admin:

                // The single edit needs exactly one ticked order; zero, or two or more, stop with
                // a toast.
                if (selectedIds.size() == 0) {
                    ToastManager.showShortToast(this, "没有选择数据，请您重新确认");
                    return;
                } else if (selectedIds.size() > 1) {
                    ToastManager.showShortToast(this, "单个修改，只能选择一条数据");
                    return;
                }

                // With exactly one element, this is that order's id; it is matched against each
                // record's order_id.
                int bill_id = selectedIds.iterator().next();  // 获取集合中的第一个元素

                JSONObject bill_award1 = null;

                for (int i=0;i<billRecordList.size();i++) {
                    JSONObject jsonObject1 = billRecordList.get(i);
                    if (bill_id ==jsonObject1.optInt("order_id")){
                        bill_award1 = jsonObject1;
                        break;
                    }
                }
                if (bill_award1 == null) {
                    return;
                }
                String billAward1 = bill_award1.optString("bill_award");
                JSONObject finalAward1 = null;
                try {
                    finalAward1 = new JSONObject(billAward1);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Same flow as the batch edit, here with one ticked id in the set.
                EditBillDetailDialog editBillDetail = new EditBillDetailDialog(this, bill_award1.optString("user_name"), selectedIds, finalAward1);
                editBillDetail.show();
                editBillDetail.setOnClickListener(new EditBillDetailDialog.OnClickListener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void onClick(Set<Integer> order_id, String bill_id,String order_note) {
                        send_Bill_data(order_id, bill_id,order_note);
                    }
                });

                break;
        }

    }

    /**
     * Sets up a vertical list with zero item spacing and binds each record to a row showing the
     * user name and the maoli, houke, jieda, jiandu and yewu integers from its bill_award, each
     * shown as 0 when absent because optInt defaults to 0.
     */
    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        adapterBillRecord = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_bill_admin_select_item, billRecordList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
                // Captured by the row's click listeners, which fire later and toggle or edit this
                // id.
                int order_id = jsonObject.optInt("order_id");
                String billAward = jsonObject.optString("bill_award");
                JSONObject finalAward = null;
                try {
                    // Parsed again on every bind, so a malformed bill_award throws while rows are
                    // drawn.
                    finalAward = new JSONObject(billAward);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                baseViewHolder.setText(R.id.tv_name, jsonObject.optString("user_name"));
                baseViewHolder.setText(R.id.tv_maoli, String.valueOf(finalAward.optInt("maoli")));
                baseViewHolder.setText(R.id.tv_houke, String.valueOf(finalAward.optInt("houke")));
                baseViewHolder.setText(R.id.tv_jieda, String.valueOf(finalAward.optInt("jieda")));
                baseViewHolder.setText(R.id.tv_jiandu, String.valueOf(finalAward.optInt("jiandu")));
                baseViewHolder.setText(R.id.tv_yewu, String.valueOf(finalAward.optInt("yewu")));

                CheckBox cb_ok = baseViewHolder.getView(R.id.cb_ok);
                // The check state is reset from selectedIds on every bind because row views are
                // reused; the set, not the checkbox, holds the selection.
                if (selectedIds.contains(order_id)) {
                    cb_ok.setChecked(true);
                } else {
                    cb_ok.setChecked(false);
                }
                // Toggles this row's id in selectedIds and redraws all rows so every checkbox
                // matches the set.
                cb_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (selectedIds.contains(order_id)) {
                            selectedIds.remove(order_id);
                        } else {
                            selectedIds.add(order_id);
                        }
                        adapterBillRecord.notifyDataSetChanged();
                    }
                });
                JSONObject finalAward1 = finalAward;
                // The row's own send button edits only this row: it builds a one-element set
                // instead of using the shared selection and prefills from this row's award.
                baseViewHolder.getView(R.id.tv_send_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Set<Integer> selectedIds1 = new HashSet<>();
                        selectedIds1.add(order_id);
                        EditBillDetailDialog editBillDetailDialog = new EditBillDetailDialog(SelectDataAdminActivity.this, jsonObject.optString("user_name"), selectedIds1, finalAward1);
                        editBillDetailDialog.show();
                        editBillDetailDialog.setOnClickListener(new EditBillDetailDialog.OnClickListener() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onClick(Set<Integer> order_id, String bill_id,String order_note) {
                                send_Bill_data(order_id, bill_id,order_note);
                            }
                        });
                    }
                });

            }
        };
        rcv_data.setAdapter(adapterBillRecord);
        adapterBillRecord.setList(billRecordList);
        adapterBillRecord.notifyDataSetChanged();
    }

    /**
     * Sends the ticked ids with the bill code and select_bill_type through getRequetsNew; on
     * either outcome it shows a toast and redraws, keeping the selection.
     */
    private void send_data(String order_id) {


        StringBuilder selectedIdsString = new StringBuilder();
        for (Integer id : selectedIds) {
            // A comma goes before every id but the first, so {3, 15} gives "3,15" or "15,3" in
            // HashSet order, and an empty set gives an empty string.
            if (selectedIdsString.length() > 0) {
                selectedIdsString.append(",");
            }
            selectedIdsString.append(id);
        }


        Map<String, Object> params = new HashMap<>();
        params.put("order_ids", selectedIdsString.toString());
        params.put("bill_code", order_id);
        params.put("select_bill_type", select_bill_type);
        HttpRequest.getRequetsNew(this, "https://app.example/app/joborderaccount_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int result, String error_msg, int count, JSONArray jsonArray, JSONObject jsonObject) {

                if (result == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(SelectDataAdminActivity.this, "发送成功");

                } else {
                    ToastManager.showLongToast(SelectDataAdminActivity.this, error_msg);
                }

                adapterBillRecord.setList(billRecordList);
                adapterBillRecord.notifyDataSetChanged();
            }
        });


    }

    /**
     * Joins the id set the dialog returned, which may differ from the activity's selectedIds, and
     * posts it with the award value and note.
     */
    private void send_Bill_data(Set<Integer> selectedIds, String maoli, String note) {

        StringBuilder order_ids = new StringBuilder();
        for (Integer id : selectedIds) {
            if (order_ids.length() > 0) {
                order_ids.append(",");
            }
            order_ids.append(id);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_ids", order_ids.toString());
        params.put("bill_award", maoli);
        params.put("order_note", note);
        HttpRequest.postRequestNew(this, "https://app.example/app/joborderawardeditbatch_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int result, String error_msg, int count, JSONArray jsonArray, JSONObject jsonObject) {
                if (result == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(SelectDataAdminActivity.this, "更新成功");
                    // On success the launching screen receives result code 2 as this one closes;
                    // on failure the server message is shown and the screen stays.
                    setResult(2);
                    finish();
                } else {
                    ToastManager.showLongToast(SelectDataAdminActivity.this, error_msg);
                }
                // Also runs after finish() on success, redrawing the list of the closing screen.
                adapterBillRecord.setList(billRecordList);
                adapterBillRecord.notifyDataSetChanged();
            }
        });


    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        event.getCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isRegisterEventBus returns true, so this activity takes events; it unregisters itself
        // here when destroyed.
        EventBusUtil.unregister(this);
    }
}
