/*
 * Builds the enterprise main screen as a TabActivity with four tabs, each an embedded activity
 * started by Intent, and a bottom RadioGroup that picks a tab index and a background image. During
 * creation it binds to ChatMsgService, calls reconnect on the service if it reports closed, stores
 * it on the MyApplication object, and unbinds in onDestroy. The activity also registers with the
 * event bus. Events arrive on the main thread and go to receiveEvent, which parses the chat
 * message JSON and drives the unread-count badge. initView must add the tabs before the radio
 * listener can switch between them.
 */
package com.evlatix.wanglitiaoapp.enterprise;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.UserMsgActivity;
import com.evlatix.wanglitiaoapp.activity.util.ChatMsgAdminDataUtil;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.enterprise.activity.JobHuntActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.MyEnterpriseActivity;
import com.evlatix.wanglitiaoapp.enterprise.activity.SendRecruitActivity;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;
import com.evlatix.wanglitiaoapp.view.MyTextView;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab indices come from the order of the addTab calls in initView: 0 is job hunt, 1 is recruit, 2
 * is messages and 3 is the enterprise profile, and MyBtnOnclick depends on that order.
 */
public class EnterpriseMainActivity extends TabActivity {
    private RadioGroup main_radiogroup;
    private TabHost tabhost;

    private RadioButton tab_job_seekers;
    private RadioButton tab_position;
    private RadioButton tab_msg;
    private RadioButton tab_admin;
    private RadioButton tab_Personal_center;
    private static int REQUEST_CODE_CHOOSE = 225;

    /**
     * Null until the asynchronous bind completes and onServiceConnected assigns it from the
     * binder.
     */
    private ChatMsgService chatMsgService = null;
    private boolean isBind = false;
    private ServiceConnection conn;
    private MyApplication myApplication;
    private MyTextView tv_all_unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here also delivers any stored sticky Event at once, but receiveStickyEvent
        // has an empty body, so no view is touched before initView runs.
        EventBusUtil.register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 沉浸式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent status bar only shows the content beneath it because the decor view flags
        // above already lay out under the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_enterprise_main);
        myApplication = (MyApplication) this.getApplication();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SharedPreferences mpreferences;
        mpreferences = getSharedPreferences(SaveAPPData.AUTHOR_REMINDER, MODE_PRIVATE);
        mpreferences.getString(SaveAPPData.AUTHOR_STORE_MANAGER, null);


        // Has to come after setContentView, because initView looks up its views and the TabHost in
        // the inflated layout.
        initView();

