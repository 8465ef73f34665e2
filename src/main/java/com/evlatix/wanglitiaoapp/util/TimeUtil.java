/*
 * Formats a unix timestamp in seconds, given as text, as local date and time.
 */
package com.evlatix.wanglitiaoapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /** "1700000000" gives "2023-11-14 22:13:20" (in UTC+0); text that is not a number throws. */
    public static String timeStamp(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }
}
