/*
 * Settings screen where each row opens another screen, the exit button logs out and the version
 * row checks for updates. setData shows the version name and a line of identifiers. An update
 * check needs canCheckUpdate to pass and then AuthorizationUtil.checkStoreManager; only when both
 * return true does it run at once. Otherwise the outcome comes back through
 * onRequestPermissionsResult or onActivityResult. Both hand off to AuthorizationUtil and, when it
 * reports success, start the same check. Logout clears cached user data and drops the chat
 * connection before the login screen opens.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.AccountAndSecurityActivity;
import com.evlatix.wanglitiaoapp.activity.AccountDestroy1Activity;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacySafeActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.community.GroupInputInviteCodeActivity;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.getVistionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupUserActivity extends BaseActivity{
    private ImageView iv_hide;

    private LinearLayout llt_account_and_security;  // 账号与安全

    private LinearLayout llt_privacy_safe; // 隐私安全

    private LinearLayout llt_privacy_policy; // 隐私政策

    private LinearLayout llt_user_proto; // 用户协议


    private TextView tv_exit_app; // 退出登录

    /**
     * Shows only the version name; the clickable area for update checks is llt_tv_version_info.
     */
    private TextView tv_version_info;

	private LinearLayout llt_tv_version_info;
    
    private LinearLayout llt_account_destroy; // 注销账号

    /**
     * Holds the colon-joined identifier line built in setData.
     */
    private TextView tv_version_other_info;
    
    private LinearLayout llt_community; // 社群
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int setLayout() {
		return R.layout.activity_setup_user;
	}

	@Override
	protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        // 退出注销
        tv_exit_app=findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);

        // 版本号
        tv_version_info=findViewById(R.id.tv_version_info);

        llt_tv_version_info=findViewById(R.id.llt_tv_version_info);
        llt_tv_version_info.setOnClickListener(this);

        // 账号与安全
        llt_account_and_security =findViewById(R.id.llt_account_and_security);
        llt_account_and_security.setOnClickListener(this);

        // 社群
        llt_community=findViewById(R.id.llt_community);
        llt_community.setOnClickListener(this);

        // 隐私政策
        llt_privacy_policy=findViewById(R.id.llt_privacy_policy);
        llt_privacy_policy.setOnClickListener(this);

        // 用户协议
        llt_user_proto=findViewById(R.id.llt_user_proto);
        llt_user_proto.setOnClickListener(this);

        // 注销账号
        llt_account_destroy=findViewById(R.id.llt_account_destroy);
        llt_account_destroy.setOnClickListener(this);

        tv_version_other_info=findViewById(R.id.tv_version_other_info);

        // 隐私安全
        llt_privacy_safe = findViewById(R.id.llt_privacy_safe);
        llt_privacy_safe.setOnClickListener(this);
    }

	/**
	 * Reads all values through SaveAPPData with this activity as context; the views used here must
	 * already have been found in setView.
	 */
	@Override
	protected void setData() {
	    String versionName=SaveAPPData.getVersionName(SetupUserActivity.this);

	    tv_version_info.setText(versionName);

	    int userId=SaveAPPData.getMyId(SetupUserActivity.this);

	    int versionCode=SaveAPPData.getVersionCode(SetupUserActivity.this);

	    int platformVal=SaveAPPData.getPlatformVal(SetupUserActivity.this);


        String model = android.os.Build.PRODUCT;
	    // With userId 12, platformVal 1, versionCode 30 and a product name "abc", this shows
	    // "12:1:30:abc". Build.PRODUCT is the device's product name.
	    tv_version_other_info.setText(userId+":"+platformVal+":"+versionCode+":"+model);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_privacy_policy: // 隐私协议
                startActivity(new Intent(SetupUserActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.llt_user_proto: // 用户协议
                startActivity(new Intent(SetupUserActivity.this, UserProtoActivity.class));
                break;
            case R.id.llt_privacy_safe: // 隐私安全设置
                startActivity(new Intent(SetupUserActivity.this, PrivacySafeActivity.class));
                break;
            case R.id.llt_account_destroy: // 注销账号
                startActivity(new Intent(SetupUserActivity.this, AccountDestroy1Activity.class));
                break;
            case R.id.llt_account_and_security: // 账号与安全
                startActivity(new Intent(SetupUserActivity.this, AccountAndSecurityActivity.class));
                break;
            case R.id.tv_exit_app: // 退出登录重新登陆
                exit_login();
                break;
            case R.id.llt_community: // 创建社群
                startActivity(new Intent(SetupUserActivity.this, GroupInputInviteCodeActivity.class));
                break;
            case R.id.llt_tv_version_info: // 检查更新
                // Two gates in order: whether a check may run now, then the storage permission. If
                // either returns false, nothing more happens in this click.
                if(getVistionUtil.canCheckUpdate(SetupUserActivity.this)) {
                    // 再检查存储卡权限
                    if(AuthorizationUtil.checkStoreManager(SetupUserActivity.this)) {
                        getVistionUtil manager=new getVistionUtil(SetupUserActivity.this);
                        // The direct path passes true, while both permission-callback paths below
                        // pass false.
                        manager.checkUpdate(true);
                    }
                }
                break;
		default:
			break;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// The superclass is called first, then AuthorizationUtil decides from the request code and
		// grant results which callback to fire.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		AuthorizationUtil.onRequestPermissionsResult(SetupUserActivity.this, requestCode, permissions, grantResults,
				new AuthorizationUtil.PermCallback() {
					@Override
					public void success() {
						// A new getVistionUtil is built for each check, so no update state is kept
						// in this activity between checks.
						getVistionUtil manager=new getVistionUtil(SetupUserActivity.this);
						manager.checkUpdate(false);
					}

					@Override
					public void failed() {
						// Uses the application context for the toast, so it does not depend on
						// this activity still being shown.
						ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Covers results that come back through an activity result rather than the permission
		// dialog. Only the request and result codes are passed on; the returned Intent is not
		// used.
		AuthorizationUtil.onActivityResult(SetupUserActivity.this, requestCode, resultCode,
				new AuthorizationUtil.PermCallback() {
					@Override
					public void success() {
						getVistionUtil manager=new getVistionUtil(SetupUserActivity.this);
						manager.checkUpdate(false);
					}

					@Override
					public void failed() {
						ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
					}
				});
	}

    // 注销登录
    public void exit_login() {
        // Sends no body parameters. Of the callback's five values, only code and msg are used
        // here.
        HttpRequest.postRequestNew(this, "https://app.example/app/logout_async.wlt",  new HttpRequestNew() {
            @Override
            public void onResponse(int code,String msg,int count,JSONArray obj,JSONObject result) {
                // Only AppConfig.SUCCESS leads to logout on the device; any other code leaves
                // cached data and the chat connection untouched.
                if (code == AppConfig.SUCCESS) {
                    try {

                        // 退出登录成功清除所有缓存数据
                        M.clearServerUserData();

                        // Local user data is cleared before the chat service disconnects and
                        // before the login screen starts, so the login screen never sees the old
                        // account's cache.
                        ToastManager.showShortToast(SetupUserActivity.this, "退出成功");
                        // 断开聊天连接
                        ((MyApplication)getApplication()).getChatMsgService().disconnect();

                        // This screen finishes and UserLoginActivity starts; the finishing
                        // activity can still be used as the Intent's context.
                        finish();
                        Intent intent=new Intent(SetupUserActivity.this,UserLoginActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {

                    }
                } else {
                    // Shows the server's msg for a rejected logout; the user stays on this screen.
                    ToastManager.showShortToast(SetupUserActivity.this, msg);
                }
            }
        });
    }
}
