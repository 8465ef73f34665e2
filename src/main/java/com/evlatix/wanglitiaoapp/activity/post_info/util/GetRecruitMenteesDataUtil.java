/*
 * Reply of the bill list request and of the bill order actions, filled by Gson: status code,
 * message, total count and one DataDTO per bill.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills the fields by their annotated keys. count is read from its own key and is never
 * derived from data, so it can differ from data.size().
 */
public class GetRecruitMenteesDataUtil {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("count")
    private Integer count;
    @SerializedName("data")
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getCount() {
        return count;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One bill. totalFee is an Integer, so a JSON amount with a fraction, such as 12.5, fails to
     * parse instead of being rounded.
     */
    public static class DataDTO {
        @SerializedName("bill_id")
        private Integer billId;
        @SerializedName("bill_name")
        private String billName;
        @SerializedName("bill_code")
        private String billCode;
        @SerializedName("total_fee")
        private Integer totalFee;
        @SerializedName("mtime")
        private String mtime;
        @SerializedName("expire_time")
        private String expireTime;
        /**
         * No annotation here, so Gson matches the JSON key company_name to the field name itself.
         * Renaming the field would leave it null.
         */
        private String company_name;

        public Integer getBillId() {
            return billId;
        }

        public String getBillName() {
            return billName;
        }

        public String getBillCode() {
            return billCode;
        }

        public Integer getTotalFee() {
            return totalFee;
        }

        /**
         * mtime and expireTime stay the raw strings from the reply; no date parsing happens in
         * this class.
         */
        public String getMtime() {
            return mtime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getCompany_name() {
            return company_name;
        }
    }
}
