/*
 * Request codes for startActivityForResult shared by the screens that open the city picker, the
 * post-type picker, the job filter, the resume editor and the bill editor. They stay below 16 bits
 * and apart from the literal codes (1-3, 7, 111, 222) the same screens use.
 */
package com.evlatix.wanglitiaoapp.config;

public class IntentRequestCode {
    public static final int CityType = 1001;
    public static final int SendPostType = 1002;
    public static final int JobFilter = 1003;
    public static final int AddResume = 1004;
    public static final int BillAddEdit = 1005;
}
