/*
 * Keeps the signed-in user's session (sess token, mid, phone, account type, has_company) in the
 * USERID_TOKEN preferences, the remembered permission answers in AUTHOR_REMINDER, and the flag of
 * the update dialog; it also holds the names of the preference files and keys other classes read
 * directly, and the flags copied from the server's update check.
 */
package com.evlatix.wanglitiaoapp.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.evlatix.wanglitiaoapp.BuildConfig;

public class SaveAPPData {
    public static final String CUSTOMER_SERVICE_PHONE = "0000-0000000";

    // 服务器更新检查返回的标志
    public static boolean isSupperUpdate = false;
    public static String pushMessage = "";
    public static String pushMessage2 = "";

    // 登录信息
    public static final String USERID_TOKEN = "userid_token";
    public static final String TOKEN = "token";
    public static final String PHONE = "phone";
    private static final String USERID = "userid";
    private static final String ACCOUNT_TYPE = "account_type";
    private static final String HAS_COMPANY = "has_company";

    // 权限提醒记录
    public static final String AUTHOR_REMINDER = "author_reminder";
    public static final String AUTHOR_STORE_MANAGER = "author_store_manager";
    public static final String AUTHOR_CAMERA = "author_camera";
    public static final String AUTHOR_CALLPHONE = "author_callphone";

    // 临时保存的职位、服务器配置
    public static final String TMP_JOB = "tmp_job";
    public static final String TMP_JOB_TITLE = "tmp_job_title";
    public static final String TMP_JOB_CONTENT = "tmp_job_content";
    public static final String TMP_SERVER = "tmp_server";
    public static final String TMP_SERVER_CONF = "tmp_server_conf";

    // 更新弹框是否显示
    public static final String UPDATE_APP_IS_SHOW = "update_app_is_show";
    public static final String DIALOG_APP_IS_SHOW = "dialog_app_is_show";

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(USERID_TOKEN, Context.MODE_PRIVATE);
    }

    public static void SaveUserID(Context context, String phone, int mid, String sess, int account_type) {
        user(context).edit().putString(PHONE, phone).commit();
        SaveUserID(context, mid, sess, account_type);
    }

    /** Replaces the session of the current user, the phone stays as it was. */
    public static void SaveUserID(Context context, int mid, String sess, int account_type) {
        user(context).edit().putInt(USERID, mid).putString(TOKEN, sess).putInt(ACCOUNT_TYPE, account_type).commit();
    }

    public static void SaveHasCompany(Context context, int has_company) {
        user(context).edit().putInt(HAS_COMPANY, has_company).commit();
    }

    public static String getMyToken(Context context) {
        return user(context).getString(TOKEN, "");
    }

    public static int getMyId(Context context) {
        return user(context).getInt(USERID, 0);
    }

    public static String getMyPhone(Context context) {
        return user(context).getString(PHONE, "");
    }

    public static int getMyAccountType(Context context) {
        return user(context).getInt(ACCOUNT_TYPE, 0);
    }

    /**
     * Distribution platform of this build: 1 is the app's own channel, which may always update
     * itself; store channels (such as the build_yingyongbao flavour) are 2 and update only when the
     * server opens it.
     */
    public static int getPlatformVal(Context context) {
        return "build_yingyongbao".equals(BuildConfig.FLAVOR) ? 2 : 1;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void SaveUpdateialogIsShow(Context context, String isShow) {
        context.getSharedPreferences(UPDATE_APP_IS_SHOW, Context.MODE_PRIVATE).edit().putString(DIALOG_APP_IS_SHOW, isShow).commit();
    }

    // 权限结果：授权保存"true"，拒绝保存"false"；un开头的方法清除记录，下次按首次申请处理
    private static void saveAuthor(Context context, String key, boolean iSgrant) {
        context.getSharedPreferences(AUTHOR_REMINDER, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(iSgrant)).commit();
    }

    private static void removeAuthor(Context context, String key) {
        context.getSharedPreferences(AUTHOR_REMINDER, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void authorStoreMgr(Context context, boolean iSgrant) {
        saveAuthor(context, AUTHOR_STORE_MANAGER, iSgrant);
    }

    public static void authorTakePhotos(Context context, boolean iSgrant) {
        saveAuthor(context, AUTHOR_CAMERA, iSgrant);
    }

    public static void authorCallphone(Context context, boolean iSgrant) {
        saveAuthor(context, AUTHOR_CALLPHONE, iSgrant);
    }

    public static void unAuthorStoreMgr(Context context) {
        removeAuthor(context, AUTHOR_STORE_MANAGER);
    }

    public static void unAuthorGrantCamera(Context context) {
        removeAuthor(context, AUTHOR_CAMERA);
    }

    public static void unAuthorCallphone(Context context) {
        removeAuthor(context, AUTHOR_CALLPHONE);
    }
}
