/*
 * One notice line of the study and training screen.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class StudyTrainData {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
