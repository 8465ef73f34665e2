/*
 * One row of the mission reminder list: id, title, text and time.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/**
 * Filled through setters rather than by Gson. Every field is text, so a time is stored as whatever
 * string the caller built.
 */
public class GetMissionReminderData {
    String id;
    String title;
    String msg;
    String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The time string is returned unparsed, in the format the caller stored.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
