/*
 * Describes a bill-record response for Gson: an envelope with code, msg, count, a list of bill
 * rows and an ext object, each tied to its JSON key by SerializedName. Gson fills the outer
 * object, then builds one DataDTO per element of the data array and a single ExtDTO from the
 * nested object. The row field bill_award arrives as JSON text inside a string rather than as an
 * object, so reading its values needs a second parse, and GetBillAwardUtil has matching keys for
 * that. All numbers are boxed, so missing keys leave nulls that callers must check before
 * unboxing.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBillRecordJsonUtil {


    /**
     * code : 0
     * msg : 获取账单账单
     * count : 1
     * data : [{"bill_id":50,"boid":6,"job_order_id":123,"job_category_id":2,"bill_part_salary":500,"bill_zhaopin_fee":500,"bill_laowu_fee":500,"bill_award":"{\"maoli\":4,\"danjia\":4,\"houke\":3,\"jieda\":2,\"jiandu\":2,\"yewu\":1,\"tuijian\":1,\"dianzhang\":2,\"guwen\":1}","account_mid":136,"job_send_mid":163,"bill_type":1,"bill_order_status":1,"category":"","order_user_sex":1,"order_note":"aaa"}]
     * ext : {"total_money":"580000"}
     */

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    /**
     * count is separate from the data list, and nothing here ties it to data.size(), so the two
     * can differ if the response says so.
     */
    @SerializedName("count")
    private Integer count;
    @SerializedName("ext")
    private ExtDTO ext;
    /**
     * data is null when the key is absent and an empty list when the array is empty, so code that
     * iterates it must handle both cases.
     */
    @SerializedName("data")
    private List<DataDTO> data;

    /**
     * code is boxed, so comparing two Integer values with == compares references outside the small
     * cached range; use equals, or unbox after a null check.
     */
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
     * ExtDTO is static so that it can be created without an enclosing GetBillRecordJsonUtil
     * instance.
     */
    public static class ExtDTO {
        /**
         * total_money : 580000
         */

        @SerializedName("total_money")
        private Integer totalMoney;

        /**
         * The sample shows total_money quoted as "580000"; Gson's integer reading accepts a quoted
         * numeric string, but a non-numeric or out-of-range value makes the whole parse throw.
         */
        public Integer getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(Integer totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * DataDTO holds one bill row and is static for the same reason as ExtDTO.
     */
    public static class DataDTO {
        /**
         * bill_id : 50
         * boid : 6
         * job_order_id : 123
         * job_category_id : 2
         * bill_part_salary : 500
         * bill_zhaopin_fee : 500
         * bill_laowu_fee : 500
         * bill_award : {"maoli":4,"danjia":4,"houke":3,"jieda":2,"jiandu":2,"yewu":1,"tuijian":1,"dianzhang":2,"guwen":1}
         * account_mid : 136
         * job_send_mid : 163
         * bill_type : 1
         * bill_order_mtime :
         * bill_order_status : 1
         * category :
         * order_user_name :
         * order_user_phone :
         * order_user_sex : 1
         * order_note : aaa
         */

        @SerializedName("bill_id")
        private Integer billId;
        @SerializedName("boid")
        private Integer boid;
        @SerializedName("job_order_id")
        private Integer jobOrderId;
        @SerializedName("job_category_id")
        private Integer jobCategoryId;
        /**
         * Each of billPartSalary, billZhaopinFee and billLaowuFee is 500 in the sample, and 500 +
         * 500 + 500 gives 1500 only after null checks, since any of them may be missing.
         */
        @SerializedName("bill_part_salary")
        private Integer billPartSalary;
        @SerializedName("bill_zhaopin_fee")
        private Integer billZhaopinFee;
        @SerializedName("bill_laowu_fee")
        private Integer billLaowuFee;
        /**
         * billAward stays a String holding JSON text, and Gson does not parse it further. It can
         * be passed to Gson again with GetBillAwardUtil as the target type: an empty string makes
         * that call return null, and malformed text makes it throw.
         */
        @SerializedName("bill_award")
        private String billAward;
        @SerializedName("account_mid")
        private Integer accountMid;
        @SerializedName("job_send_mid")
        private Integer jobSendMid;
        @SerializedName("bill_type")
        private Integer billType;
        /**
         * billOrderMtime is kept as a String and is empty in the sample, so any time parsing must
         * handle an empty value.
         */
        @SerializedName("bill_order_mtime")
        private String billOrderMtime;
        @SerializedName("bill_order_status")
        private Integer billOrderStatus;
        /**
         * category is free text and empty in the sample, while jobCategoryId is a separate
         * Integer; nothing here checks one against the other.
         */
        @SerializedName("category")
        private String category;
        /**
         * orderUserName and orderUserPhone are empty in the sample, so they may arrive as null or
         * as empty strings.
         */
        @SerializedName("order_user_name")
        private String orderUserName;
        @SerializedName("order_user_phone")
        private String orderUserPhone;
        /**
         * orderUserSex is a boxed code, 1 in the sample, so copying it into the int sex field of
         * GetBillRecordUtil needs a null check first.
         */
        @SerializedName("order_user_sex")
        private Integer orderUserSex;
        @SerializedName("order_note")
        private String orderNote;

        public Integer getBillId() {
            return billId;
        }

        public void setBillId(Integer billId) {
            this.billId = billId;
        }

        public Integer getBoid() {
            return boid;
        }

        public void setBoid(Integer boid) {
            this.boid = boid;
        }

        public Integer getJobOrderId() {
            return jobOrderId;
        }

        public void setJobOrderId(Integer jobOrderId) {
            this.jobOrderId = jobOrderId;
        }

        public Integer getJobCategoryId() {
            return jobCategoryId;
        }

        public void setJobCategoryId(Integer jobCategoryId) {
            this.jobCategoryId = jobCategoryId;
        }

        public Integer getBillPartSalary() {
            return billPartSalary;
        }

        public void setBillPartSalary(Integer billPartSalary) {
            this.billPartSalary = billPartSalary;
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

        public String getBillAward() {
            return billAward;
        }

        public void setBillAward(String billAward) {
            this.billAward = billAward;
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

        public Integer getBillType() {
            return billType;
        }

        public void setBillType(Integer billType) {
            this.billType = billType;
        }

        public String getBillOrderMtime() {
            return billOrderMtime;
        }

        public void setBillOrderMtime(String billOrderMtime) {
            this.billOrderMtime = billOrderMtime;
        }

        public Integer getBillOrderStatus() {
            return billOrderStatus;
        }

        public void setBillOrderStatus(Integer billOrderStatus) {
            this.billOrderStatus = billOrderStatus;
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

        public String getOrderNote() {
            return orderNote;
        }

        public void setOrderNote(String orderNote) {
            this.orderNote = orderNote;
        }
    }
}
