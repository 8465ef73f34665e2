/*
 * One row of the recruitment fee bill list: bill id, name, amount, creation and expiry time, bill
 * code and company name, all as text.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/**
 * Filled field by field through setters. Every value, the amount included, is text, so a fee of
 * 1500 has to be stored as "1500" by whoever fills the row.
 */
public class RecruitmentFeesUtil {
    String id;
    /**
     * data_id is set separately from id; setting one never changes the other.
     */
    String data_id;
    String bill_name;
    String total_fee;
    String create_time;
    String expire_time;
    String bill_code;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    /**
     * Returned exactly as stored, with no formatting or unit conversion.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
