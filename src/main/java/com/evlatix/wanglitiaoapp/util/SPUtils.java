/*
 * Static wrapper over one SharedPreferences file named by Constant.SPKEY. Constructing an SPUtils
 * stores the shared instance in the static sp. Every static getter and setter dereferences sp, so
 * calling them before any construction throws NullPointerException.
 */
package com.evlatix.wanglitiaoapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlatix.wanglitiaoapp.config.Constant;

public class SPUtils {

    public static Context context;
    public static SharedPreferences sp;

    public SPUtils(Context context) {
        this.context = context;
        // Later constructions replace the static context but keep the first SharedPreferences
        // instance.
        if (sp == null) {
            sp = context.getSharedPreferences(Constant.SPKEY, Context.MODE_PRIVATE);
        }
    }

    /*
     * 获取String类型
     * */
    public static String getString(String key) {
        String varPre = sp.getString(key, "");
        // An empty or missing string comes back as Constant.BACKERROR in text form, never as "".
        if (!TextUtils.isEmpty(varPre)) {
            return varPre;
        }
        return Constant.BACKERROR + "";
    }

    /*
     * 获取int类型
     * */
    public static int getInt(String key) {
        int varInt = sp.getInt(key, 0);
        // A stored 0 cannot be told apart from a missing key: both return Constant.BACKERROR, and
        // the long getter below does the same for 0L.
        if (varInt != 0) {
            return varInt;
        }
        return Constant.BACKERROR;
    }

    /*
     * 获取Long类型
     * */
    public static Long getLong(String key) {
        Long varLong = sp.getLong(key, 0L);
        if (varLong != 0L) {
            return varLong;
        }
        return (long) Constant.BACKERROR;
    }

    /***
     * 存储字符串
     */
    public static void putString(String key, String value) {
        // commit() writes synchronously on the calling thread before returning.
        sp.edit().putString(key, value).commit();
    }

    /***
     * 存储int类型
     */
    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    /***
     * 存储long类型
     */
    public static void putLong(String key, Long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 清空数据
     */
    public static void clearSpSpace() {
        sp.edit().clear().commit();
    }
}
