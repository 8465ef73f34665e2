/*
 * Shows the company profile held in the shared cache M.companyInfo and opens the editor with that
 * same data. setData fills the text views once from the cached JSON object. If the cache is still
 * empty, nothing is shown and tapping edit only shows a toast. The edit screen gets the cached
 * object serialized as the "data" extra.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公司信息
 */
public class CompanyInfoActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_edit,tv_number,tv_auth_status,tv_com_intro,tv_create_time,tv_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //控件绑定
    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_edit=findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_number=findViewById(R.id.tv_number);
        tv_auth_status=findViewById(R.id.tv_auth_status);
        tv_com_intro=findViewById(R.id.tv_com_intro);
        tv_create_time=findViewById(R.id.tv_create_time);
        tv_business=findViewById(R.id.tv_business);
    }

    @Override
    protected void setData() {
        deCompanyInfo();
    }

    //控件点击监听
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.iv_hide){
            finish();
        }else if(id==R.id.tv_edit){
            // Same cache check as deCompanyInfo, so the editor never starts without data to
            // prefill.
            if(M.companyInfo.getDataobj()==null){
                ToastManager.showShortToast(this, "尚未加载公司数据，请稍等");
                return;
            }
            Intent intent=new Intent(this,EditEnterpriseInfoActivity.class);
            intent.putExtra("data",M.companyInfo.getDataobj().toString());
            startActivity(intent);
        }
    }

    //解析公司信息
    private void deCompanyInfo(){
        //公司数据尚未加载
        if(M.companyInfo.getDataobj()==null){
            return;
        }
        // optString yields an empty string for a missing key, so absent fields show as blank text.
        tv_number.setText(M.companyInfo.getDataobj().optString("players"));
        // optInt returns 0 when the key is missing, so only a value of 1 shows 待认证; 0, 2 or an
        // absent value all show 已认证.
        int auth_status=M.companyInfo.getDataobj().optInt("auth");
        if(auth_status==1){
            tv_auth_status.setText("待认证");
        }else{
            tv_auth_status.setText("已认证");
        }
        tv_com_intro.setText(M.companyInfo.getDataobj().optString("com_intro"));
        String business=M.companyInfo.getDataobj().optString("business");
        String create_time=M.companyInfo.getDataobj().optString("create_time");
        // tv_business is also filled only inside this branch, so a missing create_time leaves both
        // fields blank.
        if(!TextUtils.isEmpty(create_time)){
            long currentTimeMillis = System.currentTimeMillis();
            // The pattern reads only year and month, so "2020-03" parses as the first of March
            // 2020 in local time; an unparsable value rethrows and crashes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            Date date= null;
            try {
                date = simpleDateFormat.parse(create_time);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            // Whole days elapsed: the divisor is 86,400,000 ms per day and fits in an int. For
            // example, about 800 days gives year 2, shown as "成立2年".
            int cha = (int) ((currentTimeMillis - date.getTime())/(1000*3600*24) );
             int year=cha/365;
             // Under 365 days, including a future date that makes cha negative, is still shown as
             // one year.
             if(year<1){
                 tv_create_time.setText("成立1年");
             }else{
                 tv_create_time.setText("成立"+year+"年");
             }
            tv_business.setText(business);
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    //设置布局文件
    @Override
    protected int setLayout() {
        return R.layout.activity_company_info;
    }
}
