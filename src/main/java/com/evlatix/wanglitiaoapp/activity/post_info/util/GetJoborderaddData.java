/*
 * Reply of the job agent helpers request, filled by Gson: status code, message and one DataDTO
 * per helper.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetJoborderaddData {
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
        @SerializedName("mid")
        private Integer mid;
        @SerializedName("name")
        private String name;

        public Integer getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }
    }
}
