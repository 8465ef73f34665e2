/*
 * One message row of the chat screen. The item type picks the layout: 1 for a message sent by
 * this member, 2 for a received one.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserChatData implements MultiItemEntity {
    String id;
    String msg;
    String crate_time;
    String icon;
    int send_mid;
    int itemType;

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCrate_time() {
        return crate_time;
    }

    public void setCrate_time(String crate_time) {
        this.crate_time = crate_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSend_mid() {
        return send_mid;
    }

    public void setSend_mid(int send_mid) {
        this.send_mid = send_mid;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
