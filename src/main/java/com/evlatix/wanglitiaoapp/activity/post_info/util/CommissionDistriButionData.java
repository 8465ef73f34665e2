/*
 * Holds five String values for the commission distribution page behind plain getters and setters,
 * with no validation or conversion; every field stays null until its setter runs.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/***
 * 佣金在分配详情页的设置数据模型
 */
public class CommissionDistriButionData {
    //私信
    String maoli;
    //派单
    String jiandu;
    //服务
    String yewu;
    //云维护
    String houke;
    //介绍
    String jieda;

    /**
     * Returns the stored text unchanged, so a caller that needs a number must parse it and handle
     * null or non-numeric input itself.
     */
    public String getMaoli() {
        return maoli;
    }

    public void setMaoli(String maoli) {
        this.maoli = maoli;
    }

    public String getJiandu() {
        return jiandu;
    }

    public void setJiandu(String jiandu) {
        this.jiandu = jiandu;
    }

    public String getYewu() {
        return yewu;
    }

    public void setYewu(String yewu) {
        this.yewu = yewu;
    }

    public String getHouke() {
        return houke;
    }

    public void setHouke(String houke) {
        this.houke = houke;
    }

    public String getJieda() {
        return jieda;
    }

    public void setJieda(String jieda) {
        this.jieda = jieda;
    }
}
