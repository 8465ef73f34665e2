/*
 * Holds five commission values as doubles plus a text message. The values can be reached both as
 * public fields and through accessors, and both paths read the same state. The doubles default to
 * 0.0 and yongjinmsg to null.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/***
 * 编辑订单时候的佣金模拟计算数据
 */
public class JobAwardInputData {
    /**
     * 留资
     */
    public double maoli;
    /**
     * 派单
     */
    public double jiandu;
    /**
     * 服务
     */
    public double yewu;
    /**
     * 云维护
     */
    public double houke;
    /**
     * 介绍
     */
    public double jieda;
    /**
     * 佣金金额
     */
    public String yongjinmsg;

    /**
     * The values are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round
     * or format before display.
     */
    public double getMaoli() {
        return maoli;
    }

    public void setMaoli(double maoli) {
        this.maoli = maoli;
    }

    public double getJiandu() {
        return jiandu;
    }

    public void setJiandu(double jiandu) {
        this.jiandu = jiandu;
    }

    public double getYewu() {
        return yewu;
    }

    public void setYewu(double yewu) {
        this.yewu = yewu;
    }

    public double getHouke() {
        return houke;
    }

    public void setHouke(double houke) {
        this.houke = houke;
    }

    public double getJieda() {
        return jieda;
    }

    public void setJieda(double jieda) {
        this.jieda = jieda;
    }

    public String getYongjinmsg() {
        return yongjinmsg;
    }

    public void setYongjinmsg(String yongjinmsg) {
        this.yongjinmsg = yongjinmsg;
    }
}
