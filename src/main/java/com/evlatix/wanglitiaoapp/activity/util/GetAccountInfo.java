/*
 * Reply of the payout account requests, filled by Gson: status code, message and the account
 * records in data (the callers read the first one).
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps each field by its annotated key. data is a list, so a caller reading element 0 must
 * first check that it is neither null (key missing) nor empty (an empty array).
 */
public class GetAccountInfo {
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

    /**
     * Null when the reply has no data key; get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One payout account. Every field is a String, so bank and phone numbers keep any leading
     * zeros and are never parsed as numbers.
     */
    public static class DataDTO {
        @SerializedName("name")
        private String name;
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("bank_number")
        private String bankNumber;
        @SerializedName("pay_code")
        private String payCode;
        @SerializedName("phone")
        private String phone;
        /**
         * mtime is kept as the raw string sent, not converted to a date.
         */
        @SerializedName("mtime")
        private String mtime;

        public String getName() {
            return name;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getMtime() {
            return mtime;
        }
    }
}
