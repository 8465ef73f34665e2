/*
 * One row of the recruitment fee list: title, amount, creation and expiry time, company name and
 * account number as text, and an id.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

/**
 * Holds the same values as the bill row but without a bill name; the package-private String fields
 * stay null until set. Ids and the amount are text, so any numeric use needs parsing.
 */
public class RecruitmentFeesDataUtil {
    /**
     * Only a setter exists, so code outside this package can set the id but not read it back; code
     * in the same package can read the field directly.
     */
    String id;
    String title;
    /**
     * Text for display; summing fees requires parsing each value.
     */
    String price;
    String create_time;
    String suburban_period;
    String account_name;
    String account_id;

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

    public String getSuburban_period() {
        return suburban_period;
    }

    public void setSuburban_period(String suburban_period) {
        this.suburban_period = suburban_period;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
