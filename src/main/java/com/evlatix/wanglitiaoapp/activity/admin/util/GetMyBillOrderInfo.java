/*
 * Holds the parsed JSON reply of a bill order list request, filled by Gson through the
 * @SerializedName keys rather than the Java field names. The top level carries a status code and
 * message, a count, an ext object with one total, and the data array, where each DataDTO is one
 * bill order row. All numbers are boxed Integers, so a key missing from the reply leaves the field
 * null instead of 0, and callers must check before unboxing. The setters store values without
 * checks, so the object can also be built by hand.
 */
package com.evlatix.wanglitiaoapp.activity.admin.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyBillOrderInfo {

    /**
     * Taken from the count key as sent; nothing here ties it to data.size(), so it can differ from
     * the number of rows actually parsed.
     */
    @SerializedName("count")
    private Integer count;
    @SerializedName("ext")
    private ExtDTO ext;
    @SerializedName("msg")
    private String msg;
    @SerializedName("code")
    private Integer code;
    /**
     * Gson builds one DataDTO per array element, in JSON order; if the key is absent the list is
     * null rather than empty, so loops over getData() need a null check first.
     */
    @SerializedName("data")
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public ExtDTO getExt() {
        return ext;
    }

    public void setExt(ExtDTO ext) {
        this.ext = ext;
    }

    /**
     * Wraps the ext object, which here maps only total_money; any other keys inside ext are
     * skipped by Gson because no field matches them.
     */
    public static class ExtDTO {
        /**
         * Declared Integer, so a fractional total in the JSON fails to parse instead of being
         * rounded.
         */
        @SerializedName("total_money")
        private Integer totalMoney;

        public Integer getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(Integer totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * One row of the data array; every field maps one to one to a JSON key, and nothing is
     * computed or validated here.
     */
    public static class DataDTO {
        @SerializedName("account_mid")
        private Integer accountMid;
        /**
         * Kept as a String, unlike the Integer fee and salary fields beside it, so any arithmetic
         * on it needs parsing first.
         */
        @SerializedName("bill_award")
        private String billAward;
        @SerializedName("bill_id")
        private Integer billId;
        @SerializedName("bill_laowu_fee")
        private Integer billLaowuFee;
        /**
         * Raw time text as sent; no date parsing is done here.
         */
        @SerializedName("bill_order_mtime")
        private String billOrderMtime;
        /*
        0：待审核；
1：已审核；
2：同意上工；
3：拒绝；
4：工单已关闭（派单后10分钟未同意上工）；
5：已完成
*/
        @SerializedName("bill_order_status")
        private Integer billOrderStatus;
        @SerializedName("bill_part_salary")
        private Integer billPartSalary;
        /*
        当前状态1、叫工2、招聘3、票据
        */
        @SerializedName("bill_type")
        private Integer billType;
        @SerializedName("bill_zhaopin_fee")
        private Integer billZhaopinFee;
        @SerializedName("boid")
        private Integer boid;
        /**
         * Text value stored next to the numeric jobCategoryId; nothing in this class keeps the two
         * in step.
         */
        @SerializedName("category")
        private String category;
        @SerializedName("job_category_id")
        private Integer jobCategoryId;
        @SerializedName("job_order_id")
        private Integer jobOrderId;
        @SerializedName("job_send_mid")
        private Integer jobSendMid;
        @SerializedName("order_note")
        private String orderNote;
        @SerializedName("order_user_name")
        private String orderUserName;
        @SerializedName("order_user_phone")
        private String orderUserPhone;
        @SerializedName("order_user_sex")
        private Integer orderUserSex;

        public Integer getAccountMid() {
            return accountMid;
        }

        public void setAccountMid(Integer accountMid) {
            this.accountMid = accountMid;
        }

        public String getBillAward() {
            return billAward;
        }

        public void setBillAward(String billAward) {
            this.billAward = billAward;
        }

        public Integer getBillId() {
            return billId;
        }

        public void setBillId(Integer billId) {
            this.billId = billId;
        }

        public Integer getBillLaowuFee() {
            return billLaowuFee;
        }

        public void setBillLaowuFee(Integer billLaowuFee) {
            this.billLaowuFee = billLaowuFee;
        }

        public String getBillOrderMtime() {
            return billOrderMtime;
        }

        public void setBillOrderMtime(String billOrderMtime) {
            this.billOrderMtime = billOrderMtime;
        }

        /**
         * Returns the boxed status code as parsed; compare with equals, or unbox only after a null
         * check.
         */
        public Integer getBillOrderStatus() {
            return billOrderStatus;
        }

        public void setBillOrderStatus(Integer billOrderStatus) {
            this.billOrderStatus = billOrderStatus;
        }

        public Integer getBillPartSalary() {
            return billPartSalary;
        }

        public void setBillPartSalary(Integer billPartSalary) {
            this.billPartSalary = billPartSalary;
        }

        public Integer getBillType() {
            return billType;
        }

        public void setBillType(Integer billType) {
            this.billType = billType;
        }

        public Integer getBillZhaopinFee() {
            return billZhaopinFee;
        }

        public void setBillZhaopinFee(Integer billZhaopinFee) {
            this.billZhaopinFee = billZhaopinFee;
        }

        public Integer getBoid() {
            return boid;
        }

        public void setBoid(Integer boid) {
            this.boid = boid;
        }

        public Integer getJobCategoryId() {
            return jobCategoryId;
        }

        public void setJobCategoryId(Integer jobCategoryId) {
            this.jobCategoryId = jobCategoryId;
        }

        public Integer getJobOrderId() {
            return jobOrderId;
        }

        public void setJobOrderId(Integer jobOrderId) {
            this.jobOrderId = jobOrderId;
        }

        public Integer getJobSendMid() {
            return jobSendMid;
        }

        public void setJobSendMid(Integer jobSendMid) {
            this.jobSendMid = jobSendMid;
        }

        public String getOrderNote() {
            return orderNote;
        }

        public void setOrderNote(String orderNote) {
            this.orderNote = orderNote;
        }

        public String getOrderUserName() {
            return orderUserName;
        }

        public void setOrderUserName(String orderUserName) {
            this.orderUserName = orderUserName;
        }

        public String getOrderUserPhone() {
            return orderUserPhone;
        }

        public void setOrderUserPhone(String orderUserPhone) {
            this.orderUserPhone = orderUserPhone;
        }

        public Integer getOrderUserSex() {
            return orderUserSex;
        }

        public void setOrderUserSex(Integer orderUserSex) {
            this.orderUserSex = orderUserSex;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
