/*
 * Collects a new password twice, checks that both entries are non-empty and equal, then takes one
 * of two paths chosen by the form_type extra of the launching intent. With form_type 1, the user
 * is changing a known password: the old_password extra and the new password go to the server, and
 * the screen closes on success. With any other value, the user came from the forgot-password flow:
 * the phone and the new password are handed to ForgotPasswordCodeActivity, which takes over the
 * rest. Two eye icons mask or reveal each field independently, and each field's state is kept in
 * its own boolean.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupPasswordActivity extends BaseActivity {
//设置密码的类型
    private ClearEditText ct_password_msg,ct_inputPassword;
    private ImageView iv_hide,iv_is_password_show,iv_is_password_show1;
    private Button btn_ok;

    /**
     * False means the next tap on iv_is_password_show reveals ct_inputPassword. is_password_show1
     * does the same for ct_password_msg.
     */
    private boolean is_password_show=false;
    private boolean is_password_show1=false;
    private  String code=null;//验证码
    private String phone;
    /**
     * Stays 0 unless the launching extras say otherwise, and 0 selects the forgot-password branch.
     */
    private int form_type=0;
    private String old_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setup_password;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        iv_is_password_show = findViewById(R.id.iv_is_password_show);
        iv_is_password_show.setOnClickListener(this);
        ct_inputPassword = findViewById(R.id.ct_inputPassword);
        iv_is_password_show1 = findViewById(R.id.iv_is_password_show1);
        iv_is_password_show1.setOnClickListener(this);
        ct_password_msg = findViewById(R.id.ct_password_msg);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // The activity must be started with extras; if there are none, bundle is null and the
        // following getInt throws.
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a launch without form_type is handled as the
        // forgot-password case.
        form_type = bundle.getInt("form_type");
        if(form_type==1){
            old_password  = bundle.getString("old_password");
        }else{
            //从忘记密码里跳转
            code = bundle.getString("code");
            phone = bundle.getString("phone");
        }
    }
    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();//销毁自己
                break;
            case R.id.btn_ok:
                //跳转验证码页面
                String passwordMsg = ct_password_msg.getText().toString().trim();
                String inputPassword = ct_inputPassword.getText().toString().trim();
                if(TextUtils.isEmpty(passwordMsg)){
                    ToastManager.showShortToast(this,"密码不能为空");
                    return;
                }
                if(TextUtils.isEmpty(inputPassword)){
                    ToastManager.showShortToast(this,"密码不能为空");
                    return;
                }
                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" are
                // rejected as a mismatch.
                if(!passwordMsg.equals(inputPassword)){
                    ToastManager.showShortToast(this,"2次输入密码不一致");
                    return;
                }
                //开始请求数据
                if(form_type==1){
                    // The screen stays open while the request runs; resetPassword closes it only
                    // when the server reports success.
                    resetPassword(old_password,passwordMsg);
                }else{
                    // Finishing before starting the next screen takes this one off the back stack,
                    // so pressing Back on the code screen does not return here.
                    finish();//销毁自己
                    Bundle bundle = new Bundle();
                    bundle.putString("phone",phone);
                    bundle.putString("password",passwordMsg);
                    toClass(this, ForgotPasswordCodeActivity.class,bundle);
                }
                break;
            case R.id.iv_is_password_show://密码显示隐藏
                // HideReturnsTransformationMethod shows the characters as typed and
                // PasswordTransformationMethod masks them. The icon is swapped at the same time so
                // it matches the state.
                if(!is_password_show){
                    is_password_show=true;
                    iv_is_password_show.setImageResource(R.mipmap.open_show_password_icon);
                    ct_inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());   //显示密码
                }else{
                    is_password_show=false;
                    iv_is_password_show.setImageResource(R.mipmap.close_show_password_icon);
                    ct_inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());   //隐藏密码
                }
                break;
            case R.id.iv_is_password_show1://密码显示隐藏
                if(!is_password_show1){
                    is_password_show1=true;
                    iv_is_password_show1.setImageResource(R.mipmap.open_show_password_icon);
                    ct_password_msg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());   //显示密码
                }else{
                    is_password_show1=false;
                    iv_is_password_show1.setImageResource(R.mipmap.close_show_password_icon);
                    ct_password_msg.setTransformationMethod(PasswordTransformationMethod.getInstance());   //隐藏密码
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sends the old password under "password" and the new one under "newpassword". On
     * AppConfig.SUCCESS it shows a success toast and finishes; otherwise it shows the server's msg
     * and stays open so the user can try again.
     */
    private void resetPassword(String oldPassword,String newPassword){
        Map<String, Object> data =new HashMap<>();
        data.put("password", oldPassword);
        data.put("newpassword", newPassword);
        HttpRequest.postRequestNew(this, "https://app.example/app/passwd_async.wlt", data,new HttpRequestNew(){
            @Override
            public void onResponse(int code, String msg, int type, JSONArray data, JSONObject obj_data) {
                if(code==AppConfig.SUCCESS){
                    ToastManager.showShortToast(SetupPasswordActivity.this, "更新成功!");
                    finish();
                }else {
                    ToastManager.showShortToast(SetupPasswordActivity.this, msg);
                }
            }
        });
    }

}
