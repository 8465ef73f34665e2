/*
 * Reply of the company-of-a-bill request, filled by Gson: status code, message and, in data, the
 * company's balance and name.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBankBillAccountData {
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
        @SerializedName("withdraw")
        private Double withdraw;
        @SerializedName("compay_name")
        private String compayName;

        public Double getWithdraw() {
            return withdraw;
        }

        public String getCompayName() {
            return compayName;
        }
    }
}
