/*
 * Shows a paged list of job orders for one agent, filtered by a numeric order status that is
 * picked through a top-level radio group and one of four sub-groups. Every filter change resets
 * the pager and calls getData, which clears the multi-selection, records the status in
 * query_order_status and lets HttpRequestPager fill the BasePager's adapter; load-more reuses the
 * recorded status. Each row can toggle its order id into order_ids, open a resume, fetch and dial
 * a phone number, or request a chat. Batch status changes and manually added sign-ups are sent to
 * the server and then reload the list. Opening a chat takes two steps: a command goes out through
 * ChatMsgService, and the reply arrives later in receiveEvent, guarded by is_waiting_open_chat.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.view.AddJobOrderDialog;
import com.evlatix.wanglitiaoapp.view.ChangeStatusDialog;
import com.evlatix.wanglitiaoapp.view.ChatShowPhoneDialog;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderingListActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_subject, tv_title, tv_add_baoming, tv_all_wages, tv_operation;
    private RadioGroup rb_radiogroup, rg_1, rg_2, rg_3, rg_4;
    private TextView tv_state_title;

    /**
     * Holds the page number, page size, recycler view and refresh layout. It is created in
     * setView, so setData, iniAdapter1 and every listener depend on setView having run first.
     */
    private BasePager basePager;
    /**
     * The last status passed to getData. Load-more reuses it, the operation dialog takes its title
     * from it, and convert reads it to choose the bill_status_ key for rows in status 30. It
     * starts at 10, which matches the first load in iniAdapter1.
     */
    private int query_order_status = 10;
    /**
     * Both come from the intent extras. A type of 1 selects one subject text and any other value
     * selects the other; jid is sent as ref_jid in the chat request.
     */
    private int jid, type;
    private String title;
    /**
     * Sent with every list query and with the add-sign-up post, and passed to AddJobOrderDialog.
     * It stays 0 if reading the extras fails, because that exception is swallowed.
     */
    private int agent_id;

    /**
     * Order ids of the checked rows. Every getData call clears this set, so a selection never
     * survives a filter change, a reload or a load-more. It is handed as-is to sendStatues.
     */
    private Set<Integer> order_ids = new HashSet<>();//多选的订单id

    private MyApplication myApplication;
    private ChatMsgService chatMsgService = null;
    /**
     * Set after a chat-open command is sent and cleared by the first reply with cmd 1206. This
     * means only a reply that follows a tap can open ChatActivity.
     */
    private boolean is_waiting_open_chat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_ordering_list;
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_subject = findViewById(R.id.tv_subject);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        tv_add_baoming = findViewById(R.id.tv_add_baoming);
        tv_add_baoming.setOnClickListener(this);
        tv_all_wages = findViewById(R.id.tv_all_wages);
        tv_operation = findViewById(R.id.tv_operation);
        tv_operation.setOnClickListener(this);
        tv_state_title = findViewById(R.id.tv_state_title);

        rb_radiogroup = findViewById(R.id.rb_radiogroup);
        // 请注意区别setOnCheckedChangeListener和setOnClickListener：
        // setOnCheckedChangeListener在状态发生变化后被调用，而
        //setOnClickListener在点击之后，状态改变前调用。
        rb_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rg_1.setVisibility(View.GONE);
                rg_2.setVisibility(View.GONE);
                rg_3.setVisibility(View.GONE);
                rg_4.setVisibility(View.GONE);
                tv_add_baoming.setVisibility(View.GONE);
                tv_all_wages.setVisibility(View.GONE);
                tv_operation.setVisibility(View.GONE);
                // The page is reset before querying so the new filter starts from the first page
                // instead of the page load-more last reached.
                basePager.resetPage();
                int change_status = 0;
                switch (checkedId) {
                    case R.id.rb_status_1:
                        rg_1.setVisibility(View.VISIBLE);
                        tv_add_baoming.setVisibility(View.VISIBLE);
                        tv_operation.setVisibility(View.VISIBLE);
                        // Children are read by position, so their order in the layout decides the
                        // status: index 0, 1 and 2 give 10, 11 and 12. Reordering the layout
                        // children changes which status is queried.
                        if (((RadioButton) rg_1.getChildAt(0)).isChecked()) change_status = 10;
                        if (((RadioButton) rg_1.getChildAt(1)).isChecked()) change_status = 11;
                        if (((RadioButton) rg_1.getChildAt(2)).isChecked()) change_status = 12;
                        break;
                    case R.id.rb_status_2:
                        rg_2.setVisibility(View.VISIBLE);
                        tv_operation.setVisibility(View.VISIBLE);
                        if (((RadioButton) rg_2.getChildAt(0)).isChecked()) change_status = 20;
                        if (((RadioButton) rg_2.getChildAt(1)).isChecked()) change_status = 21;
                        if (((RadioButton) rg_2.getChildAt(2)).isChecked()) change_status = 22;
                        break;
                    case R.id.rb_status_3:
                        rg_3.setVisibility(View.VISIBLE);
                        tv_operation.setVisibility(View.VISIBLE);
                        if (((RadioButton) rg_3.getChildAt(0)).isChecked()) change_status = 30;
                        if (((RadioButton) rg_3.getChildAt(1)).isChecked()) change_status = 31;
                        break;
                    case R.id.rb_status_4:
                        rg_4.setVisibility(View.VISIBLE);
                        tv_operation.setVisibility(View.VISIBLE);
                        // These four positions map to statuses 32 to 35. In those lists, a row
                        // whose order_status is 30 shows a bill status instead of a fixed label;
                        // see convert.
                        if (((RadioButton) rg_4.getChildAt(0)).isChecked()) change_status = 32;
                        if (((RadioButton) rg_4.getChildAt(1)).isChecked()) change_status = 33;
                        if (((RadioButton) rg_4.getChildAt(2)).isChecked()) change_status = 34;
                        if (((RadioButton) rg_4.getChildAt(3)).isChecked()) change_status = 35;
                        break;
                }
                if (change_status > 0) {
                    getData(change_status);
                }
            }
        });

        rg_1 = findViewById(R.id.rg_1);
        // Each sub-group button reloads the list with a fixed status. Only status 10 also shows
        // the add-sign-up button, and every branch shows the operation button.
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tv_add_baoming.setVisibility(View.GONE);
                tv_all_wages.setVisibility(View.GONE);
                tv_operation.setVisibility(View.GONE);
                basePager.resetPage();
                switch (checkedId) {
                    case R.id.rb_status_1_1:
                        tv_add_baoming.setVisibility(View.VISIBLE);
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(10);
                        break;
                    case R.id.rb_status_1_2:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(11);
                        break;
                    case R.id.rb_status_1_3:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(12);
                        break;
                }
            }
        });
        rg_2 = findViewById(R.id.rg_2);
        rg_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tv_add_baoming.setVisibility(View.GONE);
                tv_all_wages.setVisibility(View.GONE);
                tv_operation.setVisibility(View.GONE);
                basePager.resetPage();
                switch (checkedId) {
                    case R.id.rb_status_2_1:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(20);
                        break;
                    case R.id.rb_status_2_2:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(21);
                        break;
                    case R.id.rb_status_2_3:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(22);
                        break;
                }
            }
        });
        rg_3 = findViewById(R.id.rg_3);
        rg_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tv_add_baoming.setVisibility(View.GONE);
                tv_all_wages.setVisibility(View.GONE);
                tv_operation.setVisibility(View.GONE);
                basePager.resetPage();
                switch (checkedId) {
                    case R.id.rb_status_3_1:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(30);
                        break;
                    case R.id.rb_status_3_2:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(31);
                        break;
                }
            }
        });
        rg_4 = findViewById(R.id.rg_4);
        rg_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tv_add_baoming.setVisibility(View.GONE);
                tv_all_wages.setVisibility(View.GONE);
                tv_operation.setVisibility(View.GONE);
                basePager.resetPage();
                switch (checkedId) {
                    case R.id.rb_status_4_1:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(32);
                        break;
                    case R.id.rb_status_4_2:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(33);
                        break;
                    case R.id.rb_status_4_3:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(34);
                        break;
                    case R.id.rb_status_4_4:
                        tv_operation.setVisibility(View.VISIBLE);
                        getData(35);
                        break;
                }
            }
        });
        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The callback ignores its page argument. getData reads the page number from basePager
        // itself and clears order_ids, so loading more also drops the current selection.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData(query_order_status);
            }
        });

    }

    @Override
    protected void setData() {
        try {
            Bundle bundle = getIntent().getExtras();
            jid = bundle.getInt("jid");
            type = bundle.getInt("type");
            title = bundle.getString("title");
            agent_id = bundle.getInt("agent_id");
            if (type == 1) {
                tv_subject.setText("应聘名单");
            } else {
                tv_subject.setText("兼职名单");
            }
            tv_title.setText("岗位名称：" + title);
        } catch (Exception e) {
        }
        // Needs the basePager built in setView, and triggers the first load with status 10.
        iniAdapter1();
        myApplication = (MyApplication) getApplication();
        chatMsgService = myApplication.getChatMsgService();
        // Reconnects the shared chat service when it is closed, so the private-message buttons
        // have a live connection. The service returned here is dereferenced without a null check.
        if (chatMsgService.isColsed())
            chatMsgService.reconnect();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId != R.id.iv_hide && viewId != R.id.tv_add_baoming && viewId != R.id.tv_operation) {
            basePager.resetPage();
            getData(10);
            return;
        }
        switch (viewId) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_add_baoming:
                // The dialog gets agent_id, and its confirm callback passes name, phone, sex and
                // jieda on to sendAddBaoming. Closing the dialog does nothing here.
                AddJobOrderDialog addJobOrderDialog = new AddJobOrderDialog(this);
                addJobOrderDialog.setTv_content("添加报名信息", agent_id);
                addJobOrderDialog.show();
                addJobOrderDialog.setOnClickListener(new AddJobOrderDialog.OnClickListener() {
                    @Override
                    public void onClick(String tv_name_str, String tv_phone_str, int sex, int jieda) {
                        sendAddBaoming(tv_name_str, tv_phone_str, sex, jieda);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.tv_operation:
                // A batch status change needs at least one checked row.
                if (order_ids.isEmpty()) {
                    ToastManager.showShortToast(this, "请您选择求职者");
                    return;
                }
                String tv_content = null;
                // The dialog title depends on the current status. Statuses without a case (12, 22,
                // 31 and 32 to 35) leave tv_content null. The status itself is also passed, so the
                // dialog can choose which options to offer.
                switch (query_order_status) {
                    case 10:
                        tv_content = "报名名单进度选择";
                        break;
                    case 11:
                        tv_content = "待面试名单进度选择";
                        break;
                    case 20:
                        tv_content = "已面试名单进度选择";
                        break;
                    case 21:
                        tv_content = "待上岗名单进度选择";
                        break;
                    case 30:
                        tv_content = "已上岗位名单进度选择";
                        break;
                }
                ChangeStatusDialog changeStatusDialog = new ChangeStatusDialog(this);
                changeStatusDialog.setTv_content(tv_content, query_order_status);
                changeStatusDialog.show();
                changeStatusDialog.setOnClickListener(new ChangeStatusDialog.OnClickListener() {
                    @Override
                    public void onClick(String remark, int opt_type) {
                        // Passes the live order_ids set, not a copy. A successful update calls
                        // getData, which then clears that set.
                        sendStatues(order_ids, opt_type, remark);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sets a vertical layout with zero item spacing, binds each JSONObject row into
     * layout_part_time_job_item, attaches the adapter to the pager and loads the first page of
     * status 10.
     */
    private void iniAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        BaseQuickAdapter<JSONObject, BaseViewHolder> lightappadapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_part_time_job_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                //姓名
                Integer user_want_log_id = obj.optInt("user_want_log_id");
                // optInt returns 0 for a missing key, so the "[简]" marker is added only when a
                // positive user_want_log_id is present.
                helper.setText(R.id.tv_name, obj.optString("user_name") + (user_want_log_id > 0 ? "[简]" : ""));
                //从obj中解析到订单id
                Integer order_id = obj.optInt("order_id");
                //性别
                Integer user_sex = obj.optInt("user_sex");
                // A user_sex of 1 shows tv_sex. Any other value, including a missing field read as
                // 0, shows tv_sex2.
                helper.getView(R.id.tv_sex).setVisibility(user_sex == 1 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_sex2).setVisibility(user_sex != 1 ? View.VISIBLE : View.GONE);
                //电话
                String user_phone = obj.optString("user_phone");
                // Only 11-character numbers are masked, keeping the first three and last four
                // characters; for example, 12345678901 becomes 123****8901. Numbers of any other
                // length clear tv_phone in this bind.
                if (!TextUtils.isEmpty(user_phone) && user_phone.length() == 11)
                    helper.setText(R.id.tv_phone, user_phone.substring(0, 3) + "****" + user_phone.substring(7));
                else
                    helper.setText(R.id.tv_phone, "");
                //订单状态
                Integer order_status = obj.optInt("order_status");
                // Status codes without a case here do not set tv_chatstate.
                switch (order_status) {
                    case 10:
                        helper.setText(R.id.tv_chatstate, "已报名");
                        break;
                    case 11:
                        helper.setText(R.id.tv_chatstate, "待面试");
                        break;
                    case 12:
                        helper.setText(R.id.tv_chatstate, "未安排");
                        break;
                    case 20:
                        helper.setText(R.id.tv_chatstate, "已面试");
                        break;
                    case 21:
                        helper.setText(R.id.tv_chatstate, "待上岗");
                        break;
                    case 22:
                        helper.setText(R.id.tv_chatstate, "未安排");
                        break;
                    case 30:
                        // In the status-30 list the label is fixed. In the lists for 32 to 35, the
                        // label comes from JobUtil.getBillStatus on bill_status_1 to
                        // bill_status_4; for example, list 34 reads bill_status_3. Any other query
                        // status leaves the key as "bill_status_", which optInt reads as 0.
                        if (query_order_status == 30) {
                            helper.setText(R.id.tv_chatstate, "已上岗");
                        } else {
                            StringBuffer key = new StringBuffer("bill_status_");
                            if (query_order_status == 32)
                                key.append("1");
                            if (query_order_status == 33)
                                key.append("2");
                            if (query_order_status == 34)
                                key.append("3");
                            if (query_order_status == 35)
                                key.append("4");
                            helper.setText(R.id.tv_chatstate, JobUtil.getBillStatus(obj.optInt(key.toString())));
                        }
                        break;
                    case 31:
                        helper.setText(R.id.tv_chatstate, "中途离岗");
                        break;
                }
                //勾选框
                ((CheckBox) helper.getView(R.id.cb_ok)).setChecked(order_ids.contains(order_id));
                helper.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (order_ids.contains(order_id)) {
                            order_ids.remove(order_id);
                        } else {
                            order_ids.add(order_id);
                        }
                    }
                });
                //求职者的简历
                helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the resume using the mid and user_want_log_id fields, reading 0
                        // for either if it is missing.
                        JobUtil.showUserResumeWant(OrderingListActivity.this, obj.optInt("mid"), obj.optInt("user_want_log_id"), null);
                    }
                });
                //电话
                helper.getView(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer show_user_phone = obj.optInt("show_user_phone");    //是否公开电话
                        // A show_user_phone of 0, or a missing field, only shows a toast.
                        // Otherwise the full number is fetched by order_id and shown in a dialog
                        // that can dial it. A non-success response is ignored without any message.
                        if (show_user_phone == 0) {
                            ToastManager.showShortToast(OrderingListActivity.this, "请到聊天中互交换电话");
                        } else {
                            //获取电话后弹窗
                            Map<String, Object> data = new HashMap<>();
                            data.put("order_id", obj.optInt("order_id"));
                            HttpRequest.getRequetsNew(OrderingListActivity.this, "https://api.jobs.example/app/getorderuserphone_async.wlt", data, new HttpRequestNew() {
                                @Override
                                public void onResponse(int code, String msg, int count_num, JSONArray data_array, JSONObject data_obj) {
                                    if (code == AppConfig.SUCCESS) {
                                        String user_phone1 = data_obj.optString("user_phone");
                                        ChatShowPhoneDialog chatShowPhoneDialog = new ChatShowPhoneDialog(OrderingListActivity.this, user_phone1);
                                        chatShowPhoneDialog.setDialogCallback(new ChatShowPhoneDialog.Dialogcallback() {
                                            @Override
                                            public void call_phone(String phone) {
                                                callPhone(phone);
                                            }
                                        });
                                        chatShowPhoneDialog.show();
                                    }
                                }
                            });
                        }
                    }
                });
                //私信
                helper.getView(R.id.tv_send_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refuses to chat with the user's own id. Otherwise it sends a cmd 1206
                        // JSON command with the target user and this job's jid, then raises the
                        // waiting flag; ChatActivity is opened later from receiveEvent.
                        if (chatMsgService != null) {
                            int user_mid = obj.optInt("user_mid");
                            if (user_mid == chatMsgService.my_mid) {
                                ToastManager.showShortToast(OrderingListActivity.this, "不能跟自己聊天");
                                return;
                            }
                            JSONObject jb = new JSONObject();
                            try {
                                jb.put("cmd", 1206);
                                jb.put("userid", user_mid);
                                jb.put("ref_jid", jid);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            chatMsgService.send_data(jb.toString());
                            is_waiting_open_chat = true;
                        }
                    }
                });
            }
        };
        basePager.setAdapter(lightappadapter);
        basePager.resetPage();
        getData(10);
    }

    /**
     * With the CALL_PHONE permission granted, this starts the call directly. Without it, the
     * method requests the permission with request code 1026 and returns without dialing, and the
     * number is not stored anywhere.
     */
    public void callPhone(String tel) {
        // 使用隐式意图拨打电话
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + tel));
        // 先判断是否已获得拨打电话权限
        if (ActivityCompat.checkSelfPermission(OrderingListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // 已获得拨打电话权限，可以直接启动 Intent
            startActivity(i);
        } else {
            // 尚未获得拨打电话权限，需要向用户申请授权
            ActivityCompat.requestPermissions(OrderingListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1026);
        }
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 123456, a granted permission dials SaveAPPData.CUSTOMER_SERVICE_PHONE
        // rather than a row's number, and a denial shows a toast. All other request codes are
        // ignored.
        switch (requestCode) {
            case 123456:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                else
                    // 用户拒绝了授权
                    Toast.makeText(this, "需要权限拨打电话", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Clears the selection and records the status before sending the request, so load-more and
     * later reloads reuse it. The query sends the pager's current page and limit, the status and
     * agent_id, and HttpRequestPager writes the result into basePager.
     */
    private void getData(int change_status) {
        //清空已经选择的列表
        order_ids.clear();
        query_order_status = change_status;
        HttpRequest.getRequetPager(this, "https://api.jobs.example/app/joborderlist_async.wlt",
                new HashMap<String, Object>() {{
                    // The double-brace map is an anonymous HashMap subclass. Its values are read
                    // when getData runs, so the page is whatever basePager holds at that moment.
                    put("page", basePager.getPage());
                    put("limit", basePager.getLimit());
                    put("order_status", change_status);
                    put("agent_id", agent_id);
                }},
                new HttpRequestPager(this, basePager));
    }

    //添加报名
    private void sendAddBaoming(String tv_name, String tv_phone, int sex, int jieda_id) {
        // user_age is always sent as 0.
        Map<String, Object> data = new HashMap<>();
        data.put("agent_id", agent_id);
        data.put("user_name", tv_name);
        data.put("user_phone", tv_phone);
        data.put("user_sex", sex);
        data.put("user_age", 0);
        data.put("jieda_mid", jieda_id);
        HttpRequest.postRequestNew(this, "https://api.jobs.example/app/joborderadd_async.wlt", data, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count_num, JSONArray data_array, JSONObject data_obj) {
                // On success the list returns to page one of status 10 whichever tab is showing;
                // on failure the server's message is shown.
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(OrderingListActivity.this, "添加报名成功");
                    basePager.resetPage();
                    getData(10);
                } else {
                    ToastManager.showShortToast(OrderingListActivity.this, msg);
                }
            }
        });
    }

    //更新所选名单的状态
    private void sendStatues(Set<Integer> order_ids, int opt_type, String set_order_note) {
        // The order_ids parameter shadows the field of the same name; the set itself is put into
        // the request map.
        Map<String, Object> data = new HashMap<>();
        data.put("order_ids", order_ids);
        data.put("opt_type", opt_type);
        data.put("set_order_note", set_order_note);
        HttpRequest.getRequetsNew(this, "https://api.jobs.example/app/joborderstatus_async.wlt", data, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count_num, JSONArray data_array, JSONObject data_obj) {
                // On success the current status reloads from page one, which also clears the
                // selection.
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(OrderingListActivity.this, "更新成功");
                    basePager.resetPage();
                    getData(query_order_status);
                } else {
                    ToastManager.showShortToast(OrderingListActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only events with code GET_CHAT_MSG are handled, and their data is cast to
        // ChatMsgAdminDataUtil. The message must be JSON containing both cmd and code; a missing
        // key throws a JSONException, which is rethrown as a RuntimeException.
        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG) {
            ChatMsgAdminDataUtil chatMsgAdminDataUtil = (ChatMsgAdminDataUtil) event.getData();
            String msg = chatMsgAdminDataUtil.getMsg();
            Log.i("OrderingListActivity", "--------------聊天的数据,正在聊天中" + msg);
            try {
                JSONObject jb = new JSONObject(msg);
                int cmd_id = jb.getInt("cmd");
                int code = jb.getInt("code");
                // The flag is cleared on the first cmd 1206 reply even when code is not 0. This
                // means a failed request needs a new tap before a later reply can open a chat.
                if (is_waiting_open_chat && cmd_id == 1206) {
                    is_waiting_open_chat = false;
                    if (code == 0) {
                        JSONArray jarr = jb.getJSONArray("data");
                        // Opens ChatActivity with the userid of the first data entry. An empty
                        // data array opens nothing.
                        if (jarr.length() > 0) {
                            JSONObject jbb = jarr.getJSONObject(0);
                            int chatmid = jbb.getInt("userid");
                            //开启聊天窗口
                            Intent _intent = new Intent(OrderingListActivity.this, ChatActivity.class);
                            _intent.putExtra("open_win", "chat_win");
                            _intent.putExtra("withmid", chatmid);
                            startActivity(_intent);
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
