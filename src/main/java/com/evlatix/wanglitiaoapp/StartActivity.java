/*
 * Runs the launch screen. On the first resume it clears the update-dialog flag, fires an update
 * check without waiting for it, starts loading status data, and then either shows the first-install
 * agreement dialog or starts the step chain. The steps run one after another, each posted 300 ms
 * later on the main thread. Step one loads the server configuration, step two asks the server for
 * the user's identity type, and step three loads that type's data and then opens the user or
 * enterprise main screen and finishes. On non-first launches a 15 s timeout is also armed; if
 * M.mid is still 0 when it fires, or when the identity request fails, a network-failure dialog
 * appears. The timeout is cancelled before leaving for the login or main screen.
 */
package com.evlatix.wanglitiaoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlatix.wanglitiaoapp.cache.GetArrayCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNewError;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.GetAppVersionUtil;
import com.evlatix.wanglitiaoapp.util.InstallUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.AgreementDialog;
import com.evlatix.wanglitiaoapp.view.ShowNetBadDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = StartActivity.class.getName();
    private long firstClick;
    private TextView tv_tips;
    private GetAppVersionUtil getAppVersionUtil;

    /**
     * Created while the Activity is built on the main thread, so the timeout runnable runs on the
     * UI thread and can show a dialog.
     */
    private Handler timeoutHanler = new Handler();
    private boolean launchStarted = false;
    /**
     * Posted 15000 ms after a non-first launch. It is removed on the identity -2 path and before
     * opening a main screen, so it does not fire after this screen has moved on.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkLoadStatus();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status and navigation bars and hides navigation; with
        // both bars transparent, the splash fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.fragment_my01);
        tv_tips = findViewById(R.id.tv_tips);
        if (!isNetworkAvailable(this)) {
            ToastManager.showShortToast(this, "网络不可用，请确保网络畅通再打开应用");
        }
    }

    /**
     * The launch sequence starts on the first resume only, not again on later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!launchStarted) {
            launchStarted = true;
            goCheckIntoMain();
        }
    }

    /**
     * The order is: reset the update-dialog flag to an empty string, send the asynchronous update
     * check, load status data, then decide how to start. Only the last call drives navigation; the
     * first three do not block it.
     */
    public void goCheckIntoMain() {
        SaveAPPData.SaveUpdateialogIsShow(this, "");
        getSupperAutoUpdate();

        //加载状态数据
        M.loadStatusDataList();

        //app启动判断
        openAppActivity();
    }

    /**
     * Reads the default display's metrics in pixels; static, so it works with any Context.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Reports the package name, platform, stored version code and name, and device model, board,
     * manufacturer and product. A success response copies flags into SaveAPPData's static fields.
     * A key missing from the response leaves the old value, and a non-success type changes
     * nothing.
     */
    private void getSupperAutoUpdate() {
        String packageName = this.getPackageName();
        int versionCode = SaveAPPData.getVersionCode(this);
        String versionName = SaveAPPData.getVersionName(this);

        Map<String, Object> params = new HashMap<>();
        params.put("app_pkgname", packageName);

        params.put("platform", SaveAPPData.getPlatformVal(this));
        params.put("versionCode", versionCode);
        params.put("versionName", versionName);
        params.put("model", Build.MODEL);        // 手机型号
        params.put("board", Build.BOARD);        // 主板

        params.put("manufacturer", Build.MANUFACTURER);// 硬件制造商
        params.put("product", Build.PRODUCT);// 产品名称

        String url = "https://app.recruit.example/app/checkplatupdate_async.wlt";
        HttpRequest.getRequetsNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int type, String action, int code, JSONArray array, JSONObject obj) {
                if (type == AppConfig.SUCCESS) {
                    if (obj.has("openUpdate")) {
                        // openUpdate 1 gives true and any other number gives false; optInt yields
                        // 0 for a non-numeric value, so that case is false too.
                        SaveAPPData.isSupperUpdate = obj.optInt("openUpdate") == 1 ? true : false;
                    }
                    if (obj.has("pushMessage")) {
                        String pushMessage = obj.optString("pushMessage");
                        SaveAPPData.pushMessage = pushMessage;
                    }
                    if (obj.has("pushMessage2")) {
                        String pushMessage2 = obj.optString("pushMessage2");
                        SaveAPPData.pushMessage2 = pushMessage2;
                    }
                }

            }

        });

    }

    /**
     * InstallUtils.isFirstInstall picks the path. On a first install, the agreement dialog's ok
     * records the install time and then starts step one after 300 ms, while exit removes the
     * install time and closes the app. This method is also re-entered from the network-failure
     * dialog's confirm button as a retry.
     */
    public void openAppActivity() {
        boolean isFirstInstall = InstallUtils.isFirstInstall(this);
        if (isFirstInstall) {//是否第一次安装标志位
            AgreementDialog agreementDialog = new AgreementDialog(StartActivity.this);
            agreementDialog.setDialogCallback(new AgreementDialog.Dialogcallback() {
                @Override
                public void ok(String command) {
                    //保存首次打开时间
                    InstallUtils.setFirstInstalled(StartActivity.this);
                    //开始执行
                    DoNextStep(300, 0, (number) -> {
                        startStep1();
                    });
                }

                @Override
                public void exit() {
                    //移除打开时间
                    InstallUtils.removeInstallTime(StartActivity.this);
                    //退出app
                    StartActivity.this.finish();
                }
            });
            agreementDialog.show();
        } else {
            //开始执行
            DoNextStep(300, 0, (number) -> {
                startStep1();
            });
            //开始超时检测 15s
            timeoutHanler.postDelayed(timeoutRunnable, 15000);
        }
    }

    /**
     * Posts delayCallback.apply(number) after `times` ms on a new Handler for the calling thread's
     * looper; number passes through unchanged. For example, DoNextStep(300, 2, cb) calls
     * cb.apply(2) 300 ms later, which is how step two hands the identity type to step three.
     */
    public void DoNextStep(int times, int number, DelayCallback delayCallback) {
        Handler handler = new Handler();
        handler.postDelayed(() -> delayCallback.apply(number), times);
    }

    /**
     * 检测手机返回键和主屏幕键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断用户是否点了返回键或主屏幕键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Consuming back here keeps the splash from being left midway through loading.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs when the timeout fires and shows the network-failure dialog only if M.mid is still 0;
     * any other M.mid value leaves the chain to finish by itself.
     */
    private void checkLoadStatus() {
        if (M.mid == 0) {
            showNetBadDialog();
        }

    }

    /**
     * The network-failure dialog: confirm retries the start through openAppActivity and dismiss
     * closes the screen.
     */
    private void showNetBadDialog() {
        ShowNetBadDialog showNetBadDialog = new ShowNetBadDialog(this);
        showNetBadDialog.setOnClickListener(new ShowNetBadDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                openAppActivity();
            }

            @Override
            public void dismiss() {
                StartActivity.this.finish();
            }
        });
        showNetBadDialog.show();
    }

    /**
     * 第一步执行
     * 加载平台信息
     */
    private void startStep1() {
        // Only the success callback advances, moving to step two after 300 ms.
        tv_tips.setText("加载配置中...");
        M.loadServerConfData(this, new GetArrayCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                DoNextStep(300, 0, (number) -> {
                    startStep2();
                });
            }
        });
    }

    /**
     * 第二步执行
     * 获取用户身份信息
     */
    public void startStep2() {
        // Posts with no parameters. On success the first array element's "type" is the identity
        // carried into step three.
        tv_tips.setText("判别身份中...");
        String url = "https://app.recruit.example/app/identitywhere_async.wlt";
        Map<String, Object> params = new HashMap<>();
        HttpRequest.postRequestNewErrorAll(this, url, params, new HttpRequestNewError() {
            @Override
            public void onResponse(int type, String action, int code, JSONArray array, JSONObject obj) {
                if (type == AppConfig.SUCCESS) {
                    //请求成功的时候
                    JSONObject jsonObject = array.optJSONObject(0);
                    // optInt returns 0 when "type" is missing, so step three gets 0 and later
                    // opens EnterpriseMainActivity.
                    final int identity = jsonObject.optInt("type");
                    DoNextStep(300, identity, (number2) -> {
                        startStep3(number2);
                    });
                } else if (type == -2) {
                    if (timeoutHanler != null) {
                        timeoutHanler.removeCallbacks(timeoutRunnable);
                    }
                    //重新登录
                    Intent intent = new Intent(StartActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                }
            }

            @Override
            public void onError(String error) {
                timeoutHanler.removeCallbacks(timeoutRunnable);
                showNetBadDialog();
            }
        });

    }

    /**
     * Loads user data for the given identity. On success, after 300 ms, it cancels the timeout and
     * opens UserMainActivity only when type is 2; any other value, such as 1 or 0, opens
     * EnterpriseMainActivity. Finishing removes the splash from the back stack.
     */
    private void startStep3(final int type) {
        tv_tips.setText("加载用户数据中...");
        M.loadServerUserData(this, type, new GetArrayCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                DoNextStep(300, type, (number) -> {
                    timeoutHanler.removeCallbacks(timeoutRunnable);
                    Intent intent = new Intent(StartActivity.this, type == 2 ? UserMainActivity.class : EnterpriseMainActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                });
            }
        });
    }

    /**
     * True only when a ConnectivityManager exists and the active network reports connected; no
     * active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Receives the number given to DoNextStep after its delay; step two uses it to pass the
     * identity type.
     */
    public interface DelayCallback {
        void apply(int number);
    }
}
