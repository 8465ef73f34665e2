/*
 * One selectable label: its id and the title shown.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class LabelSystemAppInfo {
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
