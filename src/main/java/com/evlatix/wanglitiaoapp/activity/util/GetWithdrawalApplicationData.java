/*
 * Reply of the cash-out request, filled by Gson: status code, message and, in data, the new
 * wallet log entry whose log_id the result screen receives.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWithdrawalApplicationData {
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
        private String log_id;

        public String getLog_id() {
            return log_id;
        }
    }
}
