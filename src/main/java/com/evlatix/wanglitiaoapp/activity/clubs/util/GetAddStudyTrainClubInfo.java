/*
 * Reply of the club list and club join requests, filled by Gson: status code, message and one
 * DataDTO per club.
 */
package com.evlatix.wanglitiaoapp.activity.clubs.util;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddStudyTrainClubInfo {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DataDTO> data;

    /**
     * Null when the reply has no code key, so comparing it to an int literal unboxes it and
     * throws; check for null or use equals.
     */
    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null, not an empty list, when the reply has no data key; an empty JSON array gives an empty
     * list.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One club. clubId and members are Integers, so a missing key gives null instead of 0.
     */
    public static class DataDTO {
        @SerializedName("club_id")
        private Integer clubId;
        @SerializedName("club_name")
        private String clubName;
        @SerializedName("members")
        private Integer members;

        public Integer getClubId() {
            return clubId;
        }

        public String getClubName() {
            return clubName;
        }

        public Integer getMembers() {
            return members;
        }
    }
}
