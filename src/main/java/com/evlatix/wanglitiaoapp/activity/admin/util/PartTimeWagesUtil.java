/*
 * One row of the part-time wages history: bill title, amount, times, account and bill number as
 * text, and the bill id for the detail screen. The setters under the older names fill the same
 * fields: suburban period is the are_suburbs time, account name the pay account, account id the
 * bill number.
 */
package com.evlatix.wanglitiaoapp.activity.admin.util;

public class PartTimeWagesUtil {
    String id;
    String title;
    String price;
    String create_time;
    String are_suburbs_time;
    String pay_account_id;
    String order_id;
    String bill_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAre_suburbs_time() {
        return are_suburbs_time;
    }

    public String getPay_account_id() {
        return pay_account_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setAccount_id(String account_id) {
        this.order_id = account_id;
    }

    public void setAccount_name(String account_name) {
        this.pay_account_id = account_name;
    }

    public void setSuburban_period(String suburban_period) {
        this.are_suburbs_time = suburban_period;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }
}
