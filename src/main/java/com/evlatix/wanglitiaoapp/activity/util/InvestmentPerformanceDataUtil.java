/*
 * Reply of the profit list request, filled by Gson: status code, message, total count and one
 * DataDTO per profit record.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson writes the private fields by reflection from the SerializedName keys, and since no setters
 * exist the values come only from that step. Every field is a boxed type, so a key missing from
 * the reply leaves null rather than 0, and unboxing such a value throws NullPointerException. JSON
 * keys with no matching field are skipped.
 */
public class InvestmentPerformanceDataUtil {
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
     * Static, so Gson can create each element of the data array without an enclosing instance.
     */
    public static class DataDTO {
        @SerializedName("id")
        private Integer id;
        @SerializedName("mtime")
        private String mtime;
        @SerializedName("profit_money")
        private Double profitMoney;
        /*
        1：直推；其它：间推
        */
        @SerializedName("profit_level")
        private Integer profitLevel;
        /*
        0：未确认；1：账务已确认；2：待到账；其它：已结算
        */
        @SerializedName("status")
        private Integer status;
        @SerializedName("status_mtime")
        private String statusMtime;

        public Integer getId() {
            return id;
        }

        public String getMtime() {
            return mtime;
        }

        public Double getProfitMoney() {
            return profitMoney;
        }

        public Integer getProfitLevel() {
            return profitLevel;
        }

        /**
         * A switch on this Integer throws NullPointerException when the status key was absent, so
         * check for null first.
         */
        public Integer getStatus() {
            return status;
        }

        public String getStatusMtime() {
            return statusMtime;
        }
    }
}
