/*
 * Returns the current Unix time in whole seconds as text; integer division truncates, e.g. 1234567
 * ms gives "1234".
 */
package com.evlatix.wanglitiaoapp.util;

public class TimeStampUtil {

    public String getTimeStamp(){
        long time = System.currentTimeMillis();//获取系统时间的毫秒时间戳
        return String.valueOf(time/1000);
    }
}
