/*
 * Reply of the team list request, filled by Gson: status code, message, total count, the team
 * totals in ext and one DataDTO per member.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps each field by its annotated key. ext is a single object, not a list, so a reply
 * without it leaves getExt() null and a chained getTotal() throws.
 */
public class GetMyTeamInfo {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("count")
    private Integer count;
    @SerializedName("ext")
    private ExtDTO ext;
    @SerializedName("data")
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getCount() {
        return count;
    }

    public ExtDTO getExt() {
        return ext;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Team totals as sent by the server. They are not recomputed from data, so a page of 20
     * members can sit beside a total of 135.
     */
    public static class ExtDTO {
        @SerializedName("total")
        private Integer total;
        @SerializedName("today_add")
        private Integer todayAdd;
        /**
         * The key is spelled yestoday_add, and the annotation must match it exactly for the count
         * to be filled.
         */
        @SerializedName("yestoday_add")
        private Integer yestodayAdd;
        @SerializedName("month_add")
        private Integer monthAdd;
        @SerializedName("rel_level1")
        private Integer relLevel1;
        @SerializedName("rel_level2")
        private Integer relLevel2;

        public Integer getTotal() {
            return total;
        }

        public Integer getTodayAdd() {
            return todayAdd;
        }

        public Integer getYestodayAdd() {
            return yestodayAdd;
        }

        public Integer getMonthAdd() {
            return monthAdd;
        }

        public Integer getRelLevel1() {
            return relLevel1;
        }

        public Integer getRelLevel2() {
            return relLevel2;
        }
    }

    /**
     * One team member. relLevel and sex are boxed, so a missing key gives null, not 0.
     */
    public static class DataDTO {
        /*
        1：直推；2：间推
        */
        @SerializedName("rel_level")
        private Integer relLevel;
        /**
         * icon is the string sent, unchanged, and may be null.
         */
        @SerializedName("icon")
        private String icon;
        @SerializedName("name")
        private String name;
        @SerializedName("post_desc")
        private String postDesc;
        @SerializedName("register_time")
        private String registerTime;
        @SerializedName("sex")
        private Integer sex;

        public Integer getRelLevel() {
            return relLevel;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPostDesc() {
            return postDesc;
        }

        /**
         * registerTime is the raw text from the reply, not parsed into a date.
         */
        public String getRegisterTime() {
            return registerTime;
        }

        public Integer getSex() {
            return sex;
        }
    }
}
