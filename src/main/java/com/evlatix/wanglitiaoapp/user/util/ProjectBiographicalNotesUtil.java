/*
 * One project or education row of a resume: id, title, period and description.
 */
package com.evlatix.wanglitiaoapp.user.util;

public class ProjectBiographicalNotesUtil {
    String id;
    String title;
    String time;
    String msg;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
