/*
 * Reply of the request confirming that the member keeps the current community, filled by Gson:
 * only the status code and message are read.
 */
package com.evlatix.wanglitiaoapp.user.activity.util;

import com.google.gson.annotations.SerializedName;

public class MyGroupInviteinfo {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
