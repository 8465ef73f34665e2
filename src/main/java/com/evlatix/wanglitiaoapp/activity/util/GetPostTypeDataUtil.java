/*
 * Reply of the job tag delete, move and rename requests, filled by Gson: only the status code and
 * message are read.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

public class GetPostTypeDataUtil {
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
