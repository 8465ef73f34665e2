/*
 * Carries one raw JSON text received on the chat WebSocket to the EventBus subscribers.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class ChatMsgAdminDataUtil {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
