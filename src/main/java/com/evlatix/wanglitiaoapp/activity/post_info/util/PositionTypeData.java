/*
 * One row of the job tag admin list: tag id as text, title, sort value and whether it is checked.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

public class PositionTypeData {
    String id;
    String title;
    int tag_sort;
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

    public int getTag_sort() {
        return tag_sort;
    }

    public void setTag_sort(int tag_sort) {
        this.tag_sort = tag_sort;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
