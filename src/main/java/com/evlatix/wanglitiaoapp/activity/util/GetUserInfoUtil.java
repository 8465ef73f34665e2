/*
 * Reply of the user info requests and of the plain code/msg requests (SMS code, pay password,
 * account update), filled by Gson; data holds the user record when the request returns one.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserInfoUtil {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        @SerializedName("name")
        private String name;
        @SerializedName("phone")
        private String phone;
        @SerializedName("icon")
        private String icon;
        @SerializedName("sex")
        private Integer sex;
        @SerializedName("level")
        private Integer level;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getLevel() {
            return level;
        }
    }
}
