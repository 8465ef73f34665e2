/*
 * One row of the team list: avatar path, name, description, register time and sex (1 = male).
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class MyTeamData {
    String img;
    String name;
    String msg;
    String time;
    int sex;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
