/*
 * One row of the company payment records: name, amount, pay time, receiving account, order number
 * and order type, all as text.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

/**
 * The String fields are package-private, each with a getter and a setter, and any field not set
 * reads as null. Because the amount and time are text, sorting rows by time or summing amounts
 * needs parsing first.
 */
public class PayRecordDataUtil {
    String name;
    String price;
    String pay_time;
    /**
     * Kept as text, so leading zeros or separators in an account number stay unchanged.
     */
    String to_user_account_number;
    String order;
    /**
     * A text label, so checks against it compare strings with equals, not numbers.
     */
    String order_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getTo_user_account_number() {
        return to_user_account_number;
    }

    public void setTo_user_account_number(String to_user_account_number) {
        this.to_user_account_number = to_user_account_number;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}
