/*
 * Holds one bill record as the app uses it, with every amount and id kept as a String, plus a
 * selection flag and an operation int. Implementing Serializable lets Java serialization write the
 * whole object, so every field must stay serializable; Strings and primitives already are. The
 * class holds no logic: values go in and out through plain accessors.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized copies can then no longer be read.
 */
public class GetBillRecordUtil implements Serializable {
    String name;
    /**
     * sex is a primitive int that defaults to 0, so an unset value cannot be told apart from a
     * stored 0.
     */
    int sex;
    String phone;
    String post_name;
    String price;
    String id;
    /**
     * is_select defaults to false, and its getter is named isIs_select because the boolean getter
     * prefix is added to the field name.
     */
    boolean is_select;
    String app_price;
    /**
     * 整体毛利
     */
    String gross_profit;
    String acquiring_customers;
    String answer;
    String supervise;
    String business;

    /**
     * bill_award and the three amount fields mirror GetBillRecordJsonUtil.DataDTO but hold
     * Strings. Copying across therefore needs a conversion and a null check, since String.valueOf
     * on a null Integer yields the text "null".
     */
    String bill_award;
    String bill_part_salary;
    String bill_laowu_fee;
    String bill_zhaopin_fee;
    //关联后端接口
    String job_category_id;
    /**
     * 类别
     */
    String category;

    //编辑或者查看或者选择
    int order_curopt;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getJob_category_id() {
        return job_category_id;
    }

    public void setJob_category_id(String job_category_id) {
        this.job_category_id = job_category_id;
    }

    /**
     * order_curopt defaults to 0 when never set, so a caller that relies on it must set it
     * explicitly.
     */
    public int getOrder_curopt() {
        return order_curopt;
    }

    public void setOrder_curopt(int order_curopt) {
        this.order_curopt = order_curopt;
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

    public String getBill_award() {
        return bill_award;
    }

    public void setBill_award(String bill_award) {
        this.bill_award = bill_award;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getSupervise() {
        return supervise;
    }

    public void setSupervise(String supervise) {
        this.supervise = supervise;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAcquiring_customers() {
        return acquiring_customers;
    }

    public void setAcquiring_customers(String acquiring_customers) {
        this.acquiring_customers = acquiring_customers;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getGross_profit() {
        return gross_profit;
    }

    public void setGross_profit(String gross_profit) {
        this.gross_profit = gross_profit;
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
}
