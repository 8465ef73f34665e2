/*
 * Reply of the job tag list request, filled by Gson: status code, message and one DataDTO per
 * tag.
 */
package com.evlatix.wanglitiaoapp.activity.post_info.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps each field by the key in its annotation. A missing key leaves the field null, and an
 * empty array gives an empty list.
 */
public class GetJobTagListData {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataDTO> data;

    /**
     * Null when the reply lacks the code key, so unboxing it directly throws.
     */
    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One tag. The tags keep the order of the JSON array; nothing here sorts them.
     */
    public static class DataDTO {
        @SerializedName("tag_id")
        private Integer tagId;
        @SerializedName("tag_text")
        private String tagText;
        @SerializedName("tag_sort")
        private Integer tagSort;

        public Integer getTagId() {
            return tagId;
        }

        public String getTagText() {
            return tagText;
        }

        /**
         * tag_sort as sent, or null when absent; this class never orders the tags by it.
         */
        public Integer getTagSort() {
            return tagSort;
        }
    }
}
