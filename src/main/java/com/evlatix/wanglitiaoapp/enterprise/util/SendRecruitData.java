/*
 * One job row of the waiting-to-send list: job id, title, text, price, the three requirement
 * keywords and the poster's nick, sex (1 = male) and icon.
 */
package com.evlatix.wanglitiaoapp.enterprise.util;

/**
 * The fields are package-private. msg, price, nick, sex and icon have getters but no setters, so
 * only code in the same package can fill them, by assigning the fields directly. Unset String
 * fields read as null.
 */
public class SendRecruitData {
    String id;
    String title;
    String msg;
    String price;
    /**
     * The three keyword fields are separate Strings, each set on its own; an unset one reads as
     * null.
     */
    String workexp_keyword;
    String education_keyword;
    String skills_keyword;
    String nick;
    /**
     * An int defaults to 0 when never assigned, which differs from 1, so an unfilled row reads as
     * not male.
     */
    int sex;
    String icon;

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

    public String getMsg() {
        return msg;
    }

    public String getPrice() {
        return price;
    }

    public String getWorkexp_keyword() {
        return workexp_keyword;
    }

    public void setWorkexp_keyword(String workexp_keyword) {
        this.workexp_keyword = workexp_keyword;
    }

    public String getEducation_keyword() {
        return education_keyword;
    }

    public void setEducation_keyword(String education_keyword) {
        this.education_keyword = education_keyword;
    }

    public String getSkills_keyword() {
        return skills_keyword;
    }

    public void setSkills_keyword(String skills_keyword) {
        this.skills_keyword = skills_keyword;
    }

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public String getIcon() {
        return icon;
    }
}
