/*
 * Reply of an icon upload, filled by Gson: status code, message and the stored icon path in ext.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

public class UpdateUserImg {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("ext")
    private ExtDTO ext;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExtDTO getExt() {
        return ext;
    }

    public static class ExtDTO {
        @SerializedName("icon")
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
