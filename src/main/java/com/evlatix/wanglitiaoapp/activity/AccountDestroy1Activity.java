/*
 * Opens the account-cancellation flow. setData reads the stored phone from preferences and makes
 * the 《注销协议》 phrase in the notice text a link to the agreement screen. The continue button passes
 * the phone on to the second step and closes this screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.user.AccountDestroy2Activity;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;

public class AccountDestroy1Activity extends BaseActivity {
    private ImageView iv_hide;
    private String phone;
    private TextView tv_setup;
    private TextView tv_msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_destroy_1;
    }

    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_setup=findViewById(R.id.tv_setup);
        tv_setup.setOnClickListener(this);
        tv_msg=findViewById(R.id.tv_msg);
    }

    @Override
    protected void setData() {
        // Reads the private preferences file named by SaveAPPData.USERID_TOKEN; a missing phone
        // becomes "", which is still sent on to the next step.
        SharedPreferences userinfo = this.getSharedPreferences(SaveAPPData.USERID_TOKEN, Context.MODE_PRIVATE);
        phone=userinfo.getString(SaveAPPData.PHONE, "");
        SpannableString spannableString;
        //获取textView上的字符串
        String tvstring = tv_msg.getText().toString();
        // The layout text must contain the phrase; otherwise indexOf returns -1 and setSpan
        // rejects the range. The span end adds 6, the phrase's length counting both brackets, so
        // at index 10 it covers 10 to 16.
        int mindex = tvstring.indexOf("《注销协议》");
        //创建一个 SpannableString对象
        spannableString = new SpannableString(tvstring);
        //设置可点击文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转注销协议页面
                Intent intent =new Intent(AccountDestroy1Activity.this, AccountDestroyProtoActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in main_color without an underline, overriding the default link
                // style.
                ds.setColor(context.getResources().getColor(R.color.main_color));//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, mindex, mindex+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //开始响应点击事件
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Color 0 is transparent, so tapping the link shows no highlight background.
        tv_msg.setHighlightColor(0);
        tv_msg.setText(spannableString);
    }

    /**
     * Finishing after starting step two means back from step two does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_setup:
                Intent destroyIntent = new Intent(this, AccountDestroy2Activity.class);
                destroyIntent.putExtra("phone",phone);
                startActivity(destroyIntent);
                finish();
                break;
        }
    }
}
