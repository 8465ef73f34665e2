/*
 * Shows a paged list of job posts from the server, filtered by a three-way tab, and lets the user
 * open a chat about one job with the person whose id came in the launching intent. setData reads
 * the chat_type and user_mid extras and makes sure the shared ChatMsgService is connected before
 * the list is built. Tapping a row's chat button sends a cmd 1206 JSON message over that service
 * and raises is_waiting_open_chat. receiveEvent then takes the first cmd 1206 reply and opens
 * ChatActivity with the returned user id. Tab clicks, pull-to-load and the first load all go
 * through getData, which sends the current type.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.ChatActivity;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘页面-立即沟通
 */
public class RecruitToChatActivity extends BaseActivity {

    private TextView tv_title;

    private ImageView iv_hide ;

    private TextView tv_all  ;
    private TextView tv_post_1;
    private TextView tv_post_2;

    private BasePager basePager;

    /**
     * Read from the "chat_type" extra; 1 selects the chat title, any other value the resume-invite
     * title, and 2 also makes delay_event_type 5 when ChatActivity is opened.
     */
    private int chat_type = 1 ;
    /**
     * Target user from the "user_mid" extra; it is sent as "userid" in the 1206 request and
     * compared with chatMsgService.my_mid so the user cannot chat with themselves.
     */
    private int user_mid = 0 ;

    private MyApplication myApplication ;

