/*
 * One work experience row of a resume: company name, period, post and description.
 */
package com.evlatix.wanglitiaoapp.user.util;

/**
 * Plain holder for one experience row; the fields are package-private, so code in this package can
 * read or set them without the accessors.
 */
public class CompanyBiographicalNotesUtil {
    String name;
    /**
     * Kept as display text; nothing here parses the period.
     */
    String time;
    String postName;
    String msg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
