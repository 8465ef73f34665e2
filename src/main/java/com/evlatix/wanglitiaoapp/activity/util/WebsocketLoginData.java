/*
 * The login sent on the chat WebSocket, turned into JSON by Gson: cmd and the session token.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class WebsocketLoginData {
    int cmd;
    String sess;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }
}
