/*
 * Runs a chat screen between the current member and the member in withmid, tied to one job post.
 * setData builds the job-card, quick-phrase and message lists, then binds ChatMsgService; once it
 * connects, OpenChatWin sends cmd 1200 to open the conversation. Every server reply comes back
 * through receiveEvent and is handled by its cmd. 1200 loads profiles, the job, history and the
 * phone/resume flags, after which doSceneAndStatus picks the tool buttons. Later cmds append
 * messages, record read receipts, switch the conversation or update request flags. A countdown
 * runs when the other side has type 3 and the last message is mine, and it then offers to contact
 * the recruiter.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.RecruitmentDetailsActivity;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.activity.util.SendChatMsgUtil;
import com.evlatix.wanglitiaoapp.activity.util.UserChatData;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.ResumeBaseActivity;
import com.evlatix.wanglitiaoapp.user.activity.ThrowsResumeActivity;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.view.ChatShowPhoneDialog;
import com.evlatix.wanglitiaoapp.view.ChatToRecruitorDialog;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.InputInterreviewWordDialog;
import com.evlatix.wanglitiaoapp.view.MyTextView;
import com.evlatix.wanglitiaoapp.view.RoundImageView;
import com.evlatix.wanglitiaoapp.view.SwitchPhoneDialog;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity {
    private TextView tv_top_title;
    private ClearEditText ct_input_msg;
    /**
     * Badges that show "1" when the other side has a pending phone-exchange or resume request;
     * they are hidden until doChangPhoneStatus or doChangResumeStatus shows them.
     */
    private MyTextView tv_phone_unread, tv_resume_unread;
    private TextView tv_send_data;
    private RecyclerView rcv_data;
    private TextView tv_chat_scroll_tips;
    private LinearLayout llt_chat_com_tips;
    private LinearLayout llt_chat_to_recruitor, llt_chat_tools;
    private TextView tv_throw_resume, tv_change_phone, tv_interview_notify;
    private ImageView iv_hide;
    private RecyclerView rcv_data1;
    private RecyclerView rcv_data2;
    /**
     * Holds at most one entry, the job of this conversation; each cmd 1200 reply clears it and
     * refills it.
     */
    private List<JSONObject> jobDataList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterJob;
    private String input_msg = "";
    /**
     * Together with last_send_time (in milliseconds), sendMsgToOpp uses this to drop an identical
     * message sent again within 500 ms.
     */
    private String last_send_msg = "";
    private long last_send_time = 0;
    /**
     * Passed to MuitlAdapter as its data, so checkCanTicker and checkLastMessTicker read the shown
     * messages through this list.
     */
    private List<UserChatData> chatDataList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterQuick;
    private LinearLayout llt_quick;
    private TextView tv_quick_chatwork;
    private TextView tv_quickwork_list;

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * receiveEvent is where every server reply for this screen arrives, so event bus registration
     * is requested.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void setView() {
        // Every clickable view found here is wired to this activity's onClick, which dispatches on
        // the view id.
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_top_title = findViewById(R.id.tv_top_title);
        ct_input_msg = findViewById(R.id.ct_input_msg);
        tv_send_data = findViewById(R.id.tv_send_data);
        tv_send_data.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        tv_chat_scroll_tips = findViewById(R.id.tv_chat_scroll_tips);
        // A marquee only scrolls while the TextView is selected and allowed to scroll
        // horizontally, so all three settings are needed for the tip text to move.
        tv_chat_scroll_tips.setHorizontallyScrolling(true);
        tv_chat_scroll_tips.setSelected(true);
        tv_chat_scroll_tips.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        llt_chat_com_tips = findViewById(R.id.llt_chat_com_tips);
        llt_chat_to_recruitor = findViewById(R.id.llt_chat_to_recruitor);
        llt_chat_to_recruitor.setOnClickListener(this);

        llt_chat_tools = findViewById(R.id.llt_chat_tools);
        tv_throw_resume = findViewById(R.id.tv_throw_resume);
        tv_throw_resume.setOnClickListener(this);
        tv_change_phone = findViewById(R.id.tv_change_phone);
        tv_change_phone.setOnClickListener(this);
        tv_phone_unread = findViewById(R.id.tv_phone_unread);
        // Both unread badges start hidden; only the request-status methods make them visible.
        tv_phone_unread.setVisibility(View.GONE);

        tv_resume_unread = findViewById(R.id.tv_resume_unread);
        tv_resume_unread.setVisibility(View.GONE);

        rcv_data1 = findViewById(R.id.rcv_job_data);
        tv_interview_notify = findViewById(R.id.tv_interview_notify);
        tv_interview_notify.setOnClickListener(this);
        tv_quick_chatwork = findViewById(R.id.tv_show_quick_list);
        tv_quick_chatwork.setOnClickListener(this);
        tv_quickwork_list = findViewById(R.id.tv_quickword_list);
        tv_quickwork_list.setOnClickListener(this);
        llt_quick = findViewById(R.id.llt_quick);
        // The quick-phrase panel starts collapsed and is toggled by the show-quick-list button.
        llt_quick.setVisibility(View.GONE);
        rcv_data2 = findViewById(R.id.rcv_data2);
    }

    /**
     * open_win and withmid come from the intent; the conversation is opened only when open_win
     * equals "chat_win", ignoring case.
     */
    private String open_win;
    private int withmid = 0;
    /**
     * Stays -1 until getWithAccountType's callback returns; the countdown and the tips bar need
     * the value 3.
     */
    private int with_account_type = -1;

    @Override
    protected void setData() {
        // The adapters are set up before the extras are read, so the lists exist even if setData
        // returns early below.
        initAdapterJob();
        initAdapterQuick();
        initAdapterChat();
        // With no extras, getExtras returns null and the first getString throws; the catch then
        // returns, so no scroll listener, member lookup or service binding happens.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            this.open_win = bundle.getString("open_win");
            // getInt returns 0 when the key is absent.
            this.withmid = bundle.getInt("withmid");
            // When present, delay_event_type indexes Requests; that message is sent once, after
            // the first cmd 1200 reply.
            if (bundle.containsKey("delay_event_type")) {
                this.delay_event_type = bundle.getInt("delay_event_type");
            }
        } catch (Exception e) {
            return;
        }

        // Asynchronous; its callback sets with_account_type and may start the countdown.
        this.getWithAccountType();
        //监听聊天滚动，看到对方发给我但还未标记已读的信息时，发送已读
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // Both calls return -1 when no row is fully visible; the loop then checks key -1,
                // which is never stored, so nothing is sent.
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();//完整可见的第一个item
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();//完整可见的最后一个item
                //遍历完整可见的item
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    Log.d("ChatActivity", "i:=" + i);
                    if (myMsgObjPoses.containsKey(i) && !myReadedPoses.containsKey(i)) {
                        String messid = myMsgObjPoses.get(i);
                        sendSetReadedMsg(i, messid);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        rcv_data.addOnScrollListener(onScrollListener);

        //使用服务,获得新消息的处理
        Intent service = new Intent(ChatActivity.this, ChatMsgService.class);
        service.putExtra("from", "Activity");
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    private boolean isBind = false;
    /**
     * Stays null until onServiceConnected; apart from sendMsgToOpp, methods call it without a null
     * check, so they assume the binding has completed.
     */
    private ChatMsgService chatMsgService = null;
    /**
     * Filled from the joborderuser query; 0 means no order exists yet, which decides whether the
     * resume button invites a resume or opens one.
     */
    private int ref_order_id = 0;
    /**
     * 1 means that side has a pending resume request; filled from the cmd 1200 reply and updated
     * by cmd 1214 replies.
     */
    private int my_throws_resume, opp_throws_resume;
    /**
     * 0 or 1 for each side's phone-exchange request; when both are 1 the numbers are exchanged and
     * the button places a call.
     */
    private int my_change_phone, opp_change_phone;
    private MuitlAdapter muitlAdapter = null;
    /**
     * ref_jobinfo is the job of this conversation, userinfo is the other side's profile and
     * mineinfo is mine; all three come from the cmd 1200 reply and most handlers read them.
     */
    private JSONObject ref_jobinfo, myorderinfo, userinfo, mineinfo;
    /**
     * Keys are indices into the history array of the cmd 1200 reply, which the scroll listener
     * compares with visible row positions.
     */
    private HashMap<Integer, String> myMsgObjPoses = new HashMap<>();//对方发给我的消息位置和id，用于发送已读
    private HashMap<Integer, String> myReadedPoses = new HashMap<>();//已标记为已读的消息
    private long last_msg_time = 0;
    private String my_phone, opp_phone;
    /**
     * Seconds left in the countdown; set to 300 when it starts and to 600 after its dialog is
     * dismissed.
     */
    private int totime = 300;

    /**
     * 绑定ChatMsgService，获得MyBinder,
     * 从而获得ChatMsgService对象以调用ChatMsgService的公用方法。
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBind = true;
            ChatMsgService.MyBinder binder = (ChatMsgService.MyBinder) service;
            chatMsgService = binder.getService();
            if (chatMsgService.isColsed()) {
                chatMsgService.reconnect();
            }
            Log.i("log_info", "Activity - onServiceConnected");
            Log.i("log_info", "Activity - getMsg = " + chatMsgService.getMsg());
            //打开房间,建立聊天窗口
            if (open_win.equalsIgnoreCase("chat_win")) {
                OpenChatWin();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;
            Log.i("log_info", "Activity - onServiceDisconnected");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in setData.
        unbindService(conn);//解绑服务
    }

    /**
     * Set in doSceneAndStatus from each profile's account_type; the code treats 1 as recruitment
     * consultant, 2 as job seeker and 3 as a company post.
     */
    private int my_account_type = 0, opp_account_type = 0;

    /**
     * Builds "role·name" for the header. Example: account_type 2 with name N gives "求职者·N"; type 3
     * uses the job's company_name; any other type leaves the role empty and gives "·N".
     */
    private void showTopInfo() {
        TextView tv_opp_fullname = findViewById(R.id.tv_opp_fullname);
        int account_type = userinfo.optInt("account_type");
        String fullname = userinfo.optString("name");
        String text = "";
        if (account_type == 1) {
            text = "招聘顾问";
        }
        if (account_type == 2) {
            text = "求职者";
        }
        if (account_type == 3) {
            text = "" + ref_jobinfo.optString("company_name");
        }
        text += "·" + fullname;
        tv_opp_fullname.setText(text);
    }

    private void sendMsgToOpp(String msg) {
        // Only an exact repeat is throttled. Example: the same text at 0 ms and at 300 ms is
        // rejected, at 600 ms it is allowed, and different text always passes.
        if (last_send_msg.equals(msg)) {
            if (System.currentTimeMillis() - last_send_time < 500) {
                ToastManager.showShortToast(ChatActivity.this, "不要频繁发送重复的内容");
                return;
            }
        }
        // The repeat record is updated before the service null check, so a message dropped for
        // lack of a connection still counts as the last one sent.
        last_send_msg = msg;
        last_send_time = System.currentTimeMillis();
        SendChatMsgUtil sendChatMsgUtil = new SendChatMsgUtil();
        Gson gson = new Gson();
        // Chat text goes out as cmd 1201 addressed to withmid, serialized with Gson; the message
        // appears in the list only when a cmd 1201 reply comes back.
        sendChatMsgUtil.setCmd(1201);
        sendChatMsgUtil.setRecemid(withmid);
        sendChatMsgUtil.setContent(msg);
        String str = gson.toJson(sendChatMsgUtil);
        Log.i("ChatActivity", str);
        if (null != chatMsgService) {
            chatMsgService.send_data(str);
        }
    }

    /**
     * Returns true when the message may be sent; empty text and text in which
     * StringUtils.findPhoneNumbers finds a phone number are refused with a toast.
     */
    private boolean checkSendMsgIsIll(String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastManager.showShortToast(ChatActivity.this, "请您输入消息内容");
            return false;
        }
        boolean ret = StringUtils.findPhoneNumbers(msg);
        if (ret) {
            ToastManager.showShortToast(ChatActivity.this, "发送失败[不能私发联系方式]");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 does anything; request 4 comes from ThrowsResumeActivity and refreshes
        // the resume status, request 3 comes from ChatQuickListActivity and reloads the phrases,
        // and request 5 from ResumeBaseActivity is ignored.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 4:
                        doChangResumeStatus();
                        break;
                    case 3:
                        //重新获取常用语列表
                        getDataQuick();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_data://发送消息
                input_msg = ct_input_msg.getText().toString();
                if (!checkSendMsgIsIll(input_msg)) {
                    return;
                }

                sendMsgToOpp(input_msg);
                // The box is cleared once sendMsgToOpp returns, including when that call dropped
                // the text as a quick repeat; text refused by the check stays in the box.
                ct_input_msg.setText("");
                break;
            case R.id.tv_show_quick_list:
                llt_quick.setVisibility(llt_quick.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_quickword_list:
                Intent intent = new Intent(ChatActivity.this, ChatQuickListActivity.class);
                intent.putExtra("title", "常用语");
                startActivityForResult(intent, 3);
                break;
            case R.id.iv_hide://隐藏界面
                finish();
                break;
            case R.id.llt_item://岗位信息
                Intent intent2 = new Intent(ChatActivity.this, RecruitmentDetailsActivity.class);
                // Needs ref_jobinfo, so it works only after the cmd 1200 reply has arrived.
                intent2.putExtra("jid", ref_jobinfo.optInt("jid"));
                startActivity(intent2);
                break;
            case R.id.llt_chat_to_recruitor://发起沟通
                this.chat2recruitor();
                break;
            case R.id.tv_throw_resume://投简历
                // A job seeker opens ThrowsResumeActivity with request 4, so a successful result
                // refreshes the button. Others send cmd 1214 with set_value 1 while no order
                // exists, or view the resume once it does.
                if (this.my_account_type == 2) {
                    Intent intent1 = new Intent(ChatActivity.this, ThrowsResumeActivity.class);
                    intent1.putExtra("open_type", 1);
                    intent1.putExtra("jid", ref_jobinfo.optInt("jid"));
                    startActivityForResult(intent1, 4);
                } else {
                    if (ref_order_id == 0) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("cmd", 1214);
                            jsonObj.put("ref_jid", ref_jobinfo.optInt("jid"));
                            jsonObj.put("dst_mid", withmid);
                            jsonObj.put("set_value", 1);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        chatMsgService.send_data(jsonObj.toString());
                    } else {
                        JobUtil.showUserResumeWant(ChatActivity.this, get_resume_user_mid(), ref_user_want_log_id, new JobUtil.showResumeWantCallback() {
                            @Override
                            public void onResponse(int ret_code) {
                                // -1201 means the resume was deleted; the invitation flag is reset
                                // with set_value 0 and the other side is asked again with
                                // Requests[1].
                                if (ret_code == -1201) {
                                    //让对方取消进行了邀请简历的处理
                                    ToastManager.showShortToast(ChatActivity.this, "该简历已经被对方删除，需要重新邀请发简历");
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("cmd", 1214);
                                        jsonObj.put("ref_jid", ref_jobinfo.optInt("jid"));
                                        jsonObj.put("dst_mid", withmid);
                                        jsonObj.put("set_value", 0);
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    chatMsgService.send_data(jsonObj.toString());
                                    //给对方发送查看简历请求的消息
                                    sendMsgToOpp(Requests[1]);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.tv_change_phone:
                if (my_change_phone == 1 && opp_change_phone == 1) {
                    ChatShowPhoneDialog chatShowPhoneDialog = new ChatShowPhoneDialog(ChatActivity.this, opp_phone);
                    chatShowPhoneDialog.setDialogCallback(new ChatShowPhoneDialog.Dialogcallback() {
                        @Override
                        public void call_phone(String phone) {
                            callPhone(phone);
                        }
                    });
                    chatShowPhoneDialog.show();
                } else {
                    if (my_change_phone == 1) {
                        ToastManager.showShortToast(ChatActivity.this, "您已发交换电话请求");
                        doChangPhoneStatus();
                    } else {
                        SwitchPhoneDialog switchPhoneDialog = new SwitchPhoneDialog(ChatActivity.this);
                        switchPhoneDialog.setOnClickListener(new SwitchPhoneDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                if (my_account_type == 2) {
                                    // A job seeker whose base resume info is incomplete is sent to
                                    // fill it in, and the request is not sent.
                                    if (!M.resumeBase.isInputOk()) {
                                        ToastManager.showShortToast(ChatActivity.this, "去完善基本信息");
                                        goPerfrectBase();
                                        return;
                                    }
                                }
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("cmd", 1213);
                                    jsonObj.put("ref_jid", ref_jobinfo.optInt("jid"));
                                    jsonObj.put("dst_mid", withmid);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                chatMsgService.send_data(jsonObj.toString());
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                        switchPhoneDialog.show();
                    }
                }
                break;
            case R.id.tv_interview_notify:
                // The dialog receives the job id, and the content it returns is sent as an
                // ordinary chat message.
                InputInterreviewWordDialog dialog = new InputInterreviewWordDialog(this, ref_jobinfo.optInt("jid"));
                dialog.setOnClickListener(new InputInterreviewWordDialog.OnClickListener() {
                    @Override
                    public void onClick(String content) {
                        sendMsgToOpp(content);
                    }

                    @Override
                    public void onSave(String content) {

                    }
                });
                dialog.show();
                break;
            default:
                break;

        }
    }

    private void goPerfrectBase() {
        //跳转到完善基本信息的窗口
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ChatActivity.this, ResumeBaseActivity.class);
                String data = M.resumeBase.getDataobj().toString();
                intent.putExtra("data", data);
                //启动
                startActivityForResult(intent, 5);
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // ACTION_CALL needs CALL_PHONE; without it only the permission request with code 1026 is
        // made and no call is placed, so the user must tap again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1026);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 123456 is handled; on a grant it dials
        // SaveAPPData.CUSTOMER_SERVICE_PHONE, and an empty result array counts as a refusal.
        switch (requestCode) {
            case 123456:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, call customer service
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                } else {
                    // permission denied
                    Toast.makeText(this, "需要权限拨打电话", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void getWithAccountType() {
        M.getMemberInfo(this, withmid, new GetObjectCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The tips bar shows only for type 3, and only then can the countdown start.
                with_account_type = data.optInt("type");
                llt_chat_com_tips.setVisibility(with_account_type == 3 ? View.VISIBLE : View.GONE);
                if (with_account_type == 3) {
                    //检测并开启报时
                    checkLastMessTicker();
                }

            }
        });
    }

    /**
     * Sends cmd 1206 with the job poster's send_mid and the job id; the cmd 1206 reply switches
     * this screen to that conversation.
     */
    private void chat2recruitor() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cmd", 1206);
            jsonObj.put("userid", ref_jobinfo.optInt("send_mid"));
            jsonObj.put("ref_jid", ref_jobinfo.optInt("jid"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        chatMsgService.send_data(jsonObj.toString());
    }

    private void initAdapterJob() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(ChatActivity.this, rcv_data1);
        recyManager.setItemDecoration(rcv_data1, 0, 0, 0, 0);
        // A single card rendered by JobUtil.JobViewHolder with the shared job-item layout.
        adapterJob = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                JobUtil.JobViewHolder(ChatActivity.this, holder, item);
            }
        };
        rcv_data1.setAdapter(adapterJob);
    }

    private void initAdapterQuick() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(ChatActivity.this, rcv_data2);
        recyManager.setItemDecoration(rcv_data2, 0, 0, 0, 0);
        adapterQuick = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_chat_quick_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                String text = item.optString("text");
                holder.setText(R.id.tv_text, text);
                // Tapping a phrase sends it directly after the same empty and phone-number checks
                // as typed text.
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送给对方
                        if (!checkSendMsgIsIll(text)) {
                            return;
                        }
                        sendMsgToOpp(text);
                    }
                });
            }
        };
        rcv_data2.setAdapter(adapterQuick);
        getDataQuick();
    }

    private void getDataQuick() {
        // The response code is not checked; every object in data becomes one row, and setList
        // replaces the old rows, so reloading after request 3 does not duplicate them.
        HttpRequest.getRequetsNew(ChatActivity.this, "https://app.chat-host.example/app/chatquickminelist_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject ext) {
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    list.add(data.optJSONObject(i));
                }
                adapterQuick.setList(list);
                adapterQuick.notifyDataSetChanged();
            }
        });
    }

    private void initAdapterChat() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(ChatActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        muitlAdapter = new MuitlAdapter(chatDataList);
        // Load-more ends right away, so there is no paging; all history comes from the cmd 1200
        // reply.
        BaseLoadMoreModule loadMoreModule = muitlAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //暂不分页，直接结束加载更多
                loadMoreModule.loadMoreEnd();
            }
        });
        rcv_data.setAdapter(muitlAdapter);
        muitlAdapter.notifyDataSetChanged();
    }

    private void OpenChatWin() {
        //打开窗口开始聊天
        JSONObject jsonObj = new JSONObject();
        try {
            // Opens the conversation with withmid; the reply is handled as cmd 1200 in
            // receiveEvent.
            jsonObj.put("cmd", 1200);
            jsonObj.put("withmid", withmid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        chatMsgService.send_data(jsonObj.toString());
    }

    /**
     * Turns one server message into a row: type 1 (sent layout) when sendmid equals the service's
     * my_mid, otherwise type 2. It reads mineinfo or userinfo for the icon, so the cmd 1200
     * profiles must already be loaded.
     */
    private UserChatData chatMessOnShow(JSONObject data) {
        String messId = data.optString("messid");
        String content = data.optString("content");
        int sendMid = data.optInt("sendmid");
        long sendTime = data.optLong("sendtime");
        int type = 2;
        if (sendMid == chatMsgService.my_mid) {
            type = 1;
        }
        UserChatData chatData = new UserChatData();
        chatData.setId(messId);
        chatData.setMsg(content);
        boolean showTime = true;
        // A time label is added only when the message is at least 60 later than the last labelled
        // one. Example: with last_msg_time 1000, a message at 1030 gets no label, while one at
        // 1075 gets one and becomes the new reference.
        if (sendTime - last_msg_time < 60) {
            showTime = false;
        } else {
            last_msg_time = sendTime;
        }
        if (showTime) {
            // sendtime is in seconds, so it is multiplied by 1000 for Date and shown as month,
            // day, hour and minute.
            String crate_time = new SimpleDateFormat("MM月dd HH:mm").format(new Date(sendTime * 1000));
            chatData.setCrate_time(crate_time);
        }
        JSONObject jsonObject = mineinfo;
        if (type == 2) {
            jsonObject = userinfo;
        }
        chatData.setIcon(jsonObject.optString("icon"));
        chatData.setItemType(type);
        chatData.setSend_mid(sendMid);
        return chatData;
    }

    //获取消息
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        // Only events with code GET_CHAT_MSG carry chat data. cmd, code, data and ext are read with the
        // strict getters, so a missing field throws and is rethrown as a RuntimeException.
        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG) {
            ChatMsgAdminDataUtil chatMsgAdminDataUtil = (ChatMsgAdminDataUtil) event.getData();
            String json = chatMsgAdminDataUtil.getMsg();
            Log.i("ChatActivity", "--------------聊天的数据,正在聊天中" + json);
            //根据cmd处理不同的消息
            try {
                JSONObject jsonObject = new JSONObject(json);
                int cmd = jsonObject.getInt("cmd");
                int code = jsonObject.getInt("code");
                JSONArray chatList = jsonObject.getJSONArray("data");
                JSONObject ext = jsonObject.getJSONObject("ext");
                // Replies with a nonzero code are ignored whatever their cmd.
                if (code == 0) {
                    if (cmd == 1200) {
                        userinfo = ext.getJSONObject("userinfo");
                        mineinfo = ext.getJSONObject("mineinfo");
                        my_throws_resume = ext.optInt("my_throws_resume");
                        opp_throws_resume = ext.optInt("opp_throws_resume");
                        my_change_phone = ext.optInt("my_change_phone");
                        opp_change_phone = ext.optInt("opp_change_phone");
                        my_phone = ext.optString("my_phone");
                        opp_phone = ext.optString("opp_phone");
                        ref_jobinfo = ext.optJSONObject("ref_jobinfo");
                        // A jid of 0 means the job is gone; sending is shut off by removing the
                        // send click listener and disabling the input, but the history still
                        // loads.
                        if (ref_jobinfo.optInt("jid") == 0) {
                            ToastManager.showShortToast(ChatActivity.this, "你和他聊天的岗位已不存在，不可再进行聊天");
                            tv_send_data.setOnClickListener(null);
                            ct_input_msg.setEnabled(false);
                        } else {
                            //显示岗位信息了
                            jobDataList.clear();
                            jobDataList.add(ref_jobinfo);
                            adapterJob.setList(jobDataList);
                            adapterJob.notifyDataSetChanged();
                        }
                        //初始化已读和待读的记录
                        myReadedPoses.clear();
                        myMsgObjPoses.clear();
                        //展示用户名称
                        showTopInfo();
                        //取得消息列表
                        for (int i = 0; i < chatList.length(); i++) {
                            JSONObject itemMess = chatList.getJSONObject(i);
                            int recemid = itemMess.optInt("recemid");
                            int receiverreadstate = itemMess.optInt("receiverreadstate");
                            String messid = itemMess.optString("messid");
                            UserChatData chatData = chatMessOnShow(itemMess);
                            muitlAdapter.addData(chatData);
                            // Every received message is recorded for the scroll listener, and
                            // those already marked read (receiverreadstate 1) are also put in
                            // myReadedPoses so no second 1202 is sent for them.
                            if (recemid == chatMsgService.my_mid) {
                                //对方发给我的消息，已读的记录下来不再重复发送已读
                                if (receiverreadstate == 1) {
                                    myReadedPoses.put(i, messid);
                                }
                                //记录消息位置，用于发送已读
                                myMsgObjPoses.put(i, messid);
                            }
                        }
                        muitlAdapter.notifyDataSetChanged();
                        rcv_data.scrollToPosition(chatDataList.size());
                        //检查时间
                        checkLastMessTicker();
                        // Must run after mineinfo and userinfo are set above, since it reads both
                        // account types.
                        doSceneAndStatus();
                        //发送延时的消息
                        if (delay_event_type > 0) {
                            sendMsgToOpp(Requests[delay_event_type]);
                            delay_event_type = 0;
                        }
                    }
                    if (cmd == 1201) {
                        // Only the first element of data is used; it is appended, and the
                        // countdown check is rerun because the last sender may have changed.
                        JSONObject itemMess = chatList.getJSONObject(0);
                        UserChatData chatData = chatMessOnShow(itemMess);
                        muitlAdapter.addData(chatData);
                        muitlAdapter.notifyDataSetChanged();
                        checkLastMessTicker();
                        rcv_data.scrollToPosition(chatDataList.size());
                    }

                    // Server confirmation of a read receipt; storing pos stops the scroll listener
                    // from sending it again.
                    if (cmd == 1202) {
                        JSONObject itemMess = chatList.getJSONObject(0);
                        int pos = itemMess.optInt("pos");
                        String messid = itemMess.optString("messid");
                        myReadedPoses.put(pos, messid);
                    }
                    if (cmd == 1206) {
                        //如果是我发起的跟招聘顾问发起的沟通
                        //需要重新打开一个聊天窗口,我要重新建立一个窗口和招聘顾问聊天
                        int to_mid = ref_jobinfo.optInt("send_mid");
                        chatDataList.clear();
                        muitlAdapter.setList(chatDataList);
                        muitlAdapter.notifyDataSetChanged();
                        //执行操作,打开新的窗口
                        withmid = to_mid;
                        OpenChatWin();
                        this.getWithAccountType();
                    }

                    if (cmd == 1213) {
                        // Example: flags my 1 and opp 0 when a reply with from 2 arrives; opp
                        // becomes 1, both are 1, the numbers are loaded, the text becomes
                        // Requests[4] and it is shown as a toast. With from 1 the text is sent to
                        // the other side instead.
                        int from = ext.optInt("from");//1是我发起的请求，2是对方发起的请求
                        String text = "";
                        if (from == 1) {
                            my_change_phone = 1;
                            text = Requests[2];
                        } else {
                            opp_change_phone = 1;
                            text = Requests[3];
                        }
                        if (my_change_phone == 1 && opp_change_phone == 1) {
                            my_phone = ext.getString("my_phone");
                            opp_phone = ext.getString("opp_phone");
                            text = Requests[4];
                        }
                        if (from == 1) {
                            sendMsgToOpp(text);
                        }
                        if (from == 2) {
                            ToastManager.showShortToast(ChatActivity.this, text);
                        }
                        // Both are refreshed because the phone agreement can make
                        // tv_interview_notify visible while the resume query may hide it again.
                        doChangPhoneStatus();
                        doChangResumeStatus();
                    }

                    if (cmd == 1214) {
                        int from = ext.optInt("from");
                        int set_value = ext.optInt("set_value");
                        String text = "";
                        if (from == 1) {
                            // set_value is stored as sent, so a 0 from the deleted-resume path
                            // clears the flag even though the toast still says a request was sent.
                            my_throws_resume = set_value;
                            text = "我已发投简历请求，请等待对方同意";
                            ToastManager.showShortToast(ChatActivity.this, text);
                        } else {
                            opp_throws_resume = set_value;
                            text = "对方发投简历请求，需要您的同意";
                            ToastManager.showShortToast(ChatActivity.this, text);
                        }
                        doChangResumeStatus();
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Maps the four 0/1 flag combinations to label and badge; any other value leaves the label
     * unchanged.
     */
    private void doChangPhoneStatus() {
        if (my_change_phone == 0 && opp_change_phone == 0) {
            tv_change_phone.setText("换电话");
            tv_phone_unread.setVisibility(View.GONE);
        }
        if (my_change_phone == 1 && opp_change_phone == 0) {
            tv_change_phone.setText("换电话(我已请求)");
            tv_phone_unread.setVisibility(View.GONE);
        }
        if (my_change_phone == 0 && opp_change_phone == 1) {
            tv_change_phone.setText("换电话(对方请求)");
            tv_phone_unread.setText(String.valueOf(1));
            tv_phone_unread.setVisibility(View.VISIBLE);
            tv_phone_unread.invalidate();
            tv_phone_unread.requestLayout();
        }
        if (my_change_phone == 1 && opp_change_phone == 1) {
            tv_change_phone.setText("打电话(双方已同意)");
            tv_phone_unread.setVisibility(View.GONE);
            tv_interview_notify.setVisibility(View.VISIBLE);
        }

    }

    private int ref_user_want_log_id = 0;
    /**
     * Chat texts selected by index; index 0 is empty, 1 asks to view a resume, 2 to 4 belong to
     * the phone exchange, and index 5 is used only through delay_event_type.
     */
    private final String[] Requests = {"", "我发起了查看简历请求", "我已发交换电话请求，请等待对方同意", "对方发交换电话请求，请等待对方同意", "同意换电话成功，我们可通过电话联系对方", "我发起了邀投简历请求"};
    private int delay_event_type = 0;

    private int get_resume_user_mid() {
        int result_mid = 0;
        if (my_account_type == 2) {
            result_mid = mineinfo.optInt("mid");
        } else {
            result_mid = userinfo.optInt("mid");
        }
        return result_mid;
    }

    /**
     * Queries the order for this job and job seeker and reads only the first row. With no order, a
     * job seeker sees "投简历", marked when invited, and others see "邀投简历", marked once sent. With an
     * order, the label shows whether user_want_log_id is set.
     */
    private void doChangResumeStatus() {
        //1-1 查询是否已经可以开始投简历聊天
        Map<String, Object> map = new HashMap<>();
        map.put("job_id", ref_jobinfo.optInt("jid"));
        map.put("user_mid", get_resume_user_mid());
        HttpRequest.getRequetsNew(ChatActivity.this, "https://app.chat-host.example/app/joborderuser_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject ext) {
                if (code == AppConfig.SUCCESS) {
                    //查询是否有返回值
                    JSONObject orderitem = data.optJSONObject(0);
                    //判断是否有order_id的值
                    ref_order_id = orderitem.optInt("order_id");
                    ref_user_want_log_id = orderitem.optInt("user_want_log_id");
                    tv_resume_unread.setVisibility(View.GONE);
                    if (ref_order_id == 0) {
                        //投简历按钮
                        if (my_account_type == 2) {
                            tv_throw_resume.setText("投简历");
                            if (opp_throws_resume == 1) {
                                tv_throw_resume.setText("投简历(对方邀请)");
                                tv_resume_unread.setText(String.valueOf(1));
                                tv_resume_unread.setVisibility(View.VISIBLE);
                                tv_resume_unread.invalidate();
                                tv_resume_unread.requestLayout();
                            }
                        } else {
                            tv_throw_resume.setText("邀投简历");
                            if (my_throws_resume == 1) {
                                tv_throw_resume.setText("邀投简历(已邀请)");
                            }
                        }
                        tv_interview_notify.setVisibility(View.GONE);
                    } else {
                        if (ref_user_want_log_id == 0) {
                            tv_throw_resume.setText("查看简历(基)");
                        } else {
                            tv_throw_resume.setText("查看简历(基+简)");
                        }

                        // Only a job seeker on the other side makes the interview notice button
                        // appear once an order exists.
                        if (opp_account_type == 2) {
                            tv_interview_notify.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides all tools, refreshes both request labels, then shows the tool bar only for the pairs
     * (1,2), (2,1), (2,3) and (3,2). The resume query answers later, so its callback can still
     * change tv_interview_notify after this returns.
     */
    private void doSceneAndStatus() {
        //区别几种状态
        my_account_type = mineinfo.optInt("account_type");
        opp_account_type = userinfo.optInt("account_type");

        //默认场景处理方案
        llt_chat_tools.setVisibility(View.GONE);
        tv_throw_resume.setVisibility(View.GONE);
        tv_change_phone.setVisibility(View.GONE);
        tv_interview_notify.setVisibility(View.GONE);
        //1.换电话按钮,根据双方的不同数值做展示
        this.doChangPhoneStatus();
        //2.判断一下展示哪一个功能按钮
        this.doChangResumeStatus();
        if (my_account_type == 1 && opp_account_type == 1) {
            //招聘者之间的聊天
            if (my_change_phone == 1) {

            }
        } else if (my_account_type == 1 && opp_account_type == 2) {
            //招聘者和求职者聊天
            llt_chat_tools.setVisibility(View.VISIBLE);
            tv_throw_resume.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
        } else if (my_account_type == 1 && opp_account_type == 3) {


        } else if (my_account_type == 2 && opp_account_type == 1) {
            //求职者和招聘者聊天
            llt_chat_tools.setVisibility(View.VISIBLE);
            tv_throw_resume.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
        } else if (my_account_type == 2 && opp_account_type == 2) {
            //求职者和求职者聊天
        } else if (my_account_type == 2 && opp_account_type == 3) {
            //求职者和岗位聊天
            llt_chat_tools.setVisibility(View.VISIBLE);
            tv_throw_resume.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
        } else if (my_account_type == 3 && opp_account_type == 1) {
            //岗位和招聘者聊天
        } else if (my_account_type == 3 && opp_account_type == 2) {
            //岗位和求职者聊天
            llt_chat_tools.setVisibility(View.VISIBLE);
            tv_throw_resume.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
        } else {
            //岗位和岗位聊天
        }

        // Independently of the pair, a service my_type of 2 forces both buttons visible and loads
        // myorderinfo, while my_type 3 shows only the phone button.
        if (chatMsgService.my_type == 2) {
            tv_throw_resume.setVisibility(View.VISIBLE);
            tv_change_phone.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("job_id", ref_jobinfo.optInt("jid"));
            HttpRequest.getRequetsNew(ChatActivity.this, "https://app.chat-host.example/app/joborderuser_async.wlt", map, new HttpRequestNew() {
                @Override
                public void onResponse(int code, String msg, int count, JSONArray data, JSONObject ext) {
                    if (code == AppConfig.SUCCESS) {
                        myorderinfo = data.optJSONObject(0);
                    }
                }
            });
        } else {
            if (chatMsgService.my_type == 3) {
                tv_change_phone.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean checkCanTicker() {
        // The countdown runs only against a type 3 member and only while at least one message is
        // shown.
        return this.with_account_type == 3 && chatDataList.size() > 0;
    }

    private void checkLastMessTicker() {
        if (this.checkCanTicker()) {
            UserChatData userChatData = chatDataList.get(chatDataList.size() - 1);
            // Starts only when the last shown message is mine, resetting the count to 300 seconds.
            // A chain that is already running (a tick thread alive or its tick not yet handled)
            // just goes on from the new count, so only one chain ever runs.
            if (userChatData.getSend_mid() == chatMsgService.my_mid) {
                //入口
                totime = 300;
                if ((ticker == null || !ticker.isAlive()) && !mhandler.hasMessages(0)) {
                    ticker = new Thread(tickerThread);
                    ticker.start();
                }
            }
        }
    }

    /** The thread of the running chain's current tick. */
    private Thread ticker;

    /**
     * Used only as a Runnable wrapped in new threads. Each run sleeps one second, decrements
     * totime and posts it to mhandler, which starts the next run, so the count advances one tick
     * per thread.
     */
    private Thread tickerThread = new Thread() {
        @Override
        public void run() {
            if (checkCanTicker()) {
                try {
                    Thread.sleep(1000);
                    totime--;
                    Message message = mhandler.obtainMessage();
                    message.arg1 = totime;
                    mhandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created along with the activity on the main thread, so handleMessage and the dialog run on
     * the UI thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A closed screen ends the chain, so no dialog is shown on it.
            if (checkCanTicker() && !isDestroyed()) {
                // The chain continues while the count is above -1 and the last message is still
                // mine; a reply from the other side stops it. Starting from 300, the dialog
                // appears after 301 ticks.
                if (msg.arg1 > -1) {
                    //再次循环
                    UserChatData userChatData = chatDataList.get(chatDataList.size() - 1);
                    if (userChatData.getSend_mid() == chatMsgService.my_mid) {
                        ticker = new Thread(tickerThread);
                        ticker.start();
                    }
                } else {
                    ChatToRecruitorDialog messageDialog = new ChatToRecruitorDialog(ChatActivity.this);
                    messageDialog.setOnClickListener(new ChatToRecruitorDialog.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            //发起沟通
                            chat2recruitor();
                        }

                        @Override
                        public void dismiss() {
                            // Dismissing restarts the count at 600, so the next prompt comes about
                            // ten minutes later; confirming sends cmd 1206 instead.
                            totime = 600;
                            ticker = new Thread(tickerThread);
                            ticker.start();
                        }
                    });
                    messageDialog.show();
                }
            }
        }
    };

    private static final int MAX_WAITING_TIME = 300;

    /**
     * Sends cmd 1202 with the row position and message id; the server echoes pos back in its cmd
     * 1202 reply, which then fills myReadedPoses.
     */
    private void sendSetReadedMsg(int pos, String messid) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cmd", 1202);
            jsonObj.put("pos", pos);
            jsonObj.put("messid", messid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        chatMsgService.send_data(jsonObj.toString());
    }

    /**
     * Row type 1 uses the sent layout and type 2 the received layout, matching the item type set
     * in chatMessOnShow; both layouts must contain the same view ids.
     */
    public class MuitlAdapter extends BaseMultiItemQuickAdapter<UserChatData, BaseViewHolder> implements LoadMoreModule {
        public MuitlAdapter(List<UserChatData> data) {
            super(data);
            addItemType(1, R.layout.layout_user_msg_chat_item_send);
            addItemType(2, R.layout.layout_user_msg_chat_item_response);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserChatData item) {
            int itemType = item.getItemType();
            holder.setText(R.id.tv_content2, item.getMsg());
            // Rows without a time label show an empty time, because chatMessOnShow sets crate_time
            // only when the gap allows it.
            holder.setText(R.id.tv_msg_time, item.getCrate_time());
            RoundImageView img = holder.getView(R.id.rv_user_img);
            //加载头像
            String iconurl = "https://app.chat-host.example/" + item.getIcon();
            int err_img = R.mipmap.male_icon;
            Glide.with(getContext()).load(iconurl).error(err_img).placeholder(err_img).into(img);
        }
    }

}
