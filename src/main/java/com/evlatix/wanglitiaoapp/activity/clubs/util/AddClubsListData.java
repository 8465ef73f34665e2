/*
 * One row of the club list: club id, name and member count as text.
 */
package com.evlatix.wanglitiaoapp.activity.clubs.util;

public class AddClubsListData {
    String id;
    String title;
    String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
