/*
 * Drives the app's runtime permission flow for all-files storage access, for the camera with
 * storage, and for phone calls. Each public check method reads a remembered outcome from the
 * AUTHOR_REMINDER preferences and returns true when it treats access as settled. Otherwise it
 * shows an AuthorisationDialog explaining why the access is needed, and agreeing opens the system
 * request or settings screen tagged with one of the request codes below. The host Activity must
 * forward its onRequestPermissionsResult and onActivityResult calls here, where the request code
 * decides which outcome the setAuthGrant methods record and which PermCallback method runs. Checks
 * return false while a prompt is pending, so callers learn the final answer only through those
 * forwarded results.
 */
package com.evlatix.wanglitiaoapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.view.AuthorisationDialog;

public class AuthorizationUtil {
    //请求码
    public static final int STOREMGR_PERM_REQUEST_CODE = 1024;  //文件管理权限
    /**
     * These codes tag each request so the forwarded results can be routed in the switch statements
     * below; a code not listed here falls through every switch and records nothing.
     */
    public static final int CAMERA_PERM_REQUEST_CODE = 1025;
    public static final int CALLPHONE_PERM_REQUEST_CODE = 1026;

    private static int REQUEST_CODE_CHOOSE = 225;

    /*文件管理权限*/
    public static boolean checkStoreManager(Activity activity) {
        // Returns false before touching preferences when getVistionUtil.canCheckUpdate says no, so
        // no dialog is shown in that case.
        if(!getVistionUtil.canCheckUpdate(activity)){
            return false;
        }
        // The value stored under AUTHOR_STORE_MANAGER picks the path: null means not handled yet,
        // and any non-null value is returned as true without asking the system again.
        SharedPreferences isRemindPrefs = activity.getSharedPreferences(SaveAPPData.AUTHOR_REMINDER, activity.MODE_PRIVATE);
        String remind = isRemindPrefs.getString(SaveAPPData.AUTHOR_STORE_MANAGER, null);
        //1 首次拉起：首先判断是否提醒过,如果没有弹框提醒
        if (remind == null) {
            //2 获取对应权限：仅Android 11及以上需要跳转到文件管理授权页面，低版本直接返回false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //3 已拥有该权限不再重复申请
                if (Environment.isExternalStorageManager()) {
                    // Access that is already granted, for example by the user in Settings, is
                    // recorded so that later calls take the non-null branch and skip the dialog.
                    setAuthGrantStore(activity, true);
                    return true;
                } else {
                    // Resets the stored state before prompting; the dialog does not block, so this
                    // method returns false right away and the outcome arrives later through
                    // onActivityResult with STOREMGR_PERM_REQUEST_CODE.
                    SaveAPPData.unAuthorStoreMgr(activity);
                    //4 自定义提醒框：弹框感谢用户支持，并提示申请该权限理由
                    AuthorisationDialog authorisationDialog = new AuthorisationDialog(activity, "文件管理权限");
                    authorisationDialog.setContent("当您需要更新版本时，我们会向您请求文件管理权限，以便向您更新最新的版本；如您拒绝授权提供文件管理权限权限，将无法使用相应功能，但不影响您正常使用本应用的其他功能。。");
                    authorisationDialog.show();
                    authorisationDialog.setOnClickListener(new AuthorisationDialog.OnClickListener() {
                        @Override
                        public void onAgree() {
                            goAuthorStoreMgr(activity);
                        }
                        @Override
                        public void onReject() {
                            ToastManager.showShortToast(activity.getApplicationContext(), "获取权限失败，可能部分功能无法正常使用，请手动开启");
                        }
                    });
                    return false;
                }
            }
        } else {
            return true;
        }
        // Reached below Android 11 with nothing stored, where the all-files settings page does not
        // exist, so false is returned without any prompt.
        return false;
    }
    /**
     * Opens the system all-files access page for this package only; the Activity's
     * onActivityResult must pass the result on to onActivityResult here.
     */
    private static void goAuthorStoreMgr(Activity activity){
        //8 跳转到系统存储管理授权页面
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, STOREMGR_PERM_REQUEST_CODE);
    }
    /**
     * 摄像头权限
     *
     * @param activity
     */
    public static boolean checkCamera(Activity activity) {
        SharedPreferences isRemindPrefs = activity.getSharedPreferences(SaveAPPData.AUTHOR_REMINDER, activity.MODE_PRIVATE);
        // The AUTHOR_CAMERA value marks a refusal with text containing "false", optionally
        // followed by "|" and a deadline in epoch seconds; for example "false|500" read at 600
        // seconds counts as expired and is then handled like a first request.
        String remind = isRemindPrefs.getString(SaveAPPData.AUTHOR_CAMERA, null);
        //1 首次拉起：首先判断是否提醒过,如果没有弹框提醒
        if (remind != null) {
            if (remind.contains("false")) {
                // days holds the position of the separator, not a count of days; -1 or 0 means no
                // deadline, so the refusal never expires and the user is always sent to Settings.
                int days = remind.indexOf("|");
                boolean expired = false;
                if (days > 0) {//带有拒绝截止时间
                    int time = Integer.parseInt(remind.substring(days + 1));
                    if (System.currentTimeMillis() / 1000 > time) {
                        // Clearing the stored refusal on expiry lets the method fall through to
                        // the live permission check and the dialog.
                        SaveAPPData.unAuthorGrantCamera(activity);
                        expired = true;
                    }
                }
                if (!expired) {
                    ToastManager.showShortToast(activity.getApplicationContext(), "由于之前拒绝获取该权限，现需要请手动开启");

                    // The Handler is bound to the main looper so the settings screen starts on the
                    // UI thread after the worker thread's 2.5 second wait, which leaves time for
                    // the toast to be read.
                    Handler handler = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {
                        public void run() {
                            //延迟2.5秒后跳转到应用设置页
                            try {
                                Thread.sleep(2500);
                            } catch (InterruptedException e) {
                                // An interrupt ends the worker thread with an unchecked exception,
                                // and the settings page is then never opened.
                                throw new RuntimeException(e);
                            }
                            handler.post(new Runnable() {//在主線程顯示

                                @Override
                                public void run() {

                                    Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri =Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);

                                }
                            });

                        }
                    }).start();
                    // Returns false at once; the settings jump happens later with startActivity,
                    // so its outcome is never reported back through this class.
                    return false;
                }
                //拒绝已超期，按首次拉起处理
                remind = null;
            }
        }
        if (remind == null) {//首次拉起
            // Any one of the two storage permissions or the camera permission missing counts as
            // not granted, so a device that holds the camera permission but lacks storage access
            // still sees the dialog.
            boolean noCamaer = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            if (noCamaer) {
                // Resets the stored state so that a rejection in the dialog or a forwarded result
                // writes a fresh value.
                SaveAPPData.unAuthorGrantCamera(activity);
                //4 自定义提醒框：弹框感谢用户支持，并提示申请该权限理由:读取照片或拍照权限
                AuthorisationDialog authorisationDialog = new AuthorisationDialog(activity, "读取照片或拍照权限");
                authorisationDialog.setContent("当您修改个人资料头像信息、或者需要上传图片或视频时，我们会向您请求相册或相机权限。在部分机型上，相册读取权限表现为“读取存储卡中的内容”。 如您拒绝授权提供相册或相机权限，将无法使用相应功能，但不影响您正常使用本应用的其他功能。");
                authorisationDialog.show();
                authorisationDialog.setOnClickListener(new AuthorisationDialog.OnClickListener() {
                    @Override
                    public void onAgree() {
                        goAuthorCamera(activity);
                    }

                    @Override
                    public void onReject() {
                        setAuthGrantCamera(activity, false);
                        ToastManager.showShortToast(activity.getApplicationContext(), "获取权限失败，可能部分功能无法正常使用，请手动开启");
                    }
                });
            } else {
                // All three permissions are held without prompting, so the grant is recorded and
                // true is returned.
                setAuthGrantCamera(activity, true);
                return true;
            }
            return false;
        } else {
            // Reached only when a stored value exists and contains no "false"; the live permission
            // state is not read on this path.
            return true;
        }
    }

    private static void goAuthorCamera(Activity activity) {
        // MANAGE_EXTERNAL_STORAGE is part of this request, but onRequestPermissionsResult skips it
        // when counting, because Android grants it only through the settings page and the dialog
        // result would otherwise always count as denied.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CAMERA_PERM_REQUEST_CODE);
    }

    /**
     * 打拨电话权限
     *
     * @param activity
     */
    public static boolean checkCallphone(Activity activity) {
        // Uses the same refusal format and expiry rules as checkCamera, but under the
        // AUTHOR_CALLPHONE key.
        SharedPreferences isRemindPrefs = activity.getSharedPreferences(SaveAPPData.AUTHOR_REMINDER, activity.MODE_PRIVATE);
        String remind = isRemindPrefs.getString(SaveAPPData.AUTHOR_CALLPHONE, null);
        //1 首次拉起：首先判断是否提醒过,如果没有弹框提醒
        if (remind != null) {
            if (remind.contains("false")) {
                int days = remind.indexOf("|");
                boolean expired = false;
                if (days > 0) {//带有拒绝截止时间
                    int time = Integer.parseInt(remind.substring(days + 1));
                    if (System.currentTimeMillis() / 1000 > time) {
                        SaveAPPData.unAuthorCallphone(activity);
                        expired = true;
                    }
                }
                if (!expired) {
                    ToastManager.showShortToast(activity.getApplicationContext(), "由于之前拒绝获取该权限，现需要请手动开启");

                    Handler handler = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {
                        public void run() {
                            //延迟2.5秒后跳转到应用设置页
                            try {
                                Thread.sleep(2500);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            handler.post(new Runnable() {//在主線程顯示

                                @Override
                                public void run() {

                                    Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri =Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);

                                }
                            });

                        }
                    }).start();
                    return false;
                }
                //拒绝已超期，按首次拉起处理
                remind = null;
            }
        }
        // Unlike checkCamera, the live CALL_PHONE state is read on every call, so a stored grant
        // that the user later revoked in Settings leads back to the dialog instead of returning
        // true.
        boolean callPhone = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (remind == null || !callPhone) {//首次拉起或尚未授权
            if (callPhone) {
                setAuthGrantCallphone(activity, true);
                return true;
            } else {
                SaveAPPData.unAuthorCallphone(activity);
                //4 自定义提醒框：弹框感谢用户支持，并提示申请该权限理由:拨打电话权限
                AuthorisationDialog authorisationDialog = new AuthorisationDialog(activity, "索取拨打电话");
                authorisationDialog.setContent("为了便于你使用电话联系好友或客服，我们需要获取你的拨号权限，以便你能够拨打电话，如你拒绝使用此功能，本应用将不能拨出电话，但不会影响你使用其他功能。");
                authorisationDialog.show();
                authorisationDialog.setOnClickListener(new AuthorisationDialog.OnClickListener() {
                    @Override
                    public void onAgree() {
                        goAuthorCallphone(activity);
                    }

                    @Override
                    public void onReject() {
                        setAuthGrantCallphone(activity, false);
                        ToastManager.showShortToast(activity.getApplicationContext(), "获取权限失败，可能部分功能无法正常使用，请手动开启");
                    }
                });
                // The outcome arrives later through onRequestPermissionsResult with
                // CALLPHONE_PERM_REQUEST_CODE.
                return false;
            }
        } else {
            // Reached only with a stored non-refusal value and the permission actually held.
            return true;
        }
    }

    private static void goAuthorCallphone(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALLPHONE_PERM_REQUEST_CODE);
    }

    /*汇总提示处理*/
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermCallback callback) {
        // Android delivers an empty permissions array when the request dialog is interrupted, so
        // that case is treated as a refusal.
        if (permissions.length == 0) {//拒绝
            doAuthorGrantFailed(activity, requestCode, true);
        } else {
            //判断所有需要申请的权限是否都已通过
            boolean condition = false;
            int grantedCount = 0;
            // Stops at the first denied entry other than MANAGE_EXTERNAL_STORAGE; the denial path
            // only records the refusal and shows a toast, so callback.failed() is not called in
            // that case.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    continue;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    condition = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    doAuthorGrantFailed(activity, requestCode, condition);
                    return;
                }
                grantedCount++;
            }
            //除文件管理权限外没有任何权限通过时视为失败
            if (grantedCount == 0) {
                // For example, a camera request returns four entries; if the three entries other
                // than the storage-manager one are granted, grantedCount is 3 and the success path
                // runs, while an empty grantResults leaves it at 0 and calls the failure path that
                // notifies the callback.
                doAuthorGrantFailed(activity, requestCode, callback);
            } else {
                doAuthorGrantSuccess(activity, requestCode, callback);
            }
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, PermCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            doAuthorGrantSuccess(activity, requestCode, callback);
        } else {
            doAuthorGrantFailed(activity, requestCode, true);
        }
    }

    /*权限允许后的操作*/
    private static void doAuthorGrantSuccess(Activity activity, int requestCode, PermCallback callback) {
        // Records the grant for the permission behind the request code and then calls success() if
        // a callback was given; an unknown code does nothing, not even the callback.
        switch (requestCode) {
            case STOREMGR_PERM_REQUEST_CODE:
                setAuthGrantStore(activity, true);
                if (callback != null) {
                    callback.success();
                }
                break;
            case CAMERA_PERM_REQUEST_CODE:
                setAuthGrantCamera(activity, true);
                if (callback != null) {
                    callback.success();
                }
                break;
            case CALLPHONE_PERM_REQUEST_CODE:
                setAuthGrantCallphone(activity, true);
                if (callback != null) {
                    callback.success();
                }
                break;
        }
    }

    /**
     * This overload notifies the callback and shows no toast, while the boolean overload below
     * shows a toast and notifies no callback.
     */
    private static void doAuthorGrantFailed(Activity activity, int requestCode, PermCallback callback) {
        switch (requestCode) {
            case STOREMGR_PERM_REQUEST_CODE:
                setAuthGrantStore(activity, false);
                if (callback != null) {
                    callback.failed();
                }
                break;
            case CAMERA_PERM_REQUEST_CODE:
                setAuthGrantCamera(activity, false);
                if (callback != null) {
                    callback.failed();
                }
                break;
            case CALLPHONE_PERM_REQUEST_CODE:
                setAuthGrantCallphone(activity, false);
                if (callback != null) {
                    callback.failed();
                }
                break;
        }
    }

    /*权限拒绝后的处理*/
    private static void doAuthorGrantFailed(Activity activity, int requestCode, boolean condition) {
        // Each known code records a refusal and shows a short toast that names the permission.
        switch (requestCode) {
            case STOREMGR_PERM_REQUEST_CODE:
                setAuthGrantStore(activity, false);
                Toast.makeText(activity.getApplicationContext(), "文件管理权限失败，可能部分功能无法正常使用，请手动开启", Toast.LENGTH_SHORT).show();
                break;
            case CAMERA_PERM_REQUEST_CODE:
                setAuthGrantCamera(activity, false);
                Toast.makeText(activity.getApplicationContext(), "拍照权限失败，可能部分功能无法正常使用，请手动开启", Toast.LENGTH_SHORT).show();
                break;
            case CALLPHONE_PERM_REQUEST_CODE:
                setAuthGrantCallphone(activity, false);
                Toast.makeText(activity.getApplicationContext(), "拔打电话权限失败，可能部分功能无法正常使用，请手动开启", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Implemented by the code that forwards results; success() or failed() runs at most once per
     * forwarded result, and only on the paths that are given a callback.
     */
    public interface PermCallback {
        public void success();

        public void failed();
    }


    //文件管理权限
    public static void setAuthGrantStore(Activity activity, boolean iSgrant) {
        SaveAPPData.authorStoreMgr(activity, iSgrant);
    }


    /**
     * Called with true after a grant and false after a refusal, both from the dialog's reject
     * handler and from the forwarded results.
     */
    public static void setAuthGrantCamera(Activity activity, boolean iSgrant) {
        SaveAPPData.authorTakePhotos(activity, iSgrant);
    }

    public static void setAuthGrantCallphone(Activity activity, boolean iSgrant) {
        SaveAPPData.authorCallphone(activity, iSgrant);
    }

}
