/*
 * Carries six String values as a parameter model through plain getters and setters; nothing is
 * checked or converted, and each field stays null until set.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

/**
 * 传入参数的模型、
 */
public class CreateJsonEditBillDetail {
    /**
     * The fields have no serialized-name annotations, so a reflection-based mapper such as Gson
     * uses these field names as JSON keys by default; renaming a field changes its key.
     */
    String  maoli;
    String dingzhang;
    String houke;
    String jieda;
    String jiandu;
    String yewu;

    public String getMaoli() {
        return maoli;
    }

    public void setMaoli(String maoli) {
        this.maoli = maoli;
    }

    public String getDingzhang() {
        return dingzhang;
    }

    public void setDingzhang(String dingzhang) {
        this.dingzhang = dingzhang;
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
}
