/*
 * Holds the parsed form of a JSON response: a status code, a message, a count, a list of job
 * entries and an ext object, each filled by Gson from the key named in its @SerializedName
 * annotation. A caller deserializes the whole body into this class, checks getCode, then walks
 * getData and reads each DataDTO through its getters. All numeric fields are boxed Integer, so a
 * key missing from the JSON leaves the field null rather than 0, and unboxing such a getter result
 * into an int throws.
 */
package com.evlatix.wanglitiaoapp.fragment.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetJobAgentListData {
    /**
     * Gson matches by the annotation string, not by the field name, so a field may be renamed
     * freely but the annotation value must equal the server key exactly.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    /**
     * Filled independently of data; nothing here ties it to data.size().
     */
    @SerializedName("count")
    private Integer count;
    /**
     * Null when the response has no data key; an empty JSON array yields an empty list instead.
     */
    @SerializedName("data")
    private List<DataDTO> data;
    /**
     * Stays null when the key is missing.
     */
    @SerializedName("ext")
    private ExtDTO ext;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Returns the list instance Gson created, not a copy, so changes made through it alter this
     * object's data.
     */
    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public ExtDTO getExt() {
        return ext;
    }

    public void setExt(ExtDTO ext) {
        this.ext = ext;
    }

    /**
     * Has no fields, so any keys inside ext are skipped during parsing; fields must be added here
     * for them to be kept.
     */
    public static class ExtDTO {
    }

    /**
     * One entry of the data array; Gson treats every key as optional, so any subset may be present
     * and the rest stay null.
     */
    public static class DataDTO {
        /**
         * All of these are read from one flat JSON object; the agent_ keys and the job keys are
         * siblings, not a nested object.
         */
        @SerializedName("agent_id")
        private Integer agentId;
        @SerializedName("agent_mid")
        private Integer agentMid;
        /**
         * Kept as the raw JSON string with no parsing; the same holds for mtime and work_time.
         */
        @SerializedName("agent_mtime")
        private String agentMtime;
        @SerializedName("agent_status")
        private Integer agentStatus;
        @SerializedName("job_id")
        private Integer jobId;
        @SerializedName("re_catename")
        private String reCatename;
        @SerializedName("re_title")
        private String reTitle;
        @SerializedName("tag_id")
        private Integer tagId;
        /**
         * Typed as String although named as a count; Gson still accepts a JSON number under this
         * key and stores its text, so comparing it numerically needs an explicit parse.
         */
        @SerializedName("award_count")
        private String awardCount;
        @SerializedName("category_id")
        private Integer categoryId;
        @SerializedName("content")
        private String content;
        @SerializedName("education_keyword")
        private String educationKeyword;
        /**
         * jid and job_id are separate keys mapped to separate fields; the class does not relate
         * them.
         */
        @SerializedName("jid")
        private Integer jid;
        @SerializedName("join_type")
        private Integer joinType;
        @SerializedName("mtime")
        private String mtime;
        @SerializedName("perk_detail")
        private String perkDetail;
        @SerializedName("post_keyword")
        private String postKeyword;
        @SerializedName("send_mid")
        private Integer sendMid;
        @SerializedName("skills_keyword")
        private String skillsKeyword;
        @SerializedName("status")
        private Integer status;
        @SerializedName("title")
        private String title;
        @SerializedName("type")
        private Integer type;
        /**
         * The annotation reproduces the server key letter for letter, so changing its spelling
         * would stop the field from being filled.
         */
        @SerializedName("walfare_keyword")
        private String walfareKeyword;
        @SerializedName("work_address")
        private String workAddress;
        @SerializedName("work_time")
        private String workTime;
        @SerializedName("workexp_keyword")
        private String workexpKeyword;

        /**
         * Getters and setters only read and write the fields, with no validation or null handling,
         * so a getter returns whatever Gson stored, null included.
         */
        public Integer getAgentId() {
            return agentId;
        }

        public void setAgentId(Integer agentId) {
            this.agentId = agentId;
        }

        public Integer getAgentMid() {
            return agentMid;
        }

        public void setAgentMid(Integer agentMid) {
            this.agentMid = agentMid;
        }

        public String getAgentMtime() {
            return agentMtime;
        }

        public void setAgentMtime(String agentMtime) {
            this.agentMtime = agentMtime;
        }

        public Integer getAgentStatus() {
            return agentStatus;
        }

        public void setAgentStatus(Integer agentStatus) {
            this.agentStatus = agentStatus;
        }

        public Integer getJobId() {
            return jobId;
        }

        public void setJobId(Integer jobId) {
            this.jobId = jobId;
        }

        public String getReCatename() {
            return reCatename;
        }

        public void setReCatename(String reCatename) {
            this.reCatename = reCatename;
        }

        public String getReTitle() {
            return reTitle;
        }

        public void setReTitle(String reTitle) {
            this.reTitle = reTitle;
        }

        public Integer getTagId() {
            return tagId;
        }

        public void setTagId(Integer tagId) {
            this.tagId = tagId;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEducationKeyword() {
            return educationKeyword;
        }

        public void setEducationKeyword(String educationKeyword) {
            this.educationKeyword = educationKeyword;
        }

        public Integer getJid() {
            return jid;
        }

        public void setJid(Integer jid) {
            this.jid = jid;
        }

        public Integer getJoinType() {
            return joinType;
        }

        public void setJoinType(Integer joinType) {
            this.joinType = joinType;
        }

        public String getMtime() {
            return mtime;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public String getPerkDetail() {
            return perkDetail;
        }

        public void setPerkDetail(String perkDetail) {
            this.perkDetail = perkDetail;
        }

        public String getPostKeyword() {
            return postKeyword;
        }

        public void setPostKeyword(String postKeyword) {
            this.postKeyword = postKeyword;
        }

        public Integer getSendMid() {
            return sendMid;
        }

        public void setSendMid(Integer sendMid) {
            this.sendMid = sendMid;
        }

        public String getSkillsKeyword() {
            return skillsKeyword;
        }

        public void setSkillsKeyword(String skillsKeyword) {
            this.skillsKeyword = skillsKeyword;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getWalfareKeyword() {
            return walfareKeyword;
        }

        public void setWalfareKeyword(String walfareKeyword) {
            this.walfareKeyword = walfareKeyword;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public void setWorkAddress(String workAddress) {
            this.workAddress = workAddress;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getWorkexpKeyword() {
            return workexpKeyword;
        }

        public void setWorkexpKeyword(String workexpKeyword) {
            this.workexpKeyword = workexpKeyword;
        }
    }
}
