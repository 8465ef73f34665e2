/*
 * The job seeker's home, built like EnterpriseMainActivity: a TabActivity whose tabs are the seeker
 * screens (full-time jobs, part-time jobs, messages, my profile), each an embedded activity started
 * by Intent, picked by the bottom RadioGroup in the order the tabs are added. It binds ChatMsgService
 * and stores it on MyApplication, as the enterprise home does, and unbinds in onDestroy.
 */
package com.evlatix.wanglitiaoapp.user;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.UserMsgActivity;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.user.activity.FullTimeJobActivity;
import com.evlatix.wanglitiaoapp.user.activity.MyUserActivity;
import com.evlatix.wanglitiaoapp.user.activity.PartTimeJobActivity;

public class UserMainActivity extends TabActivity {
    private TabHost tabhost;
    private ServiceConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        tabhost = this.getTabHost();
        Class<?>[] tabs = {FullTimeJobActivity.class, PartTimeJobActivity.class, UserMsgActivity.class, MyUserActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            tabhost.addTab(tabhost.newTabSpec("tag" + (i + 1)).setIndicator(String.valueOf(i)).setContent(new Intent(this, tabs[i])));
        }
        RadioGroup main_radiogroup = findViewById(R.id.main_radiogroup);
        main_radiogroup.setOnCheckedChangeListener((group, checkedId) -> tabhost.setCurrentTab(group.indexOfChild(group.findViewById(checkedId))));

        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                ChatMsgService chatMsgService = ((ChatMsgService.MyBinder) service).getService();
                if (chatMsgService.isColsed()) {
                    chatMsgService.reconnect();
                }
                ((MyApplication) getApplication()).setChatMsgService(chatMsgService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent_service = new Intent(this, ChatMsgService.class);
        intent_service.putExtra("from", "Activity");
        this.bindService(intent_service, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbindService(conn);
    }
}
