/*
 * One row of the job post admin list, built from a GetJoblistDataUtil entry; every value is kept
 * as text, status as its label.
 */
package com.evlatix.wanglitiaoapp.activity.util;

/**
 * The fields are package-private, so classes of the same package can read or write them directly,
 * bypassing the accessors. Every field stays null until a setter or direct assignment fills it.
 * Ids are kept as text too, so any arithmetic or comparison by value needs parsing first.
 */
public class RecruitmentPositionsInfo {
    /**
     * Has a setter but no getter, so code outside this package can write the value but not read it
     * back.
     */
    String id;
    String jid;
    String title;
    String msg;
    String content;
    /**
     * Holds display text, so comparing it to a status code means matching the label, not a number.
     */
    String status;
    String type;
    /**
     * Like id, this is write-only from outside the package: only a setter exists.
     */
    String join_type;
    String work_time;
    String work_address;
    String post_keyword;
    String walfare_keyword;
    String perk_detail;
    String keyword_ids;
    /**
     * A String like the other ids; parse it before using it where an int is expected.
     */
    String category_id;

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getPost_keyword() {
        return post_keyword;
    }

    public void setPost_keyword(String post_keyword) {
        this.post_keyword = post_keyword;
    }

    public String getWalfare_keyword() {
        return walfare_keyword;
    }

    public void setWalfare_keyword(String walfare_keyword) {
        this.walfare_keyword = walfare_keyword;
    }

    public String getPerk_detail() {
        return perk_detail;
    }

    public void setPerk_detail(String perk_detail) {
        this.perk_detail = perk_detail;
    }

    public String getKeyword_ids() {
        return keyword_ids;
    }

    public void setKeyword_ids(String keyword_ids) {
        this.keyword_ids = keyword_ids;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
