/*
 * Reply of the own job list request, filled by Gson: status code, message, total count and one
 * DataDTO per job post.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps each field by its annotated key. count has its own key and is not computed from data,
 * so it can be larger than the number of rows in one reply.
 */
public class GetJoblistDataUtil {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("count")
    private Integer count;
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

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One job post. Its numeric fields are boxed Integers, so any key missing from a post gives
     * null instead of 0.
     */
    public static class DataDTO {
        @SerializedName("jid")
        private Integer jid;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        /**
         * type and joinType are integers passed through unchanged; this class gives no meaning to
         * their values.
         */
        @SerializedName("type")
        private Integer type;
        @SerializedName("join_type")
        private Integer joinType;
        /**
         * workTime and workAddress are free text as sent, never parsed.
         */
        @SerializedName("work_time")
        private String workTime;
        @SerializedName("work_address")
        private String workAddress;
        @SerializedName("post_keyword")
        private String postKeyword;
        /**
         * Mapped from the key spelled walfare_keyword. The annotation must keep exactly the key
         * the reply uses, or the field stays null.
         */
        @SerializedName("walfare_keyword")
        private String walfareKeyword;
        @SerializedName("perk_detail")
        private String perkDetail;
        /**
         * keyword_ids arrives as one string, not a list; splitting it into separate ids is left to
         * whoever reads it.
         */
        @SerializedName("keyword_ids")
        private String keywordIds;
        @SerializedName("category_id")
        private Integer categoryId;
        /*
        1：待审核；2：招聘中；3：已暂停；4：储备；9：已删除
        */
        @SerializedName("status")
        private Integer status;

        public Integer getJid() {
            return jid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Integer getType() {
            return type;
        }

        public Integer getJoinType() {
            return joinType;
        }

        public String getWorkTime() {
            return workTime;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public String getPostKeyword() {
            return postKeyword;
        }

        public String getWalfareKeyword() {
            return walfareKeyword;
        }

        public String getPerkDetail() {
            return perkDetail;
        }

        public String getKeywordIds() {
            return keywordIds;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        /**
         * The status code as sent, or null when absent. Codes other than the listed ones are not
         * rejected here.
         */
        public Integer getStatus() {
            return status;
        }
    }
}
