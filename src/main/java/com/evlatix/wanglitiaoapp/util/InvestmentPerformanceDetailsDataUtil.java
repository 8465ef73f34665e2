/*
 * Reply of the profit detail request, filled by Gson: status code, message and the profit record
 * in ext.
 */
package com.evlatix.wanglitiaoapp.util;

import com.google.gson.annotations.SerializedName;

/**
 * Gson sets the private fields directly, so a key absent from the JSON leaves its field null; the
 * boxed getters then return null, which callers must check before unboxing.
 */
public class InvestmentPerformanceDetailsDataUtil {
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

    /**
     * Static nested, so Gson can build it without an outer instance.
     */
    public static class ExtDTO {
        /**
         * profit_money arrives as a JSON number and maps to a boxed Double.
         */
        @SerializedName("profit_money")
        private Double profitMoney;
        @SerializedName("detailmsg")
        private String detailmsg;
        @SerializedName("status_notes")
        private String statusNotes;
        /*
        0：未确认；1：账务已确认；2：待到账；其它：已结算
        */
        @SerializedName("status")
        private Integer status;
        /**
         * status_mtime is kept as the server's text, not parsed.
         */
        @SerializedName("status_mtime")
        private String statusMtime;

        public Double getProfitMoney() {
            return profitMoney;
        }

        public String getDetailmsg() {
            return detailmsg;
        }

        public String getStatusNotes() {
            return statusNotes;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStatusMtime() {
            return statusMtime;
        }
    }
}
