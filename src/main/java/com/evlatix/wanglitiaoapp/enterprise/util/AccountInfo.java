/*
 * One option of a single-choice list dialog: id, title and whether it is selected.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

public class AccountInfo {
    String id;
    String title;
    boolean is_select;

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

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
