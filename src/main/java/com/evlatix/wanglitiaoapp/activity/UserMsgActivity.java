/*
 * Shows the current member's chat partners under a "talking" tab and an "interview" tab, and keeps
 * the list in step with ChatMsgService. Tab taps and onResume send request commands through the
 * service. Replies arrive later as bus events in receiveEvent, which pages whole lists into
 * chatUserList through doBatchPageList or patches unread counts in place. The search box filters
 * chatUserList into a new list for the adapter without changing chatUserList. Long-pressing a row
 * sends hide or delete commands, tapping it opens ChatActivity, and a link in the bottom tip asks
 * for hidden chats to be shown again.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.view.ChatUserOptionsDialog;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.MyTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgActivity extends BaseActivity {

    private RecyclerView rcv_data;

    private ClearEditText ct_msg_title;
    private TextView tv_talking;
    private TextView tv_interview;
    private TextView tv_bottom_tips;

    /**
     * Tab mode read by the adapter's convert on every bind to decide how a row is drawn; it stays
     * TALKING_LIST until onTable changes it.
     */
    private OpenType openType = OpenType.TALKING_LIST;
    enum OpenType{
        TALKING_LIST,
        INTERVEW_LIST,
    }

    private MyApplication myApplication;

    /**
     * 聊天人列表
     */
    private List<JSONObject> chatUserList = new ArrayList<>();
    private boolean isBind=false;
    private ChatMsgService chatMsgService=null;

    /**
     * Set from the "open_type" extra in setData, read by onResume to choose the tab, and sent as
     * "type" with the show-hidden request; onTable keeps it equal to openType.
     */
    private int open_type = 1;//1-表示畅聊  2-表示面试

    /**
     * Created once in initAdapter1; its list is switched between chatUserList and filtered copies
     * built by the search watcher.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_user_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {

        //获取Application
        myApplication = ((MyApplication)this.getApplication());
        // Every request in this activity goes through this service instance, including the unread
        // and my_mid/my_type reads made during binding.
        chatMsgService = myApplication.getChatMsgService();

        rcv_data = findViewById(R.id.rcv_data);
        tv_talking = findViewById(R.id.tv_talking); tv_talking.setOnClickListener(this);
        tv_interview = findViewById(R.id.tv_interview); tv_interview.setOnClickListener(this);
        ct_msg_title = findViewById(R.id.ct_msg_title);

        //查找输入更改事件
        ct_msg_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field on each edit, so the filter always reflects the full
                // current text rather than the single change.
                String search = ct_msg_title.getText().toString();
                // Clearing the search points the adapter back at the full chatUserList.
                if(search.isEmpty()){
                    adapter.setList(chatUserList);
                    adapter.notifyDataSetChanged();
                }else{
                    // A new list is built on each edit and matched against "name". For example,
                    // typing "Li" keeps items whose name contains "Li"; the match is
                    // case-sensitive.
                    List<JSONObject> serachList = new ArrayList<>();
                    for(JSONObject item: chatUserList){
                        if(findText(search,item.optString("name"))){
                            serachList.add(item);
                        }
                    }
                    adapter.setList(serachList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_bottom_tips = findViewById(R.id.tv_bottom_tips);

        String showHint=tv_bottom_tips.getText().toString();
        // The tip text in the layout must contain this phrase, because its position is used as the
        // start of the clickable range.
        int i=showHint.indexOf("查看隐藏聊天");
        SpannableString spannableString=new SpannableString(showHint);
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JSONObject json_up  = new JSONObject();
                try {
                    // Asks the service to unhide chats for the current tab type; the 1212 reply
                    // shows a toast in receiveEvent.
                    json_up.put("cmd",1212);
                    json_up.put("type",open_type);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                chatMsgService.send_data(json_up.toString());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the main colour without an underline so it reads as part of
                // the tip.
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        // 可点击范围为“查看隐藏聊天”这6个字
        spannableString.setSpan(clickableSpan,i,i+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight hides the pressed background.
        tv_bottom_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_bottom_tips.setHighlightColor(Color.TRANSPARENT);
        tv_bottom_tips.setText(spannableString);
    }

    /**
     * Pattern.quote makes source literal, so characters such as "." or "(" in a search match only
     * themselves. Returns true when source occurs anywhere in dest; an empty source matches
     * everything.
     */
    public static boolean findText(String source,String dest){
        return Pattern.compile(Pattern.quote(source)).matcher(dest).find();
    }

    @Override
    protected void setData() {
        // Builds the adapter before reading extras. If the extras cannot be read, the error is
        // swallowed and open_type keeps its default of 1.
        initAdapter1();

        try {
            Bundle bundler = UserMsgActivity.this.getIntent().getExtras();
            if (bundler != null) {
                if(bundler.containsKey("open_type")){
                    // Only 1 or 2 select a tab in onResume; any other value leaves both tabs
                    // unselected and sends no list request.
                    open_type = bundler.getInt("open_type");
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ChatActivity re-selects the tab and requests
        // its list again.
        if(open_type==1){
            onTable(R.id.tv_talking);
        }
        if(open_type==2){
            onTable(R.id.tv_interview);
        }
        /**
         * 1210-获取聊天用户的名字列表
         * */
        chatMsgService.send_data_cmd(1210);
    }

    /**
     * Both tab colours are reset first, then the chosen one is highlighted. Any other id only
     * resets the colours and sends nothing.
     */
    private void onTable(int id) {
        tv_talking.setTextColor(getResources().getColor(R.color.txt));
        tv_interview.setTextColor(getResources().getColor(R.color.txt));
        switch (id)
        {
            case R.id.tv_talking:
                tv_talking.setTextColor(getResources().getColor(R.color.main_color));

                openType = OpenType.TALKING_LIST;
                // The mode fields are updated before the request, so rows drawn from the reply use
                // the new mode.
                open_type=1;
                /**
                 * 1101-获取畅聊人列表
                 * */
                chatMsgService.send_data_cmd(1101);
                break;
            case R.id.tv_interview:
                tv_interview.setTextColor(getResources().getColor(R.color.main_color));
                openType = OpenType.INTERVEW_LIST;
                open_type=2;
                /**
                 * 1102-获取面试人列表
                 * */
                chatMsgService.send_data_cmd(1102);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views register this listener in setView.
        onTable(v.getId());
    }

    /**
     * Fills the shared part of a row: nickname from "nick", role label, message time, avatar and
     * sex tag.
     */
    private void drawChatUser(BaseViewHolder holder,JSONObject item){
        ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_chatname = holder.getView(R.id.tv_chatname);
        TextView tv_chatasname = holder.getView(R.id.tv_chatasname);
        TextView tv_chatdesc = holder.getView(R.id.tv_chatdesc);
        tv_chatname.setText(item.optString("nick"));

        //1-招聘顾问 2-求职者 3-企业代表
        int account_type = item.optInt("account_type");
        // Any other account_type, including a missing field that optInt reads as 0, keeps the
        // unknown label.
        String account_type_tips = "未知";
        if(account_type == 1){//1-招聘顾问
            account_type_tips = "招聘顾问";
        }else if(account_type == 2){//2-求职者
            account_type_tips = "求职者";
        }else if(account_type == 3){//3-企业代表
            account_type_tips = "企业代表";
        }
        tv_chatasname.setText(account_type_tips);
        Date now = new Date(System.currentTimeMillis());
        // sendtime is in seconds and Date needs milliseconds; for example, 60 becomes 60000. A
        // missing field gives 0.
        long time = item.optLong("sendtime")*1000;
        Date chat_time = new Date(time);//消息时间

        // Picks the format by comparing to now. A different year shows the full date. The same
        // month and day shows only the time, for example "09:05". Any other day shows month-day
        // plus time.
        String simpleFormat="yyyy-MM-dd HH:mm";
        if(now.getYear()!=chat_time.getYear()){
            simpleFormat="yyyy-MM-dd HH:mm";
        }else{//同一年
            //同一个月同一天
            if(now.getMonth()==chat_time.getMonth() && now.getDate()==chat_time.getDate()){
                //今天
                simpleFormat="HH:mm";
            } else {
                //不同 月  日
                simpleFormat="MM-dd HH:mm";
            }
        }
        // Formats in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(simpleFormat);
        holder.setText(R.id.tv_chattime, sdf.format(chat_time));

        int sex = item.optInt("sex");
        // Sex 1 gets the male fallback icon; every other value gets the female one.
        setUserImg(sex,item.optString("icon"),iv_img);

        String sex_tip = "未知";
        // 0 is unknown, 1 is male, and any other value, not just 2, is labelled female.
        if(sex==0){
            sex_tip = "未知";
        }else if(sex==1){
            sex_tip = "男";
        }else{
            sex_tip = "女";
        }

        // Both tags are shrunk to 80% and hidden, then exactly one is shown: tv_sex2 for sex 2 and
        // tv_sex for everything else. Resetting visibility matters because row views are reused.
        holder.getView(R.id.tv_sex).setScaleX(0.8f);
        holder.getView(R.id.tv_sex).setScaleY(0.8f);
        holder.getView(R.id.tv_sex2).setScaleX(0.8f);
        holder.getView(R.id.tv_sex2).setScaleY(0.8f);
        holder.getView(R.id.tv_sex).setVisibility(View.GONE);
        holder.getView(R.id.tv_sex2).setVisibility(View.GONE);
        if(sex==2){
            holder.getView(R.id.tv_sex2).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_sex2,sex_tip);
        }else{
            holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_sex,sex_tip);
        }

    }

    /**
     * 聊天窗口列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initAdapter1(){
        // Vertical layout and item spacing for the list come from RecyManager.
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data);//设置rcv排列方向
        recyManager.setItemDecoration(rcv_data,0,0,15,15);
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_user_msg_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                // Captured per bind for the listeners below. Listeners are attached again on every
                // bind, so a reused row acts on its current partner.
                int opp_mid = item.optInt("mid");
                int ref_jid = item.optInt("ref_jid");
                int account_type = item.optInt("account_type");
                // Returning true consumes the long press, so the row's click listener does not
                // also open the chat.
                holder.getView(R.id.llt_item).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ChatUserOptionsDialog cbd = new ChatUserOptionsDialog(UserMsgActivity.this);
                        cbd.setOnClickListener(new ChatUserOptionsDialog.OnClickListener() {
                            @Override
                            public void onDel() {
                                JSONObject json_up  = new JSONObject();
                                try {
                                    /**
                                     * 1215-删除聊天记录
                                     */
                                    json_up.put("cmd",1215);
                                    // The partner is identified by its "mid" value captured at
                                    // bind time.
                                    json_up.put("dst_mid",opp_mid);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                chatMsgService.send_data(json_up.toString());
                            }

                            @Override
                            public void onHide() {
                                JSONObject json_up  = new JSONObject();
                                try {
                                    /**
                                     * 1211-隐藏聊天窗口
                                     */
                                    json_up.put("cmd",1211);
                                    json_up.put("dst_mid",opp_mid);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                chatMsgService.send_data(json_up.toString());
                            }
                        });
                        cbd.show();
                        return true;
                    }
                });
                if(openType== OpenType.TALKING_LIST || openType== OpenType.INTERVEW_LIST){
                    MyTextView tv_user_unread = holder.getView(R.id.tv_user_unread);
                    int unreadCount =item.optInt("unread");
                    // Caps the badge at "9+": for example, 12 shows "9+" and 3 shows "3". A count
                    // of zero or a missing count hides the badge.
                    if(unreadCount>0) tv_user_unread.setText(unreadCount>9?"9+":String.valueOf(unreadCount));
                    tv_user_unread.setVisibility(unreadCount>0?View.VISIBLE:View.GONE);

                    // A row for the member's own mid gets no click listener here, so it never
                    // opens a chat with itself.
                    int my_mid = chatMsgService.my_mid;
                    if(my_mid!=opp_mid){
                        // The partner's mid is stored as the row view's id so that the click
                        // handler can read the target back from v.getId().
                        holder.getView(R.id.llt_item).setId(opp_mid);
                        holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserMsgActivity.this, ChatActivity.class);
                                int dst_mid = v.getId();
                                // ChatActivity receives "open_win" set to the chat window and
                                // "withmid" set to the partner's mid.
                                intent.putExtra("open_win","chat_win");
                                intent.putExtra("withmid",dst_mid);
                                startActivity(intent);
                            }
                        });
                    }else{
                        holder.getView(R.id.llt_item).setOnClickListener(null);
                    }
                }else{
                    MyTextView tv_user_unread = holder.getView(R.id.tv_user_unread);
                    tv_user_unread.setVisibility(View.GONE);
                    holder.getView(R.id.llt_item).setOnClickListener(null);
                }

                TextView tv_chatstate = holder.getView(R.id.tv_chatstate);
                tv_chatstate.setTag(opp_mid);

                // The talking tab never shows the order state label.
                if(openType==OpenType.TALKING_LIST){//畅聊
                    tv_chatstate.setVisibility(View.GONE);
                    drawChatUser(holder,item);
                }else if(openType==OpenType.INTERVEW_LIST){//面试
                    // The order lookup runs only when this member's my_type is 1 or 3 and the
                    // partner's account_type is 2. It loads member info, then queries the order
                    // for ref_jid and opp_mid. Both calls finish after this bind has returned.
                    if((chatMsgService.my_type==1 || chatMsgService.my_type==3) && account_type==2){
                        //是 招聘顾问 或企业代表  && 对方是求职者
                        M.getMemberInfo(UserMsgActivity.this, opp_mid, new GetObjectCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                Map<String,Object> params= new HashMap<>();
                                params.put("job_id",ref_jid);
                                params.put("user_mid",opp_mid);
                                String url = "https://app.jobchat.example/app/joborderuser_async.wlt";
                                HttpRequest.getRequetsNew(UserMsgActivity.this, url, params, new HttpRequestNew() {
                                    @Override
                                    public void onResponse(int code, String msg, int total, JSONArray jsonArray, JSONObject resultObj) {
                                        if(code==AppConfig.SUCCESS){
                                            // Only the first returned order record is read.
                                            JSONObject order_res = (JSONObject) jsonArray.optJSONObject(0);
                                            int order_status=order_res==null?0:order_res.optInt("order_status");
                                            if(order_status>0 && openType==OpenType.INTERVEW_LIST && Integer.valueOf(opp_mid).equals(tv_chatstate.getTag())){
                                                // A positive order_status shows its stage in the
                                                // state label.
                                                tv_chatstate.setText(JobUtil.JobOrderStatus(order_status));
                                                tv_chatstate.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    }
                    // The state label text is cleared on every interview-tab bind.
                    tv_chatstate.setText("");
                    drawChatUser(holder,item);
                }
            }
        };
        rcv_data.setAdapter(adapter);
        // Both tabs share chatUserList; they differ only in which command's reply last filled it.
        if(openType==OpenType.TALKING_LIST){
            adapter.setList(chatUserList);
        }else if(openType==OpenType.INTERVEW_LIST){
            adapter.setList(chatUserList);
        }
        adapter.notifyDataSetChanged();
    }

    private void setUserImg(int sex,String headImg,ImageView img){
        String url= "https://app.jobchat.example/"+headImg;
        if(sex==1){
            Glide.with(this).load(url).error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(img);
        }else{
            Glide.with(this).load(url).error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(img);
        }
    }

    /**
     * Linear search on "mid" that returns the first matching position, or -1 when no item has that
     * mid.
     */
    private int GetChatUserOneDataIndex(int dstmid){
        int indexR = -1;
        for (int i=0;i<chatUserList.size();i++){
            JSONObject item = chatUserList.get(i);
            //先找到这个人，
            int chat_dstmid=item.optInt("mid");
            if(chat_dstmid==dstmid){
                indexR=i;
                break;
            }
        }
        return indexR;
    }

    /**
     * 分页聊天用户列表解析
     */
    private void doBatchPageList(int t, int cpage,int tpage, JSONArray atData,List<JSONObject> odata, BaseQuickAdapter<JSONObject, BaseViewHolder> adapter){
        // t picks the action: 0 reloads the whole list across pages, 1 appends, 2 removes by mid,
        // 3 replaces by mid. Only page 1 of a type-0 reload clears odata, so later pages add to
        // it.
        if(cpage==1 && t==0){
            odata.clear();
        }

        if(atData.length()>0) {
            for (int i = 0; i < atData.length(); i++) {
                JSONObject item = atData.optJSONObject(i);
                int dstmid=item.optInt("mid");
                if(t==0){
                    odata.add(item);
                }else if(t==1){//添加聊天用户
                    adapter.addData(item);
                } else if(t==2){//移除聊天用户
                    int index = GetChatUserOneDataIndex(dstmid);
                    if(index>-1) adapter.remove(index);
                }else if(t==3){//有新信息，更新聊天用户类表
                    int index = GetChatUserOneDataIndex(dstmid);
                    if(index>-1) adapter.setData(index,item);
                }
            }
        }

        // The list is refreshed only when the final page arrives. For example, with total_page 3,
        // pages 1 and 2 only collect items into odata, and page 3 hands odata to the adapter.
        if(cpage==tpage) {
            if (t == 0) {
                adapter.setList(odata);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only events with this code are treated as service replies, and their data is cast to
        // ChatMsgAdminDataUtil.
        if (event.getCode() == 0x66885) {
            ChatMsgAdminDataUtil item = (ChatMsgAdminDataUtil) event.getData();
            String msg = item.getMsg();
            Log.i("UserMsgActivity","--------------服务------招聘版本聊天列表"+msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int cmd = jsonObject.getInt("cmd");
                int code = jsonObject.getInt("code");

                // Replies with a non-zero code are ignored.
                if (code == 0) {
                    if(cmd==1101 || cmd==1102){//获取面试人  畅聊人列表
                        JSONObject ext_json = jsonObject.getJSONObject("ext");
                        doBatchPageList(ext_json.getInt("type"),ext_json.getInt("curr_page"),ext_json.getInt("total_page"), jsonObject.getJSONArray("data"),chatUserList,adapter);
                    }else if(cmd==1204){//更新聊天用户，

                        // A 1204 reply carries one record, and the partner is identified by
                        // "userid" rather than "mid".
                        JSONObject updData = jsonObject.getJSONArray("data").optJSONObject(0);

                        int dstmid=updData.optInt("userid");
                        int unread=updData.optInt("unread");

                        int index = GetChatUserOneDataIndex(dstmid);
                        // Unread counts for unknown partners are dropped. A matching entry is
                        // changed in place, then the whole list is redrawn.
                        if(index>-1){
                            JSONObject one = chatUserList.get(index);
                            one.remove("unread");
                            one.put("unread",unread);

                            adapter.notifyDataSetChanged();
                        }
                    }else if(cmd==1211){
                        ToastManager.showShortToast(this,"已隐藏和他的聊天");
                    }
                    else if(cmd==1212){
                        ToastManager.showShortToast(this,"已显示所有聊天");
                    }
                }
            } catch (JSONException e) {
                // getInt, getJSONObject and getJSONArray throw when a key is missing, and that
                // error is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
