/*
 * One row of the association admin list: a member's name with today's and this month's push
 * counts, kept as text.
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class AdminAssociationData {
    String id;
    String name;
    String today_push;
    String month_push;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToday_push() {
        return today_push;
    }

    public void setToday_push(String today_push) {
        this.today_push = today_push;
    }

    public String getMonth_push() {
        return month_push;
    }

    public void setMonth_push(String month_push) {
        this.month_push = month_push;
    }
}
