/*
 * Holds one record of account and order details as plain fields, with a getter and setter for
 * each. It has no logic, so any value set is returned unchanged. The fields are package-private,
 * so code in the same package can read or write them without the accessors. A field's position
 * among the methods has no effect.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

public class AccountInfoDes {

    String boid;
    String date;
    /**
     * Defaults to false until setIs_select is called; the getter name isIs_select puts the boolean
     * "is" prefix in front of the field name as it stands.
     */
    boolean is_select;
    String name;
    /**
     * Primitive int, so an unset sex reads as 0 and cannot mark "no value".
     */
    int sex;
    String phone;
    String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    String post_name;
    /**
     * Amounts such as price, gross_profit and app_price are kept as text, so any arithmetic needs
     * parsing first, and null or non-numeric text will not parse.
     */
    String price;
    String id;
    String gross_profit;
    String app_price;
    String acquiring_customers;
    String answer;
    String supervise;
    String business;
    String bill_award;
    /**
     * bill_zhaopin_fee, bill_laowu_fee and bill_part_salary, like boid and job_category_id, are
     * Strings here but Integer in GetMyBillOrderInfo.DataDTO. Copying across needs a conversion,
     * and String.valueOf on a null Integer gives the text "null" rather than null.
     */
    String bill_zhaopin_fee;
    String bill_laowu_fee;
    String bill_part_salary;

    public String getJob_category_id() {
        return job_category_id;
    }

    public void setJob_category_id(String job_category_id) {
        this.job_category_id = job_category_id;
    }

    String job_category_id;

    public int getOrder_curopt() {
        return order_curopt;
    }

    public void setOrder_curopt(int order_curopt) {
        this.order_curopt = order_curopt;
    }

    /**
     * order_curopt is a primitive int like sex and defaults to 0, while every String field starts
     * as null.
     */
    int order_curopt;

    public String getBill_award() {
        return bill_award;
    }

    public void setBill_award(String bill_award) {
        this.bill_award = bill_award;
    }

    public String getBill_zhaopin_fee() {
        return bill_zhaopin_fee;
    }

    public void setBill_zhaopin_fee(String bill_zhaopin_fee) {
        this.bill_zhaopin_fee = bill_zhaopin_fee;
    }

    public String getBill_laowu_fee() {
        return bill_laowu_fee;
    }

    public void setBill_laowu_fee(String bill_laowu_fee) {
        this.bill_laowu_fee = bill_laowu_fee;
    }

    public String getBill_part_salary() {
        return bill_part_salary;
    }

    public void setBill_part_salary(String bill_part_salary) {
        this.bill_part_salary = bill_part_salary;
    }

    public String getBoid() {
        return boid;
    }

    public void setBoid(String boid) {
        this.boid = boid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGross_profit() {
        return gross_profit;
    }

    public void setGross_profit(String gross_profit) {
        this.gross_profit = gross_profit;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getAcquiring_customers() {
        return acquiring_customers;
    }

    public void setAcquiring_customers(String acquiring_customers) {
        this.acquiring_customers = acquiring_customers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSupervise() {
        return supervise;
    }

    public void setSupervise(String supervise) {
        this.supervise = supervise;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }
}
