/*
 * A chat message sent on the WebSocket, turned into JSON by Gson: cmd, the receiver's mid and the
 * text.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class SendChatMsgUtil {
    int cmd;
    int recemid;
    String content;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setRecemid(int recemid) {
        this.recemid = recemid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
