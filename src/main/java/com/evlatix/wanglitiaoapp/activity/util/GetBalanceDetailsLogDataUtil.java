/*
 * Reply of the wallet log detail and cash-out cancel requests, filled by Gson: status code,
 * message and the log entries in data.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills the fields by their annotated keys; any key missing from the reply leaves its field
 * null.
 */
public class GetBalanceDetailsLogDataUtil {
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
        /*
        1：支出；2：收入
        */
        @SerializedName("log_type")
        private Integer logType;
        /**
         * withdraw is a Double, so a decimal amount such as 12.5 parses as is. A missing key
         * leaves null, and unboxing that into a double throws.
         */
        @SerializedName("withdraw")
        private Double withdraw;
        @SerializedName("mtime")
        private String mtime;
        @SerializedName("ob_account")
        private String obAccount;
        @SerializedName("ob_code")
        private String obCode;
        @SerializedName("note")
        private String note;

        /**
         * Returned as sent. A value outside the two noted on the field passes through, because
         * nothing here checks it.
         */
        public Integer getLogType() {
            return logType;
        }

        public Double getWithdraw() {
            return withdraw;
        }

        public String getMtime() {
            return mtime;
        }

        /**
         * obAccount and obCode are plain text from the reply, unvalidated.
         */
        public String getObAccount() {
            return obAccount;
        }

        public String getObCode() {
            return obCode;
        }

        public String getNote() {
            return note;
        }
    }
}
