/*
 * Models a bill-order response for Gson: a status code, a message, a count, an ext block with a
 * money total, and a list of order rows. @SerializedName ties each Java field to its snake_case
 * JSON key, so the Java names can change while the keys must stay as they are. Numbers are boxed
 * Integer, so a missing or null key leaves the field null and callers must check before unboxing.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyBillOrderInfo {


    /**
     * code :
     * msg : string
     * count :
     * data : [{"bill_order_status":"","boid":"","bill_type":"","job_order_id":"","account_mid":"","job_send_mid":"","job_category_id":"","category":"string","order_user_name":"string","order_user_sex":"","order_user_phone":"string","bill_zhaopin_fee":"","bill_laowu_fee":"","bill_part_salary":"","bill_award":"string","order_note":"string","bill_order_mtime":"string","bill_id":""}]
     * ext : {"total_money":""}
     */

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("count")
    private Integer count;
    /**
     * ext may be absent, which leaves getExt() null; check it before calling getTotalMoney().
     */
    @SerializedName("ext")
    private ExtDTO ext;
    /**
     * A JSON array becomes a List of DataDTO and an empty array an empty list, while a missing or
     * null data key leaves the list null.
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
     * Static nested, so it can be built on its own without a GetMyBillOrderInfo instance; it
     * carries only the money total.
     */
    public static class ExtDTO {
        /**
         * total_money :
         */

        @SerializedName("total_money")
        private Integer totalMoney;

        /**
         * totalMoney is an Integer, so Gson accepts 120 or "120". A decimal such as 12.5, an empty
         * string, or a value past Integer.MAX_VALUE makes parsing throw.
         */
        public Integer getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(Integer totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * One bill-order row: every id, status, type, sex and fee key is Integer, while category,
     * name, phone, bill_award, note and mtime stay text.
     */
    public static class DataDTO {
        /**
         * bill_order_status :
         * boid :
         * bill_type :
         * job_order_id :
         * account_mid :
         * job_send_mid :
         * job_category_id :
         * category : string
         * order_user_name : string
         * order_user_sex :
         * order_user_phone : string
         * bill_zhaopin_fee :
         * bill_laowu_fee :
         * bill_part_salary :
         * bill_award : string
         * order_note : string
         * bill_order_mtime : string
         * bill_id :
         */

        @SerializedName("bill_order_status")
        private Integer billOrderStatus;
        /**
         * Ids such as boid, job_order_id and bill_id are Integer here; AccountInfoDes keeps boid
         * and job_category_id as Strings, so moving a row into it needs a conversion.
         */
        @SerializedName("boid")
        private Integer boid;
        @SerializedName("bill_type")
        private Integer billType;
        @SerializedName("job_order_id")
        private Integer jobOrderId;
        @SerializedName("account_mid")
        private Integer accountMid;
        @SerializedName("job_send_mid")
        private Integer jobSendMid;
        @SerializedName("job_category_id")
        private Integer jobCategoryId;
        @SerializedName("category")
        private String category;
        @SerializedName("order_user_name")
        private String orderUserName;
        /**
         * order_user_sex is an Integer, so a missing value stays null rather than 0, and comparing
         * it with an int such as 1 unboxes it and throws on null.
         */
        @SerializedName("order_user_sex")
        private Integer orderUserSex;
        @SerializedName("order_user_phone")
        private String orderUserPhone;
        /**
         * The three bill fee fields take only whole numbers, and a fractional amount such as 99.5
         * makes Gson throw; bill_award is kept as a String and takes any text.
         */
        @SerializedName("bill_zhaopin_fee")
        private Integer billZhaopinFee;
        @SerializedName("bill_laowu_fee")
        private Integer billLaowuFee;
        @SerializedName("bill_part_salary")
        private Integer billPartSalary;
        @SerializedName("bill_award")
        private String billAward;
        @SerializedName("order_note")
        private String orderNote;
        /**
         * The modification time stays as the raw string from the response; nothing here parses it
         * or checks its format.
         */
        @SerializedName("bill_order_mtime")
        private String billOrderMtime;
        @SerializedName("bill_id")
        private Integer billId;

        /**
         * The accessors only read and write the fields; Gson fills the fields directly by
         * reflection and does not call the setters.
         */
        public Integer getBillOrderStatus() {
            return billOrderStatus;
        }

        public void setBillOrderStatus(Integer billOrderStatus) {
            this.billOrderStatus = billOrderStatus;
        }

        public Integer getBoid() {
            return boid;
        }

        public void setBoid(Integer boid) {
            this.boid = boid;
        }

        public Integer getBillType() {
            return billType;
        }

        public void setBillType(Integer billType) {
            this.billType = billType;
        }

        public Integer getJobOrderId() {
            return jobOrderId;
        }

        public void setJobOrderId(Integer jobOrderId) {
            this.jobOrderId = jobOrderId;
        }

        public Integer getAccountMid() {
            return accountMid;
        }

        public void setAccountMid(Integer accountMid) {
            this.accountMid = accountMid;
        }

        public Integer getJobSendMid() {
            return jobSendMid;
        }

        public void setJobSendMid(Integer jobSendMid) {
            this.jobSendMid = jobSendMid;
        }

        public Integer getJobCategoryId() {
            return jobCategoryId;
        }

        public void setJobCategoryId(Integer jobCategoryId) {
            this.jobCategoryId = jobCategoryId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getOrderUserName() {
            return orderUserName;
        }

        public void setOrderUserName(String orderUserName) {
            this.orderUserName = orderUserName;
        }

        public Integer getOrderUserSex() {
            return orderUserSex;
        }

        public void setOrderUserSex(Integer orderUserSex) {
            this.orderUserSex = orderUserSex;
        }

        public String getOrderUserPhone() {
            return orderUserPhone;
        }

        public void setOrderUserPhone(String orderUserPhone) {
            this.orderUserPhone = orderUserPhone;
        }

        public Integer getBillZhaopinFee() {
            return billZhaopinFee;
        }

        public void setBillZhaopinFee(Integer billZhaopinFee) {
            this.billZhaopinFee = billZhaopinFee;
        }

        public Integer getBillLaowuFee() {
            return billLaowuFee;
        }

        public void setBillLaowuFee(Integer billLaowuFee) {
            this.billLaowuFee = billLaowuFee;
        }

        public Integer getBillPartSalary() {
            return billPartSalary;
        }

        public void setBillPartSalary(Integer billPartSalary) {
            this.billPartSalary = billPartSalary;
        }

        public String getBillAward() {
            return billAward;
        }

        public void setBillAward(String billAward) {
            this.billAward = billAward;
        }

        public String getOrderNote() {
            return orderNote;
        }

        public void setOrderNote(String orderNote) {
            this.orderNote = orderNote;
        }

        public String getBillOrderMtime() {
            return billOrderMtime;
        }

        public void setBillOrderMtime(String billOrderMtime) {
            this.billOrderMtime = billOrderMtime;
        }

        public Integer getBillId() {
            return billId;
        }

        public void setBillId(Integer billId) {
            this.billId = billId;
        }
    }
}
