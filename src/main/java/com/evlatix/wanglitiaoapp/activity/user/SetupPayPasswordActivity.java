/*
 * Sets up or changes the numeric payment password, using a single VerificationCodeInputView for
 * every entry. setData shows the phone extra and calls getPayStatus, whose reply sets status and
 * the visible tip. When status is 0, there is no pay password yet, so one completed entry is
 * posted to the init endpoint. Otherwise, three taps on tv_setup collect the old password, the new
 * one and the repeated new one, tracked by step_finish_level. MyPassword holds the last code
 * reported complete, and onInput nulls it. Mismatched new entries, or a failed update, return the
 * flow to the old-password step.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.wynsbin.vciv.VerificationCodeInputView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupPayPasswordActivity extends BaseActivity {
//设置支付密码
    private TextView tv_phone,tv_setup,tv_init_tips,tv_inputold_tips,tv_inputnew1_tips,tv_inputnew2_tips;;
    private ImageView iv_hide;
    /**
     * Set only by a successful getPayStatus reply. If that request fails, it stays 0 and tv_setup
     * takes the initial-setup path.
     */
    private int status=0;
    private String phone;
    /**
     * 0 waits for the old password, 1 for the first new entry and 2 for the repeat. The value is
     * raised before branching, so after the increment it names the entry just accepted.
     */
    private int step_finish_level=0;//当前完成步骤等级
    private String oldPayPassword;
    private String firstPayPassword;
    private String secondPayPassword;

    /**
     * Set by onComplete and cleared by onInput, and also cleared after each accepted step so a
     * later tap cannot reuse an earlier entry.
     */
    private String MyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {
        // getExtras() must not be null here. A missing "phone" value makes the label read "null",
        // because Java string concatenation turns null into that text.
        phone = getIntent().getExtras().getString("phone",null);
        tv_phone.setText("当前账号: "+phone);


        //获取当前密码处理状态
        getPayStatus();


    }
    @Override
    protected int setLayout() {
        return R.layout.activity_setup_pay_password;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_setup = findViewById(R.id.tv_setup);
        tv_setup.setOnClickListener(this);

        tv_init_tips = findViewById(R.id.tv_init_tips);//初始化提示语
        tv_inputold_tips = findViewById(R.id.tv_inputold_tips);//初始化提示语
        tv_inputnew1_tips = findViewById(R.id.tv_inputnew1_tips);//初始化提示语
        tv_inputnew2_tips = findViewById(R.id.tv_inputnew2_tips);//初始化提示语

        // onClick and the failure callback look up this same view again by id to clear it between
        // steps.
        VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
        onInputListener.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                MyPassword = code;
            }

            @Override
            public void onInput() {
                MyPassword = null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_setup:
                if(status==0){
                    //没设置过支付密码
                    if(TextUtils.isEmpty(MyPassword)) {
                        ToastManager.showShortToast(this,"初始化支付密码不能为空");
                        return;
                    }
                    //开始执行设置请求
                    setPayPassword();
                }else {
                    //设置过支付密码
                    if(TextUtils.isEmpty(MyPassword)) {
                        // The message depends on which entry is missing. Returning before the
                        // increment leaves step_finish_level unchanged, so the user retries the
                        // same step.
                        if(step_finish_level==0) ToastManager.showShortToast(this,"原支付密码不能为空");
                        if(step_finish_level==1) ToastManager.showShortToast(this,"新支付密码不能为空");
                        if(step_finish_level==2) ToastManager.showShortToast(this,"现次输入新支付密码不能为空");
                        return;
                    }

                    // Example: at level 0, a completed entry raises the level to 1 and is stored
                    // as oldPayPassword. The next entry goes to firstPayPassword at level 2, and
                    // the one after that to secondPayPassword at level 3.
                    step_finish_level++;
                    if(step_finish_level==1){
                        oldPayPassword = MyPassword;
                        tv_inputold_tips.setVisibility(View.GONE);
                        tv_inputnew1_tips.setVisibility(View.VISIBLE);
                        tv_inputnew2_tips.setVisibility(View.GONE);
                        VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
                        // Clearing the boxes and nulling MyPassword together forces a fresh,
                        // complete entry before the next tap can advance.
                        onInputListener.clearCode();
                        MyPassword = null;
                    }else if(step_finish_level==2) {
                        firstPayPassword = MyPassword;
                        tv_inputold_tips.setVisibility(View.GONE);
                        tv_inputnew1_tips.setVisibility(View.GONE);
                        tv_inputnew2_tips.setVisibility(View.VISIBLE);
                        VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
                        onInputListener.clearCode();
                        MyPassword = null;
                    }else if(step_finish_level==3) {
                        //最后一次输入新密码
                        secondPayPassword = MyPassword;
                        tv_inputold_tips.setVisibility(View.GONE);
                        tv_inputnew1_tips.setVisibility(View.GONE);
                        tv_inputnew2_tips.setVisibility(View.GONE);

                        // Example: 123456 then 123457 do not match, so all three stored values are
                        // blanked, the level returns to 0 and the old-password tip is shown again.
                        if(!firstPayPassword.equals(secondPayPassword)){
                            ToastManager.showShortToast(this,"两次输入新支付密码不一致, 请重新输入");
                            step_finish_level=0;
                            oldPayPassword = "";
                            firstPayPassword = "";
                            secondPayPassword = "";
                            tv_init_tips.setVisibility(View.GONE);
                            tv_inputold_tips.setVisibility(View.VISIBLE);
                            tv_inputnew1_tips.setVisibility(View.GONE);
                            tv_inputnew2_tips.setVisibility(View.GONE);
                            VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
                            onInputListener.clearCode();
                            MyPassword = null;
                            return;
                        }
                        //开始执行
                        resetPayPassword(oldPayPassword,firstPayPassword);
                    }else{
                        // Reached when the level passes 3. One way is tapping again while the
                        // update is pending: MyPassword is not cleared at step 3, so the tap
                        // raises the level to 4.
                        ToastManager.showShortToast(this,"内部错误流程");
                        return;
                    }
                }


                break;

        }
    }
    /**获取支付状态**/
    public void getPayStatus(){
       // 当前请求参数Map
        Map<String,Object> data = new HashMap<>();
        HttpRequest.postRequestNew(this,"https://app.example/app/paypasswordstatus_async.wlt",data, new HttpRequestNew() {
            @Override
            public void onResponse(int resultCode, String msg, int type, JSONArray jsonArray, JSONObject jsonObject) {
                if(resultCode== AppConfig.SUCCESS){
                    // On success, the status is read from the object at index 0 of the returned
                    // array, so the reply is expected to contain one there.
                    JSONObject jsObject=jsonArray.optJSONObject(0);
                    status = jsObject.optInt("status");
                    // 0 shows the first-time setup tip. Any other value shows the old-password
                    // tip, which starts the three-step change.
                    if(status==0){
                        tv_init_tips.setVisibility(View.VISIBLE);
                        tv_inputold_tips.setVisibility(View.GONE);
                        tv_inputnew1_tips.setVisibility(View.GONE);
                        tv_inputnew2_tips.setVisibility(View.GONE);
                    }else{
                        tv_init_tips.setVisibility(View.GONE);
                        tv_inputold_tips.setVisibility(View.VISIBLE);
                        tv_inputnew1_tips.setVisibility(View.GONE);
                        tv_inputnew2_tips.setVisibility(View.GONE);
                    }
                }else {
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, msg);
                }
            }
        });


    }
    /**设置支付密码**/
    public void setPayPassword(){
       // 当前请求参数Map
        Map<String,Object> data = new HashMap<>();
        // MyPassword was checked as non-empty in onClick just before this call.
        data.put("pay_password", MyPassword);
        HttpRequest.postRequestNew(this,"https://app.example/app/paypasswordinit_async.wlt",data, new HttpRequestNew() {
            @Override
            public void onResponse(int resultCode, String msg, int type, JSONArray jsonArray, JSONObject jsonObject) {
                if(resultCode== AppConfig.SUCCESS){
                    try {
                        ToastManager.showShortToast(SetupPayPasswordActivity.this, "操作成功");
                        finish();
                    } catch (Exception e) {
                    }
                }else {
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, msg);
                }
            }
        });


    }
    /**更新支付密码**/
    public void resetPayPassword(String oldPassword,String newPassword){
       // 当前请求参数Map
        Map<String,Object> data = new HashMap<>();
        data.put("old_pay_password", oldPassword);
        data.put("new_pay_password", newPassword);
        HttpRequest.postRequestNew(this,"https://app.example/app/paypasswordupdate_async.wlt",data, new HttpRequestNew() {
            @Override
            public void onResponse(int resultCode, String msg, int type, JSONArray jsonArray, JSONObject jsonObject) {
                // On success the screen closes; on failure, the branch below resets everything so
                // the user restarts from the old password.
                if(resultCode== AppConfig.SUCCESS){
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, "更新成功");
                    finish();
                }else {
                    ToastManager.showShortToast(SetupPayPasswordActivity.this, msg);
                    // The same reset as the mismatch case: stored values are blanked, the
                    // old-password tip is shown and the input is cleared.
                    step_finish_level=0;
                    oldPayPassword = "";
                    firstPayPassword = "";
                    secondPayPassword = "";
                    tv_init_tips.setVisibility(View.GONE);
                    tv_inputold_tips.setVisibility(View.VISIBLE);
                    tv_inputnew1_tips.setVisibility(View.GONE);
                    tv_inputnew2_tips.setVisibility(View.GONE);
                    VerificationCodeInputView onInputListener = findViewById(R.id.vciv_code);
                    onInputListener.clearCode();
                    MyPassword = null;
                }
            }
        });


    }

}
