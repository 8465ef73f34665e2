/*
 * Records the time the user accepted the first-install agreement. Until it is recorded (or after
 * it is removed because the user declined) the app counts as freshly installed.
 */
package com.evlatix.wanglitiaoapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallUtils {
    private static final String PREFS = "install";
    private static final String INSTALL_TIME = "install_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFirstInstall(Context context) {
        return !prefs(context).contains(INSTALL_TIME);
    }

    public static void setFirstInstalled(Context context) {
        prefs(context).edit().putLong(INSTALL_TIME, System.currentTimeMillis()).commit();
    }

    public static void removeInstallTime(Context context) {
        prefs(context).edit().remove(INSTALL_TIME).commit();
    }
}
