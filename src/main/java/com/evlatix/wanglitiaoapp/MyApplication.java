/*
 * The Application: sets up OkGo, through which every request is sent, and keeps the chat service
 * the home screens bind so that other screens reach the same WebSocket connection.
 */
package com.evlatix.wanglitiaoapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.lzy.okgo.OkGo;

public class MyApplication extends Application {
    /**
     * Null until a home screen has bound the service and stored it here.
     */
    private ChatMsgService chatMsgService;

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
    }

    public ChatMsgService getChatMsgService() {
        return chatMsgService;
    }

    public void setChatMsgService(ChatMsgService chatMsgService) {
        this.chatMsgService = chatMsgService;
    }

    /** The versionCode of the installed app, 0 if it cannot be read. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