    /**
     * Taken from MyApplication in setData; the row click handler checks for null, so taps before
     * setData do nothing.
     */
    private ChatMsgService chatMsgService = null;
    /**
     * Raised after a 1206 request is sent and dropped on the next cmd 1206 event, so replies that
     * arrive when no request is pending are ignored.
     */
    private Boolean is_waiting_open_chat = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recruit_to_chat;
    }

    @Override
    protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_post_1 = findViewById(R.id.tv_post_1);
        tv_post_1.setOnClickListener(this);
        tv_post_2 = findViewById(R.id.tv_post_2);
        tv_post_2.setOnClickListener(this);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        // BasePager holds the list, refresh layout and paging state; the load-more callback
        // ignores its page argument because getData takes the paging state from basePager.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int pager) {
                getData();
            }
        });

    }

    @Override
    protected void setData() {

        // Needs setView to have run first, because tv_title and basePager are created there.
        Bundle bundle = getIntent().getExtras();
        this.chat_type = bundle.getInt("chat_type");
        this.user_mid = bundle.getInt("user_mid");

        myApplication = (MyApplication) getApplication();
        this.chatMsgService = myApplication.getChatMsgService();

        // Reconnects a closed socket here so the 1206 request sent from a row can go out.
        if (this.chatMsgService.isColsed()){
            this.chatMsgService.reconnect();
        }

        if (chat_type == 1){
            this.tv_title.setText("选择岗位去聊一下");
        }else{
            this.tv_title.setText("选择岗位去邀投简历");
        }

        initAdapter();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_all:
            case R.id.tv_post_1:
            case R.id.tv_post_2:
                // All three tabs go back to black before one is highlighted, so only the tapped
                // tab keeps main_color.
                tv_all.setTextColor(getResources().getColor(R.color.black));
                tv_post_1.setTextColor(getResources().getColor(R.color.black));
                tv_post_2.setTextColor(getResources().getColor(R.color.black));

                switch (view.getId()){
                    case R.id.tv_all:
                        tv_all.setTextColor(getResources().getColor(R.color.main_color));
                        // type 0, 1 or 2 is sent as the "type" parameter by getData.
                        type = 0 ;
                        break;
                    case R.id.tv_post_1:
                        tv_post_1.setTextColor(getResources().getColor(R.color.main_color));
                        type = 1 ;
                        break;
                    case R.id.tv_post_2:
                        tv_post_2.setTextColor(getResources().getColor(R.color.main_color));
                        type = 2 ;
                        break;
                }

                // Resetting the page first makes the new filter load from the first page instead
                // of adding to the old list.
                basePager.resetPage();
                getData();

                break;
        }
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only events with this code carry chat socket messages for this screen; their data is a
        // ChatMsgAdminDataUtil whose msg is raw JSON.
        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG){
            ChatMsgAdminDataUtil chatMsgAdminDataUil = (ChatMsgAdminDataUtil) event.getData();
            String msg = chatMsgAdminDataUil.getMsg();
            Gson gson = new Gson();
            Log.i("RecruitToChatActivity" , "--------------聊天的数据,正在聊天中"+msg);
            try {
                // The message must have integer "cmd" and "code" fields; a missing one throws
                // JSONException.
                JSONObject json = new JSONObject(msg);
                int cmd = json.getInt("cmd");
                int code = json.getInt("code");

                // The flag is cleared before code is checked, so a failed reply (code not 0) also
                // ends the wait and the user has to tap again.
                if (is_waiting_open_chat && cmd == 1206){
                    is_waiting_open_chat = false ;
                    if (code == 0){
                        JSONArray data = json.getJSONArray("data");
                        if (data.length() > 0){
                            // Only the first element of data is used; for data [{"userid":57}]
                            // ChatActivity opens with withmid 57.
                            JSONObject to_user_info = data.getJSONObject(0);
                            int to_mid = to_user_info.getInt("userid");

                            Intent intent = new Intent(RecruitToChatActivity.this , ChatActivity.class);
                            intent.putExtra("open_win" , "chat_win");
                            intent.putExtra("withmid" , to_mid);
                            // chat_type 2 sends delay_event_type 5, every other chat_type sends 0.
                            intent.putExtra("delay_event_type" , chat_type == 2 ? 5 : 0);
                            startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Sets a vertical layout with spacing, builds the row adapter, attaches it to basePager and
     * loads the first page.
     */
    private void initAdapter(){

        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(context , basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data() , 0 , 0 , 15 , 15);

        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_recruit_to_chat_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject jobobj) {
                // JobUtil fills the shared job fields first; the title set below then replaces its
                // tv_title text.
                JobUtil.JobViewHolder(RecruitToChatActivity.this , holder , jobobj);
                //type    1全职 2兼职
                int type = jobobj.optInt("type");
                String title =jobobj.optString("title");
                // Only type 1 gives "全"; 2, or 0 when the key is missing, gives "兼", so title
                // "Cook" with type 2 shows "Cook[兼]".
                String str_type = type == 1 ? "全" : "兼";
                holder.setText(R.id.tv_title , title + "[" +str_type + "]");

                // The listener is set again on every bind, so it always uses the jobobj of the row
                // being shown.
                holder.getView(R.id.tv_tochat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chatMsgService != null){
                            int user_mid = RecruitToChatActivity.this.user_mid ;
                            if (user_mid ==  chatMsgService.my_mid){
                                ToastManager.showShortToast(RecruitToChatActivity.this , "不能跟自己聊天");
                                return ;
                            }
                            //jid
                            int ref_jid = jobobj.optInt("jid");
                            JSONObject json = new JSONObject();
                            try {
                                json.put("cmd" , 1206);
                                json.put("userid" , user_mid);
                                json.put("ref_jid" , ref_jid);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // The request carries cmd 1206, the target userid and the job's
                            // ref_jid.
                            String data = json.toString();
                            chatMsgService.send_data(data);
                            // The reply is handled in receiveEvent, which opens the chat.
                            is_waiting_open_chat = true ;
                        }
                    }
                });

            }
        };

        basePager.setAdapter(adapter);

        // Starts from the first page so the first load fills an empty list.
        basePager.resetPage();
        getData();
    }

    /**
     * Tab filter sent to the server; the default 0 is the same value the tv_all tab sets.
     */
    private int type = 0 ;
    private void getData(){
        Map<String , Object> params = new HashMap<>();
        params.put("type" , type);
        // HttpRequestPager moves the returned rows into basePager; the callback runs after each
        // load.
        HttpRequest.postRequestPager(this,
                "https://app.recruit.example/app/jobagentlistchat_async.wlt",
                params,
                new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
                    @Override
                    public void apply(int dataLength) {
                        // Visibility is judged on the whole list built up in basePager, not on
                        // dataLength, so an empty later page does not hide rows already shown.
                        List<JSONObject> dataList = basePager.getDataList();
                        TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                        tv_tips_no_data.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                        refreshLayout.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                })
        );
    }
}
