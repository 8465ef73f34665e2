/*
 * Shows one job posting. setData reads the job id from the launching intent and loads the job
 * object through M.getJobInfo, then deJobInfo fills the views bound in setView, including one or
 * two poster panels filled from member info. Depending on M.account_type, it then queries either
 * the agent-application state or the resume-submission state, and it always queries the favourite
 * state; each request goes through HttpRequest.getRequetsNew with a callback that changes
 * visibility or text. The chat buttons send an open-chat request over ChatMsgService, and
 * receiveEvent handles the matching reply by opening ChatActivity.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.ReportSelect1Activity;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.ThrowsResumeActivity;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.view.RoundImageView;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentDetailsActivity extends BaseActivity {
    private ImageView iv_hide;
    private LabelsView labels;
    private TextView tv_sendUserName, tv_attention, tv_content, tv_title, tv_time, tv_work_addr, tv_address, tv_remark,  tv_add_service_msg,  tv_add_service_msg2;
    private ImageView iv_collection, iv_no_collection, iv_report_info;
    private RoundImageView iv_user_img;
    /**
     * Job id read from the intent extra "jid" in setData; every request from this screen sends it
     * as job_id, jid or ref_jid.
     */
    private int jid;
    /**
     * Application state set by getCheckOrderData: 0 not applied, 1 pending, 2 applied. It stays 0
     * until that reply arrives, so tapping the apply button before then shows no toast.
     */
    private int agent_status;
    private TextView tv_apply_agent;
    private int agent_id;
    private MyApplication myApplication;
    private ChatMsgService chatMsgService = null;
    /**
     * Set right after an open-chat request is sent and cleared by the first reply with cmd 1206,
     * so chat replies that arrive while nothing is pending are ignored.
     */
    private Boolean is_waiting_open_chat = false;
    private LinearLayout llt_throw_chat;
    /**
     * Job object delivered by M.getJobInfo; deJobInfo runs only from that callback, after this
     * field is set.
     */
    private JSONObject jobobj;
    private int type;
    /**
     * Member ids of the job's source and sender; each chat button targets one of them, and a
     * second poster panel appears only when they differ.
     */
    private int src_mid;
    private int send_mid;
    private int src_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        labels = findViewById(R.id.labels);
        iv_user_img = findViewById(R.id.iv_user_img);
        tv_sendUserName = findViewById(R.id.tv_sendUserName);
        tv_attention = findViewById(R.id.tv_attention);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_chatallmsgtime);
        tv_work_addr = findViewById(R.id.tv_work_addr);
        tv_address = findViewById(R.id.tv_address);
        tv_remark = findViewById(R.id.tv_remark);
        tv_apply_agent = findViewById(R.id.tv_apply_agent);
        tv_apply_agent.setOnClickListener(this);
        tv_add_service_msg = findViewById(R.id.tv_add_service_msg);
        tv_add_service_msg.setOnClickListener(this);
        tv_add_service_msg2 = findViewById(R.id.tv_add_service_msg2);
        tv_add_service_msg2.setOnClickListener(this);

        iv_collection = findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        iv_no_collection = findViewById(R.id.iv_no_collection);
        iv_no_collection.setOnClickListener(this);
        llt_throw_chat = findViewById(R.id.llt_throw_chat);
        iv_report_info = findViewById(R.id.iv_report_info);
        iv_report_info.setOnClickListener(this);
        // A short tap only shows a hint that the text can be copied; the long-press handler below
        // does the copying.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastManager.showShortToast(RecruitmentDetailsActivity.this, "长按可以复制内容");
            }
        });
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the whole description to the system clipboard. Returning true consumes
                // the long press, so the short-tap hint is not shown as well.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tv_content.getText().toString());
                ToastManager.showShortToast(RecruitmentDetailsActivity.this, "复制内容成功");
                return true;
            }
        });
        TextView tv_throw_chat_tips = findViewById(R.id.tv_throw_chat_tips);
        // Account type 2, marked as a user in the code, never sees the throw-chat tip.
        if (M.account_type == 2 ){//user
            tv_throw_chat_tips.setVisibility(View.GONE);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_recruitment_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void setData() {
        // getInt returns 0 when the "jid" extra is absent, so a missing extra loads job 0.
        jid = getIntent().getExtras().getInt("jid");
        M.getJobInfo(this, jid, new GetObjectCallback() {
            @Override
            public void onSuccess(JSONObject job) {
                jobobj = job;
                deJobInfo();
            }
        });

    }

    protected void deJobUserInfo(RoundImageView rv_user_img, TextView tv_usertype, TextView tv_username, int mid) {
        // Fills one poster panel asynchronously from member info. Type 1 and type 3 get fixed
        // labels, and any other type shows the unknown-type text followed by the number (type 5
        // gives that text plus "5"). When mid is the signed-in member, a self marker is appended
        // to the nick. The icon path is appended to the server base, and the default male icon
        // shows while loading or on error.
        M.getMemberInfo(this, mid, member -> {
            int type = member.optInt("type");
            String nick = member.optString("nick");
            if (M.mid == mid) {
                nick += "(我)";
            }
            tv_usertype.setText(
                    (type == 1 ? "招聘顾问" :
                            (type == 3 ? "企业代表" : "未知类型" + type)));
            tv_username.setText(nick);

            Glide.with(context)
                    .load("https://app.jobs-portal.example/" + member.optString("icon"))
                    .error(R.mipmap.male_icon)
                    .placeholder(R.mipmap.male_icon)
                    .into(rv_user_img);
        });
    }

    protected void deJobInfo() {
        // Caches these ids so that onClick and the later status callbacks can use them after this
        // method returns.
        type = jobobj.optInt("type");
        src_type = jobobj.optInt("src_type");
        src_mid = jobobj.optInt("src_mid");
        send_mid = jobobj.optInt("send_mid");

        TextView title = findViewById(R.id.tv_title);
        TextView address = findViewById(R.id.tv_address);
        TextView price = findViewById(R.id.tv_price);
        TextView usertype = findViewById(R.id.tv_usertype);
        TextView username = findViewById(R.id.tv_username);
        TextView tv_work_time = findViewById(R.id.tv_work_time);
        LabelsView labels1 = findViewById(R.id.labels1);
        RoundImageView user_img = findViewById(R.id.rv_user_img);
        TextView tv_categorys = findViewById(R.id.tv_categorys);
        title.setText(jobobj.optString("title"));
        tv_work_time.setText(jobobj.optString("work_time"));
        address.setText(JobUtil.JobWorkCateids2CateNames(jobobj));
        // The provider returns each string unchanged, so the labels show exactly what
        // JobUtil.makeLables produced.
        labels1.setLabels(JobUtil.makeLables(jobobj), new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        price.setText(JobUtil.salary2ShowText(jobobj.optString("salary")));

        // The first panel always shows the source member, whether or not the source is also the
        // sender.
        deJobUserInfo(user_img, usertype, username, src_mid);

        // A second panel for the sender is filled only when the sender is a different member;
        // otherwise it stays hidden.
        if (src_mid != send_mid) {
            LinearLayout llt_user_info2 = findViewById(R.id.llt_user_info2);
            llt_user_info2.setVisibility(View.VISIBLE);
            RoundImageView user_img2 = findViewById(R.id.rv_user_img2);
            TextView usertype2 = findViewById(R.id.tv_usertype2);
            TextView username2 = findViewById(R.id.tv_username2);


            deJobUserInfo(user_img2, usertype2, username2, send_mid);

        } else {
            LinearLayout llt_user_info2 = findViewById(R.id.llt_user_info2);
            llt_user_info2.setVisibility(View.GONE);
        }


        //  职能
        String category_ids = jobobj.optString("category_ids");
        // category_ids arrives as one string, which is converted to ints and then to the displayed
        // sub-type names.
        tv_categorys.setText(StringUtils.showTypeSubName(StringUtils.strings2ints(category_ids)));
        tv_content.setText(jobobj.optString("content"));
        TextView tv_com_name = findViewById(R.id.tv_com_name);
        tv_com_name.setText(jobobj.optString("company_name"));
        LinearLayout llt_com_other = findViewById(R.id.llt_com_other);
        llt_com_other.setVisibility(View.GONE);

        if (send_mid == M.mid) {
            tv_add_service_msg.setVisibility(View.GONE);
        }
        // The chat service is taken from the application object and reconnected if closed, so the
        // open-chat request in onClick has a live connection. Until this runs, chatMsgService is
        // null and the chat buttons do nothing.
        myApplication = (MyApplication) getApplication();
        chatMsgService = myApplication.getChatMsgService();

        if (chatMsgService.isColsed())
            chatMsgService.reconnect();
        // Agents (type 1) load their application state and users (type 2) load their resume state;
        // any other account type hides the throw-chat area.
        if (M.account_type == 1){
            getCheckOrderData();
        }else if (M.account_type == 2){
            getTagThrowsStatus();
        }else{
            llt_throw_chat.setVisibility(View.GONE);
        }

        tv_add_service_msg.setVisibility(View.GONE);
        tv_add_service_msg2.setVisibility(View.GONE);
        tv_work_addr.setText(jobobj.optString("work_addr"));
        // Sets which of the two favourite icons is visible, based on the server's answer.
        checkCollectJob();

        tv_add_service_msg.setVisibility(View.GONE);
        tv_add_service_msg2.setVisibility(View.GONE);
        // Final chat-button visibility: both buttons are hidden first, then shown by source type.
        // Example: with src_type 2 and the viewer as sender, only the first button shows, and it
        // chats with src_mid. With src_type 1 and the viewer not the sender, only the second
        // button shows, which targets send_mid. Any other src_type leaves both hidden.
        if (src_type == 2) {
            if (M.mid == send_mid) {
                tv_add_service_msg.setVisibility(View.VISIBLE);
            } else {
                //聊天
                tv_add_service_msg.setVisibility(View.VISIBLE);
                tv_add_service_msg2.setVisibility(View.VISIBLE);
            }
        } else if (src_type == 1) {
            if (M.mid != send_mid) {
                //聊天
                tv_add_service_msg2.setVisibility(View.VISIBLE);
            }
        }


    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only events with code GET_CHAT_MSG are examined, and their data is expected to be a
        // ChatMsgAdminDataUtil whose message is a JSON command; every event still goes to the base
        // class first.
        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG){
            ChatMsgAdminDataUtil chatMsgAdminDataUtil = (ChatMsgAdminDataUtil) event.getData();
            String msg = chatMsgAdminDataUtil.getMsg();
            Log.i("RecruitmentDetailsActivity","--------------聊天的数据,正在聊天中"+ msg);
            try {
                JSONObject cmdObj = new JSONObject(msg);
                int cmd = cmdObj.getInt("cmd");
                int code = cmdObj.getInt("code");
                // Replies are acted on only while a request from onClick is pending.
                if (is_waiting_open_chat) {
                    // reply to the open-chat request sent from onClick
                    if (cmd == 1206) {
                        // The wait ends on any 1206 reply, so a failed reply does not leave the
                        // flag set.
                        is_waiting_open_chat = false;
                        // A non-zero code or an empty data array ends the wait without opening a
                        // chat; otherwise the first entry's userid becomes the chat partner.
                        if (code == 0){
                            JSONArray data = cmdObj.getJSONArray("data");
                            if (data.length() > 0) {
                                JSONObject dataobj = data.getJSONObject(0);
                                int mid = dataobj.getInt("userid");
                                Intent intent = new Intent(this, ChatActivity.class);
                                intent.putExtra("open_win", "chat_win");
                                intent.putExtra("withmid", mid);
                                startActivity(intent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A message without integer cmd or code makes getInt throw, and that exception is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resume screen and the report screen both start with request code 1, so either one
        // returning result 1 reloads the status for the current account type.
        if (resultCode ==1 && requestCode == 1) {
            if (M.account_type == 1){
                getCheckOrderData();
            }else if (M.account_type == 2){
                getTagThrowsStatus();
            }else{
                llt_throw_chat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_service_msg:
            case R.id.tv_add_service_msg2:
                // The first button chats with the job's source and the second with its sender.
                int to_mid = (v.getId() == R.id.tv_add_service_msg) ? src_mid : send_mid;
                if (chatMsgService != null) {
                    // Compares against the id the chat service holds as its own, and refuses to
                    // open a chat with oneself.
                    if (to_mid == chatMsgService.my_mid) {
                        ToastManager.showShortToast(this, "不能跟自己聊天");
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("cmd", 1206);
                        obj.put("userid", to_mid);
                        obj.put("ref_jid", jid);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // The flag is set only after sending, and receiveEvent uses it to pair the
                    // 1206 reply with this request.
                    chatMsgService.send_data(obj.toString());
                    is_waiting_open_chat = true;
                }
                break;
            case R.id.iv_hide:
                finish();
                break;

            case R.id.tv_apply_agent:
                // Agents only get a toast for status 1 or 2; status 0 does nothing here.
                if (M.account_type == 1) {// agent
                    if (agent_status == 2) {
                        ToastManager.showShortToast(this, "已申请过");
                    } else if (agent_status == 1) {
                        ToastManager.showShortToast(this, "你已申请过，正在审核中");
                    }
                }else if (M.account_type == 2){
                    // Users open the resume screen in mode 1 for this job, and the result comes
                    // back through onActivityResult with request code 1.
                    Intent intent = new Intent(this, ThrowsResumeActivity.class);
                    intent.putExtra("open_type", 1);
                    intent.putExtra("jid", jid);
                    startActivityForResult(intent, 1);
                }

                break;

            case R.id.iv_report_info:
                Intent intent = new Intent(this, ReportSelect1Activity.class);
                intent.putExtra("ref_jid", jid);
                startActivityForResult(intent, 1);
                break;
            // The collected icon is visible when the job is a favourite, so tapping it removes the
            // favourite, and tapping the other icon adds it.
            case R.id.iv_collection:
                inCollect(jid);
                break;
            case R.id.iv_no_collection:
                doCollect(jid);
                break;

            default:
        }
    }

    private void getCheckOrderData() {
        Map<String, Object> params = new HashMap<>();
        params.put("jid", jid);
        // Asks for the agent's application state for this job and reads only the first entry of
        // the data array; an empty array changes nothing.
        HttpRequest.getRequetsNew(this, "https://app.jobs-portal.example/app/jobagentcheck_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int tag, JSONArray dataArray, JSONObject obj) {
                if (code != AppConfig.SUCCESS) {
                    ToastManager.showLongToast(RecruitmentDetailsActivity.this, message);
                    return;
                }
                if (dataArray.length() > 0) {
                    JSONObject loginDatas = dataArray.optJSONObject(0);
                    agent_status = loginDatas.optInt("agent_status");
                    agent_id = loginDatas.optInt("agent_id");
                    int my_id = SaveAPPData.getMyId(RecruitmentDetailsActivity.this);
                    // When the viewer sent the job, both the remark and the apply button are
                    // hidden, whatever the state.
                    if (my_id == send_mid) {
                        tv_remark.setVisibility(View.GONE);
                        tv_apply_agent.setVisibility(View.GONE);
                    } else {
                        // 申请状态 0 未申请 1 申请中,2 申请过
                        if (agent_status == 0) {
                            tv_remark.setVisibility(View.GONE);
                            tv_apply_agent.setVisibility(View.VISIBLE);
                        } else if (agent_status == 1) {
                            tv_remark.setVisibility(View.GONE);
                            tv_apply_agent.setVisibility(View.VISIBLE);
                            tv_apply_agent.setText("申请中");
                        } else if (agent_status == 2) {
                            tv_remark.setVisibility(View.VISIBLE);
                            tv_apply_agent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Any non-success code is shown as not collected, so request errors and "not a favourite" look
     * the same.
     */
    private void checkCollectJob() {
        Map<String, Object> params = new HashMap<>();
        params.put("job_id", jid);
        HttpRequest.getRequetsNew(this, "https://app.jobs-portal.example/app/jobcollectioninfo_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int tag, JSONArray datas, JSONObject obj) {
                if (code != AppConfig.SUCCESS) {
                    iv_collection.setVisibility(View.GONE);
                    iv_no_collection.setVisibility(View.VISIBLE);
                } else {
                    iv_collection.setVisibility(View.VISIBLE);
                    iv_no_collection.setVisibility(View.GONE);
                }
            }
        });
    }


    private void doCollect(int jid) {
        Map<String, Object> params = new HashMap<>();
        params.put("job_id", jid);
        // The icons swap only on success; a failed add leaves them unchanged and shows no message.
        HttpRequest.getRequetsNew(this, "https://app.jobs-portal.example/app/jobcollectionadd_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int tag, JSONArray datas, JSONObject obj) {
                if (code == AppConfig.SUCCESS) {
                    iv_collection.setVisibility(View.VISIBLE);
                    iv_no_collection.setVisibility(View.GONE);
                    ToastManager.showShortToast(RecruitmentDetailsActivity.this, "收藏成功");
                }
            }
        });
    }

    private void inCollect(int jid) {
        Map<String, Object> params = new HashMap<>();
        params.put("job_id", jid);
        // The mirror of doCollect: on success the icons swap back to the not-collected state.
        HttpRequest.getRequetsNew(this, "https://app.jobs-portal.example/app/jobcollectiondel_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int tag, JSONArray datas, JSONObject obj) {
                if (code == AppConfig.SUCCESS) {
                    iv_collection.setVisibility(View.GONE);
                    iv_no_collection.setVisibility(View.VISIBLE);
                    ToastManager.showShortToast(RecruitmentDetailsActivity.this, "已取消收藏");
                }
            }
        });
    }

    /**
     * 获取当前投简历处理状态
     */
    private void getTagThrowsStatus() {
        // Sends both the job id and the signed-in member's id, so the server reports this member's
        // own submission for the job.
        Map<String, Object> params = new HashMap<>();
        params.put("job_id", jid);
        params.put("user_mid", SaveAPPData.getMyId(this));
        HttpRequest.getRequetsNew(this, "https://app.jobs-portal.example/app/joborderuser_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int tag, JSONArray datas, JSONObject businessObj) {
                // The default apply text stays when the request fails or no order exists.
                String text = "投简历";
                if (code == AppConfig.SUCCESS) {
                    JSONObject order_obj = datas.optJSONObject(0);
                    int order_id = order_obj.optInt("order_id");
                    int user_want_log_id = order_obj.optInt("user_want_log_id");
                    // Example: order_id 12 with user_want_log_id 0 gives the basic-submission
                    // text, while order_id 12 with user_want_log_id 7 gives the basic-plus-resume
                    // text; order_id 0 keeps the default.
                    if (order_id > 0) {
                        if (user_want_log_id == 0) {
                            text = "已投(基)/更新简历";
                        } else {
                            text = "已投(基+简)/更新简历";
                        }
                    }
                }
                tv_apply_agent.setText(text);
            }
        });
    }
}
