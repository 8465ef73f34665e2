/*
 * Carries three int values, cmd, userid and ref_jid, through plain getters and setters; each is 0
 * until set, and nothing checks its range.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

public class SendAddMsgData {
    int cmd;
    int userid;
    int ref_jid;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getRef_jid() {
        return ref_jid;
    }

    public void setRef_jid(int ref_jid) {
        this.ref_jid = ref_jid;
    }
}
