/*
 * Checks the server for a newer app version and offers to download it. checkUpdate reads the
 * installed versionName and asks canCheckUpdate whether checking is allowed. It then sends the
 * version, stores the returned version and download address in fields, and shows MyVersionDialog
 * wired to dialogcallback when an update is needed. Choosing update calls download with the stored
 * address, which starts VersionService. updata therefore relies on an earlier successful
 * checkUpdate response.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.VersionService;
import com.evlatix.wanglitiaoapp.view.AppUpdateLoadDialog;
import com.evlatix.wanglitiaoapp.view.MyVersionDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class getVistionUtil {
    /**
     * Built together with the object but only run on dialog events, by which time activity and
     * versoinPath have been set.
     */
    MyVersionDialog.Dialogcallback dialogcallback = new MyVersionDialog.Dialogcallback() {
        @Override
        public void updata() {
            // Stores an empty string through SaveUpdateialogIsShow before the download dialog and
            // service start.
            SaveAPPData.SaveUpdateialogIsShow(activity, "");
            //下载新版本
            final AppUpdateLoadDialog appUpdateLoadDialog = new AppUpdateLoadDialog(activity);
            appUpdateLoadDialog.show();
            download(versoinPath);
            Toast.makeText(activity, R.string.downloadMyApp, Toast.LENGTH_LONG).show();
        }

        @Override
        public void exit() {
            if (activity != null) {
                Toast.makeText(activity, R.string.updateExit, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void dialogdo(String str) {

        }
    };
    private Activity activity;
    private String versoinMessage;
    private String new_version;
    private String versoinPath;
    private static int REQUESTPERMISSION = 110;

    public getVistionUtil(Activity activity) {
        this.activity = activity;
    }

    public static boolean canCheckUpdate(Context mContext) {
        boolean ret = true;
        int platform = SaveAPPData.getPlatformVal(mContext);
        // Platform value 1 always allows checking; any other value uses the static
        // SaveAPPData.isSupperUpdate flag.
        if (platform == 1) {
            ret = true;
        } else {
            ret = SaveAPPData.isSupperUpdate;
        }
        return ret;
    }

    public void checkUpdate(final boolean isShow) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "未能获得版本号", Toast.LENGTH_LONG).show();
            return;
        }
        // isShow marks a user-started check: only then are the current version and the up-to-date
        // result shown as toasts.
        if (isShow) {
            Toast.makeText(activity, "当前版本号为:" + version, Toast.LENGTH_LONG).show();
        }
        if (canCheckUpdate(activity)) {
            Map<String, Object> params = new HashMap<>();
            params.put("version", version);
            String url = "https://app.example/" + "app/checkversion_user_async.wlt";
            HttpRequest.getRequetsNew(activity, url, params, new HttpRequestNew() {
                @Override
                public void onResponse(int code, String message, int total, JSONArray mydata, JSONObject mydataobj) {
                    if (code != AppConfig.SUCCESS) {
                        ToastManager.showShortToast(activity,message);
                        return;
                    }
                    // Only the first element of mydata is read; it supplies new_version,
                    // download_addr and need_update.
                    JSONObject myobj = mydata.optJSONObject(0);
                    new_version = myobj.optString("new_version");
                    versoinPath = myobj.optString("download_addr");
                    int needversoin = myobj.optInt("need_update");
                    // need_update 0 means up to date, 1 an optional update, and any other value a
                    // required one. For example, 2 gives the must-update message, and the value is
                    // also passed to the dialog.
                    if (needversoin == 0) {
                        versoinMessage = "已是最新版本";
                    } else if (needversoin == 1) {
                        versoinMessage = "有新版本，可以选择更新";
                    } else {
                        versoinMessage = "有新版本，需要更新后再使用";
                    }
                    if (needversoin != 0) {
                        MyVersionDialog dialog = new MyVersionDialog(activity, new_version, versoinMessage, needversoin);
                        dialog.setDialogCallback(dialogcallback);
                        dialog.show();
                    } else {
                        if (isShow) {
                            Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    //下载APK
    public void download(String url) {
        Intent updateIntent = new Intent(activity, VersionService.class);
        updateIntent.putExtra("url", url);
        // The download address reaches VersionService as the "url" extra.
        activity.startService(updateIntent);
    }
}