        // 全局获取新消息
        M.showMessageToTips(EnterpriseMainActivity.this);
    }

    private void initView() {
        getIntent();
        main_radiogroup = findViewById(R.id.main_radiogroup);
        tab_job_seekers = findViewById(R.id.tab_job_seekers);
        tab_position = findViewById(R.id.tab_position);
        tab_admin = findViewById(R.id.tab_admin);
        tab_msg = findViewById(R.id.tab_msg);
        tab_Personal_center = findViewById(R.id.tab_my_center);
        tv_all_unread=findViewById(R.id.tv_all_unread);
        // The badge stays hidden until an unread-count message reports a count above zero.
        tv_all_unread.setVisibility(View.GONE);

        //获取TabHost容器组件
        tabhost = (TabHost) this.getTabHost();

        // 求职
        tabhost.addTab(tabhost.newTabSpec("tag1")
                .setIndicator("0")
                .setContent(new Intent(EnterpriseMainActivity.this, JobHuntActivity.class)));

        // 招聘
        tabhost.addTab(tabhost.newTabSpec("tag2")
                .setIndicator("1")
                .setContent(new Intent(EnterpriseMainActivity.this, SendRecruitActivity.class)));

        // Index 2, selected when tab_msg is checked.
        tabhost.addTab(tabhost.newTabSpec("tag3")
                .setIndicator("2")
                .setContent(new Intent(EnterpriseMainActivity.this, UserMsgActivity.class)));

        // 我的
        tabhost.addTab(tabhost.newTabSpec("tag4")
                .setIndicator("3")
                .setContent(new Intent(EnterpriseMainActivity.this, MyEnterpriseActivity.class)));


        // A single listener instance handles every radio button in the group.
        MyBtnOnclick onclick = new MyBtnOnclick();
        // 添加底部标题栏按钮点击监听
        main_radiogroup.setOnCheckedChangeListener(onclick);


        // 初始化服务
        conn = new ServiceConnection() {
            /**
             * 服务连接成功后会执行的方法
             */
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Stays true until onServiceDisconnected sets it back to false.
                isBind = true;
                ChatMsgService.MyBinder binder = (ChatMsgService.MyBinder) service;
                // 获得服务
                chatMsgService = binder.getService();
                // reconnect is called before the instance is stored in MyApplication, so the
                // stored reference is always the one already asked to reconnect.
                if (chatMsgService.isColsed()) {
                    chatMsgService.reconnect();
                }
                // The instance stays on the application object after this activity unbinds,
                // because onDestroy does not clear it.
                myApplication.setChatMsgService(chatMsgService);
                // 测试是否能用服务中的方法
                Log.i("log_info", "Activity - onServiceConnected");
                Log.i("log_info", "Activity - getMsg = " + chatMsgService.getMsg());
            }

            /**
             * 服务崩溃或销毁时的回调方法
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the flag is reset; chatMsgService and the reference held by the application
                // still point to the old instance.
                isBind = false;
                Log.i("log_info", "Activity - onServiceDisconnected");
            }
        };

        // 初始化服务
        Intent intent_service = new Intent(EnterpriseMainActivity.this, ChatMsgService.class);
        intent_service.putExtra("from", "Activity");
        // BIND_AUTO_CREATE starts the service if it is not running. The bind is asynchronous, so
        // chatMsgService is null until onServiceConnected runs.
        this.bindService(intent_service, conn, Context.BIND_AUTO_CREATE);

        if (!M.isLoadedConf) {
            M.loadServerConfData(EnterpriseMainActivity.this, null);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the connection that initView bound with conn. initView always runs in onCreate,
        // so conn is set by the time this runs.
        super.onDestroy();
        // 解绑服务
        this.unbindService(conn);
    }

    /**
     * Fetches the TabHost again and sets its background. Every tab switch calls this, so each tab
     * shows its own image.
     */
    public void changeBackground(int resid) {
        //改变背景图片
        tabhost = this.getTabHost();

        tabhost.setBackgroundResource(resid);

    }



    /**
     * Delivered on the main thread, so receiveEvent can update views. Null events are dropped
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * Also receives the latest sticky Event when registration happens, then passes it to
     * receiveStickyEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    /**
     * Only events with code GET_CHAT_MSG are handled, and their data is a ChatMsgAdminDataUtil that
     * wraps a raw JSON string. The badge changes only when code is 0 and cmd is 1210, and it takes
     * unread_num from the first element of data. For example,
     * {"cmd":1210,"code":0,"data":[{"unread_num":3}]} shows "3", while unread_num 0 or a missing
     * unread_num hides the badge.
     */
    protected void receiveEvent(Event event) {

        if (event.getCode() == EventBusCode.EventCode.GET_CHAT_MSG) {
            ChatMsgAdminDataUtil chatMsgAdminDataUtil = (ChatMsgAdminDataUtil) event.getData();
            String message = chatMsgAdminDataUtil.getMsg();//获取消息
            Log.i("EnterpriseMainActivity", "--------------服务------招聘版本聊天列表" + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                int cmd = jsonObject.getInt("cmd");
                int code = jsonObject.getInt("code");
                // 1210：未读消息
                if (code == 0&&cmd==1210) {
                    jsonObject = jsonObject.getJSONArray("data").optJSONObject(0);
                    int unread_num = jsonObject.optInt("unread_num");
                    jsonObject.optString("unread_content");

                    // 根据unread_num刷新红点
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_all_unread.setText(String.valueOf(unread_num));
                            tv_all_unread.setVisibility(unread_num > 0 ? View.VISIBLE : View.GONE);
                            tv_all_unread.invalidate();tv_all_unread.requestLayout();
                        }
                    });


                }



            } catch (JSONException e) {
                // A message that is not a JSON object, or that lacks cmd or code, is rethrown as
                // an unchecked exception from the subscriber.
                throw new RuntimeException(e);
            }


        }
    }

    protected void receiveStickyEvent(Event event) {

    }
    /**
     * Maps checked ids to the tab indices set by the addTab order, not by id name: tab_position
     * selects 1 and tab_msg selects 2. Only the profile tab uses my_user_bg.
     */
    private class MyBtnOnclick implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tab_job_seekers:
                    tabhost.setCurrentTab(0);
                    changeBackground(R.mipmap.part_time_bg_index);
                    break;
                case R.id.tab_msg:
                    tabhost.setCurrentTab(2);
                    changeBackground(R.mipmap.part_time_bg_index);
                    break;
                case R.id.tab_position:
                    tabhost.setCurrentTab(1);
                    changeBackground(R.mipmap.part_time_bg_index);
                    break;
                case R.id.tab_my_center:
                    tabhost.setCurrentTab(3);
                    changeBackground(R.mipmap.my_user_bg);
                    break;
            }
        }


    }

}
