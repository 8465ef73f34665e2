/*
 * Plain data holder for one selectable item: id, name, price, address, time type, and an is_select
 * flag that callers set and read. It has no logic of its own.
 */
package com.evlatix.wanglitiaoapp.user.activity.util;

public class SendMyInfoAndRegistrationInfo{
    String id;
    String post_name;//项目名称
    /**
     * Price is kept as text, so nothing here parses or checks it as a number.
     */
    String price;//项目价格
    String address;
    String time_type;
    /**
     * Stays false until setIs_select is called.
     */
    boolean is_select;

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
