/*
 * Maps a JSON object of award values onto nine Integer fields through Gson's SerializedName
 * annotations, each read and written through plain accessors. Its keys match the object that
 * arrives as a string in the bill_award field of GetBillRecordJsonUtil.DataDTO, so that string can
 * be parsed into this class in a second step.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import com.google.gson.annotations.SerializedName;

public class GetBillAwardUtil {

    /**
     * maoli : 4
     * danjia : 4
     * houke : 3
     * jieda : 2
     * jiandu : 2
     * yewu : 1
     * tuijian : 1
     * dianzhang : 2
     * guwen : 1
     */

    @SerializedName("maoli")
    private Integer maoli;
    /**
     * The fields are boxed Integer, so a key missing from the JSON leaves its field null, and
     * unboxing that into an int throws NullPointerException.
     */
    @SerializedName("danjia")
    private Integer danjia;
    @SerializedName("houke")
    private Integer houke;
    @SerializedName("jieda")
    private Integer jieda;
    @SerializedName("jiandu")
    private Integer jiandu;
    @SerializedName("yewu")
    private Integer yewu;
    @SerializedName("tuijian")
    private Integer tuijian;
    @SerializedName("dianzhang")
    private Integer dianzhang;
    @SerializedName("guwen")
    private Integer guwen;

    /**
     * Gson fills fields by reflection, so parsing doesn't need these accessors; they serve code
     * that reads, builds or edits an award object.
     */
    public Integer getMaoli() {
        return maoli;
    }

    public void setMaoli(Integer maoli) {
        this.maoli = maoli;
    }

    public Integer getDanjia() {
        return danjia;
    }

    public void setDanjia(Integer danjia) {
        this.danjia = danjia;
    }

    public Integer getHouke() {
        return houke;
    }

    public void setHouke(Integer houke) {
        this.houke = houke;
    }

    public Integer getJieda() {
        return jieda;
    }

    public void setJieda(Integer jieda) {
        this.jieda = jieda;
    }

    public Integer getJiandu() {
        return jiandu;
    }

    public void setJiandu(Integer jiandu) {
        this.jiandu = jiandu;
    }

    public Integer getYewu() {
        return yewu;
    }

    public void setYewu(Integer yewu) {
        this.yewu = yewu;
    }

    public Integer getTuijian() {
        return tuijian;
    }

    public void setTuijian(Integer tuijian) {
        this.tuijian = tuijian;
    }

    public Integer getDianzhang() {
        return dianzhang;
    }

    public void setDianzhang(Integer dianzhang) {
        this.dianzhang = dianzhang;
    }

    public Integer getGuwen() {
        return guwen;
    }

    public void setGuwen(Integer guwen) {
        this.guwen = guwen;
    }
}
