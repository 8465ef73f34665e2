/*
 * Opens the year-month or year-month-day picker (TimePickerDialog) over an activity, reporting the
 * picked time to the listener, optionally starting at a stored "yyyy-MM" value; and turns two
 * "yyyy-MM" values into a duration text.
 */
package com.evlatix.wanglitiaoapp.util;

import androidx.fragment.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    public static void showYearMonth(String title, FragmentActivity activity, OnDateSetListener listener) {
        show(title, activity, listener, Type.YEAR_MONTH, 0L);
    }

    /** Starts at date ("yyyy-MM"), or at today when date does not parse. */
    public static void showYearMonth(String title, FragmentActivity activity, OnDateSetListener listener, String date) {
        showYearMonth(title, activity, listener, date, 0L);
    }

    /** Starts at date ("yyyy-MM"), or at millseconds when date does not parse (0 is today). */
    public static void showYearMonth(String title, FragmentActivity activity, OnDateSetListener listener, String date, long millseconds) {
        show(title, activity, listener, Type.YEAR_MONTH, parseYearMonth(date, millseconds));
    }

    public static void showYearMonthDay(String title, FragmentActivity activity, OnDateSetListener listener) {
        show(title, activity, listener, Type.YEAR_MONTH_DAY, 0L);
    }

    private static void show(String title, FragmentActivity activity, OnDateSetListener listener, Type type, long current) {
        new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setTitleStringId(title)
                .setType(type)
                .setCurrentMillseconds(current)
                .build()
                .show(activity.getSupportFragmentManager(), title);
    }

    private static long parseYearMonth(String date, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return def;
        }
    }

    /** "2019-03" to "2021-05" gives "2年2个月"; "" when either value does not parse. */
    public static String getDateDays(String start, String end) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            c1.setTime(sdf.parse(start));
            c2.setTime(sdf.parse(end));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        int months = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        if (months < 12) {
            return months + "个月";
        }
        return months / 12 + "年" + (months % 12 > 0 ? months % 12 + "个月" : "");
    }
}
