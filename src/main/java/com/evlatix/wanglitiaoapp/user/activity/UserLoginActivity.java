/*
 * Runs the phone-and-password sign-in screen. setData calls M.clearServerUserData and, while
 * M.isLoadedConf is false, M.loadServerConfData. onClick checks the agreement box and empty fields
 * before calling login, toggles password masking, or opens the forgot-password, register,
 * agreement and privacy screens. login posts the credentials and, on success, stores the returned
 * id, session, account type and company flag through SaveAPPData. It then calls
 * M.loadServerUserData, and only that callback's onSuccess opens the personal or enterprise main
 * screen and finishes this one. Any failed response shows the server message as a toast and leaves
 * the screen open.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;
import com.evlatix.wanglitiaoapp.cache.GetArrayCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.enterprise.EnterpriseMainActivity;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.UserMainActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {
    // 登录
    private Button btn_login;
    // 手机号码
    private ClearEditText ct_phone_login;
    // 密码
    private ClearEditText ct_inputPassword;
    // 是否显示密码
    private ImageView iv_is_password_show;
    /**
     * True while the password shows as plain text; it starts false to match the masked field, and
     * only the eye-icon case in onClick flips it.
     */
    private boolean is_password_show = false;
    // 忘记密码?
    private TextView tv_change_password;
    // 立即注册
    private TextView tv_register;
    /**
     * Has no listener of its own; its checked state is read only when the login button is tapped.
     */
    private CheckBox cb_agreement;
    // 用户协议
    private TextView tv_user_proto;
    // 隐私政策
    private TextView tv_privacy_policy;

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        btn_login = findViewById(R.id.btn_login);
        // Only views registered here reach onClick; the two input fields and the agreement box are
        // read directly instead.
        btn_login.setOnClickListener(this);
        ct_phone_login = findViewById(R.id.ct_phone_login);
        ct_inputPassword = findViewById(R.id.ct_inputPassword);
        iv_is_password_show = findViewById(R.id.iv_is_password_show);
        iv_is_password_show.setOnClickListener(this);
        tv_change_password = findViewById(R.id.tv_change_password);
        tv_change_password.setOnClickListener(this);
        tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_user_proto = findViewById(R.id.tv_user_proto);
        tv_user_proto.setOnClickListener(this);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Runs every time setData runs, before the configuration check.
        M.clearServerUserData();
        // The configuration load is started only while M.isLoadedConf is false, and it is passed a
        // null callback, so nothing here waits for it.
        if(!M.isLoadedConf){
            // 加载配置数据
            M.loadServerConfData(this,null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // 登录
                if(!cb_agreement.isChecked()){
                    // 未阅读并同意隐私政策
                    ToastManager.showShortToast(this, "请先阅读并同意隐私政策");
                }else {
                    String phone = ct_phone_login.getText().toString();
                    String pwd = ct_inputPassword.getText().toString();
                    // Only emptiness is tested: a phone value of any length or format passes, and
                    // so does a password of spaces.
                    if(TextUtils.isEmpty(phone)){
                        ToastManager.showShortToast(this, "手机号码错误");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)){
                        ToastManager.showShortToast(this, "密码错误");
                        return;
                    }
                    login(phone,pwd,"https://app.jobsite.example/app/mylogin2_async.wlt");
                }
                break;
            case R.id.iv_is_password_show:
                // 显示密码
                if(!is_password_show){
                    is_password_show = true;
                    iv_is_password_show.setImageResource(R.mipmap.open_show_password_icon);
                    // HideReturnsTransformationMethod shows the characters as typed;
                    // PasswordTransformationMethod in the other branch masks them again.
                    ct_inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    is_password_show = false;
                    iv_is_password_show.setImageResource(R.mipmap.close_show_password_icon);
                    ct_inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_change_password:
                // 忘记密码
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.tv_register:
                // 立即注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_user_proto:
                // 用户协议
                startActivity(new Intent(this, UserProtoActivity.class));
                break;
            case R.id.tv_privacy_policy:
                // 隐私政策
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    /**
     * userName 手机号码
     * */
    public void login(final String userName, final String password, String apiUrl) {
        // The request body carries just two keys, "phone" and "password"; userName holds the phone
        // number.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", userName);
        map.put("password", password);

        HttpRequest.postRequestNew(this, apiUrl, map, new HttpRequestNew() {
            @Override
            public void onResponse(int resCode, String resMsg, int resCnt, JSONArray datas, JSONObject data) {
                // On any code other than AppConfig.SUCCESS nothing is saved and the user stays on
                // this screen with the server message.
                if (resCode != AppConfig.SUCCESS) {
                    ToastManager.showLongToast(UserLoginActivity.this, resMsg);
                    return;
                }

                Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Only the first element of datas is read; the opt getters turn a missing number
                // field into 0.
                final JSONObject jsdata = datas.optJSONObject(0);
                int uid = jsdata.optInt("mid");
                String sess = jsdata.optString("sess");
                int has_company = jsdata.optInt("has_company");
                // Only the value 2 leads to the personal main screen; any other value, including a
                // missing field read as 0, leads to the enterprise one.
                int account_type = jsdata.optInt("account_type");// 2 普通会员, 其余为企业会员
                // 保存登录信息
                SaveAPPData.SaveUserID(UserLoginActivity.this, userName, uid, sess, account_type);
                SaveAPPData.SaveHasCompany(UserLoginActivity.this,has_company);
                // 获取用户信息
                M.loadServerUserData(UserLoginActivity.this,account_type,new GetArrayCallback() {

                    @Override
                    public void onSuccess(JSONArray callbackDatas) {
                        Intent intent;
                        // account_type is captured from the enclosing response handler; the choice
                        // of screen uses the login reply, not the later callback data.
                        if(account_type == 2){
                            // 个人会员主页面
                            intent = new Intent(UserLoginActivity.this, UserMainActivity.class);
                        }else {
                            // 企业会员主页面
                            intent = new Intent(UserLoginActivity.this, EnterpriseMainActivity.class);
                        }
                        UserLoginActivity.this.startActivity(intent);
                        // Finishing removes the login screen, so pressing back from the main
                        // screen does not return here.
                        UserLoginActivity.this.finish();
                    }
                });
            }
        });
    }
}
