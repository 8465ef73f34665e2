/*
 * Carries two int values, cmd and withmid, through plain accessors; both stay 0 until set, and
 * nothing validates them.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/***
 * 在聊天详情页获取聊天记录的传入数据
 */
public class GetChatHistoricalRecord {
    int cmd;
    int withmid;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getWithmid() {
        return withmid;
    }

    public void setWithmid(int withmid) {
        this.withmid = withmid;
    }
}
