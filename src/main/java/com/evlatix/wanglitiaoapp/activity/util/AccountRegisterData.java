/*
 * Reply of the register and reset-password requests, filled by Gson: only the status code and
 * message are read.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

public class AccountRegisterData {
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
