/*
 * One notice line of the association admin screen.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class AdminAssociationMsgData {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
