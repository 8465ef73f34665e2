/*
 * Company-side settings screen: it shows version details, opens the account, policy, agreement and
 * account-destroy screens, checks for updates and logs out. The recruiter item asks the server for
 * the current certification record and opens ComRecruitorActivity in new mode (type 1) when none
 * was ever sent, or in edit mode (type 2) with the record as a JSON string. The update check runs
 * directly when AuthorizationUtil.checkStoreManager allows it; otherwise the two permission result
 * callbacks are the other way into checkUpdate. Logout first calls the server and only on success
 * disconnects the chat socket, clears the saved user data and moves to the login screen.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.AccountAndSecurityActivity;
import com.evlatix.wanglitiaoapp.activity.AccountDestroy1Activity;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myservice.ChatMsgService;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.util.getVistionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  企业设置(企业端)
 */
public class SetupEnterpriseActivity extends BaseActivity {
    private ImageView  iv_hide ; //返回
    private TextView   tv_exit_app; //退出登录
    private TextView tv_version_info; //版本信息

    private LinearLayout llt_tv_version_info ; //版本信息
    private LinearLayout llt_account_and_security ; //账号与安全
    private LinearLayout llt_com_recruitor ; //认证招聘人
    private LinearLayout llt_privacy_policy; //隐私政策
    private LinearLayout llt_user_proto; //用户协议
    private LinearLayout llt_account_destroy; //注销账号

    /**
     * Diagnostic line filled in setData, separate from the plain version name.
     */
    private TextView tv_version_other_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setup_enterprise;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_exit_app = findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);

        tv_version_info = findViewById(R.id.tv_version_info);

        llt_tv_version_info = findViewById(R.id.llt_tv_version_info);
        llt_tv_version_info.setOnClickListener(this);

        llt_account_and_security = findViewById(R.id.llt_account_and_security);
        llt_account_and_security.setOnClickListener(this);

        llt_com_recruitor = findViewById(R.id.llt_com_recruitor);
        llt_com_recruitor.setOnClickListener(this);

        llt_privacy_policy = findViewById(R.id.llt_privacy_policy);
        llt_privacy_policy.setOnClickListener(this);

        llt_user_proto = findViewById(R.id.llt_user_proto);
        llt_user_proto.setOnClickListener(this);

        llt_account_destroy = findViewById(R.id.llt_account_destroy);
        llt_account_destroy.setOnClickListener(this);

        tv_version_other_info = findViewById(R.id.tv_version_other_info);
    }

    @Override
    protected void setData() {
        // The plain version name goes to tv_version_info; the detail line is built below.
        String version_name = SaveAPPData.getVersionName(this);
        tv_version_info.setText(version_name);
        int user_id = SaveAPPData.getMyId(this);
        int platformVal = SaveAPPData.getPlatformVal(this);
        String productInfo =Build.PRODUCT;
        int version = SaveAPPData.getVersionCode(this);
        // Format is user:platform:versionCode:product, so user 12, platform 1, version code 30 and
        // product "abc" show as "12:1:30:abc".
        tv_version_other_info.setText(user_id + ":"+platformVal+":"+ version +":" + productInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_exit_app:
                exit_login();
                break;
            case R.id.llt_tv_version_info:
                // Two checks must pass: canCheckUpdate first, then checkStoreManager; if the
                // second returns false nothing more runs here.
                if (getVistionUtil.canCheckUpdate(this)){
                    boolean can = AuthorizationUtil.checkStoreManager(this);
                    if (can){
                        getVistionUtil vistionUtil = new getVistionUtil(this);
                        // Passes true here, while the permission callbacks below pass false.
                        vistionUtil.checkUpdate(true);
                    }
                }
                break;
            case R.id.llt_account_and_security: //账号与安全
                startActivity(new Intent(SetupEnterpriseActivity.this , AccountAndSecurityActivity.class));
                break;
            case R.id.llt_com_recruitor: //认证招聘人
                // The reply's networkStatus picks the screen: -5 opens new mode, AppConfig.SUCCESS
                // opens edit mode, and any other value only shows the server msg.
                HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/comrecruitorinfo_async.wlt", new HttpRequestNew() {
                    @Override
                    public void onResponse(int networkStatus, String msg, int dataLength, JSONArray data, JSONObject data_detail) {
                        if (networkStatus == -5){
                            //从来没有提交过
                            Intent intent = new Intent(SetupEnterpriseActivity.this , ComRecruitorActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        } else if (networkStatus == AppConfig.SUCCESS) {
                            // Only the first record in data is passed on, as a JSON string in the
                            // "data" extra.
                            JSONObject data_object = data.optJSONObject(0);

                            Intent intent = new Intent(SetupEnterpriseActivity.this , ComRecruitorActivity.class);
                            intent.putExtra("type",2);
                            intent.putExtra("data",data_object.toString());
                            startActivity(intent);
                        } else{
                            ToastManager.showLongToast(SetupEnterpriseActivity.this,msg);
                        }
                    }
                });
                break;
            case R.id.llt_privacy_policy: //隐私政策
                startActivity(new Intent(this ,PrivacyPolicyActivity.class));
                break;
            case R.id.llt_user_proto:
                startActivity(new Intent(this , UserProtoActivity.class ));
                break;
            case R.id.llt_account_destroy:
                startActivity(new Intent(this , AccountDestroy1Activity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AuthorizationUtil works out whether the requested permission was granted; on success the
        // update check runs with false.
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                getVistionUtil vistionUtil = new getVistionUtil(SetupEnterpriseActivity.this);
                vistionUtil.checkUpdate(false);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling for the return from a settings screen, so granting the permission there
        // also starts the update check.
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                getVistionUtil vistionUtil = new getVistionUtil(SetupEnterpriseActivity.this);
                vistionUtil.checkUpdate(false);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }

    /**   退出登录   */
    public void exit_login() {
        // Local logout steps run only after the server reports success; on failure the app stays
        // logged in and shows msg.
        HttpRequest.postRequestNew(SetupEnterpriseActivity.this, "https://app.recruit.example/app/logout_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int networkStatus, String msg, int dataLength, JSONArray data, JSONObject data_detail) {
                if (networkStatus == AppConfig.SUCCESS) {
                    try {
                        MyApplication myApplication = (MyApplication) getApplication();
                        ChatMsgService chatMsgService = myApplication.getChatMsgService();
                        // The chat socket is closed before the saved user data is cleared.
                        chatMsgService.disconnect();

                        //清空登录信息
                        M.clearServerUserData();

                        ToastManager.showShortToast(SetupEnterpriseActivity.this, "退出成功");

                        // finish only marks this screen to close, so the login screen still starts
                        // after it; an exception in any step of this block skips the steps after
                        // it with no message.
                        finish();
                        Intent intent = new Intent(SetupEnterpriseActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    // The server's failure message is shown as is, and no local data is changed.
                    ToastManager.showShortToast(SetupEnterpriseActivity.this, msg);
                }
            }
        });
    }
}
