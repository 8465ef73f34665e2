/*
 * One helper of the sign-up dialog: the helper's mid as text and the name shown.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

public class GetJobAgentheData {
    String id;
    String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
