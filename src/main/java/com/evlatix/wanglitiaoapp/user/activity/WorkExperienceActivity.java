/*
 * Adds, edits or deletes one work-experience entry on a resume. setData reads want_id and
 * open_type from the intent extras. When open_type is 2, it parses the JSON string under "data"
 * into dataobj, fills the fields from it and shows the delete button. Taps open a year-month
 * picker whose result onDateSet writes to the start or end label chosen by is_time_type. Another
 * tap opens AddWorkExperienceInfoActivity for the work-content text, and its reply comes back
 * through onActivityResult with request code 3. add_data validates every field and the order of
 * the two dates, then posts to the add or update endpoint. add_data and del_data both call
 * setResult(1) and finish when the server reports success.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseAppCompatActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经历页面
 */
public class WorkExperienceActivity extends BaseAppCompatActivity implements OnDateSetListener {
    private TextView tv_title;
    // 开始时间
    private TextView tv_start_time;
    // 结束时间
    private TextView tv_end_time;
    /**
     * Closes the screen without setting a result.
     */
    private ImageView iv_hide;
    // 工作内容
    private TextView tv_word_msg;
    // 公司名称
    private ClearEditText ct_company_name;
    // 岗位名称
    private ClearEditText ct_post_name;
    // 部门名称
    private ClearEditText ct_department;
    // 保存
    private TextView tv_save_data;
    // 是否是时间类型 true 开始时间 false 结束时间
    private boolean is_time_type = true;
    // 简历id
    private int want_id = 0;
    // 打开页面类型 1 新增 2 更新
    private int open_type = 1;
    // 更新传递过来的数据
    private JSONObject dataobj = null;
    /**
     * Stays hidden unless the screen opens in update mode, so del_data only runs once dataobj has
     * been filled.
     */
    private TextView tv_del_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        tv_title = findViewById(R.id.tv_title);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_word_msg = findViewById(R.id.tv_word_msg);
        tv_word_msg.setOnClickListener(this);
        ct_company_name = findViewById(R.id.ct_company_name);
        ct_post_name = findViewById(R.id.ct_want_job);
        ct_department = findViewById(R.id.ct_department);
        tv_save_data = findViewById(R.id.tv_save_data);
        tv_save_data.setOnClickListener(this);
        tv_del_info = findViewById(R.id.tv_del_info);
        tv_del_info.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // 默认为隐藏
        tv_del_info.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.getInt returns 0 when the key is absent, so want_id then stays 0 and is still
            // sent with the save request.
            want_id = bundle.getInt("want_id");
            // Without an "open_type" extra the screen keeps the default of 1 and behaves as add
            // mode.
            if(bundle.containsKey("open_type")){
                open_type = bundle.getInt("open_type");
                if(open_type == 2){
                    // 更新
                    String json = bundle.getString("data");
                    try {
                        dataobj = new JSONObject(json);
                    } catch (JSONException e) {
                        // A malformed data string is rethrown as an unchecked exception, which
                        // ends setData before any field is filled.
                        throw new RuntimeException(e);
                    }
                    tv_del_info.setVisibility(View.VISIBLE);
                    tv_title.setText("修改工作经历");
                    // 设置默认内容
                    ct_company_name.setText(dataobj.optString("company"));
                    ct_post_name.setText(dataobj.optString("category"));
                    ct_department.setText(dataobj.optString("department"));
                    tv_start_time.setText(dataobj.optString("jointime"));
                    tv_end_time.setText(dataobj.optString("leavetime"));
                    tv_word_msg.setText(dataobj.optString("workcontent"));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_start_time:
                // 开始时间
                if(open_type == 2){
                    // In update mode the picker starts from the stored join time instead of the
                    // default picker.
                    DateUtil.showYearMonth("入职时间",this,this,dataobj.optString("jointime"),0L);
                }else {
                    DateUtil.showYearMonth("入职时间",this,this);
                }
                // The flag is set right after the dialog is shown; it is read only later, when
                // onDateSet fires, so it always names the label that was tapped.
                is_time_type = true;
                break;
            case R.id.tv_end_time:
                if(open_type == 2){
                    DateUtil.showYearMonth("离职时间",this,this,dataobj.optString("leavetime"),0L);
                }else {
                    DateUtil.showYearMonth("离职时间",this,this);
                }
                is_time_type = false;
                break;
            case R.id.tv_word_msg:
                Intent intent = new Intent(this, AddWorkExperienceInfoActivity.class);
                intent.putExtra("msg",tv_word_msg.getText().toString());
                // Request code 3 is the only code onActivityResult handles; it carries the current
                // text in the "msg" extra.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_save_data:
                add_data();
                break;
            case R.id.tv_del_info:
                del_data();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent with extras replaces the text, and a
        // missing "msg" passes null to setText.
        if(requestCode == 3){
            if(data!=null){
                Bundle bundle = data.getExtras();
                String msg = bundle.getString("msg",null);
                tv_word_msg.setText(msg);
            }
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The chosen time is reduced to year and month, giving text such as a four-digit year, a
        // dash and a two-digit month, the same form add_data parses back.
        Date date = new Date(millseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String fmt = sdf.format(date);
        if(is_time_type){
            // 工作开始时间
            tv_start_time.setText(fmt);
        }else {
            tv_end_time.setText(fmt);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_work_experience;
    }

    /**
     * 新增或更新工作经历
     * want_id 简历id
     * company 公司名称
     * jointime 入职时间 格式：yyyy-MM
     * leavetime 离职时间 格式：yyyy-MM
     * category 岗位名称
     * department 部门
     * workcontent 工作内容
     * workaward 留空
     * */
    private void add_data(){
        // Fields are checked one at a time in screen order; the first empty one shows its toast
        // and stops the save.
        String company = ct_company_name.getText().toString();
        if(TextUtils.isEmpty(company)){
            ToastManager.showShortToast(this, "请您输入公司名称");
            return;
        }
        String jointime = tv_start_time.getText().toString();
        if(TextUtils.isEmpty(jointime)){
            // 未选择开始时间
            ToastManager.showShortToast(this, "请您选择开始工作时间");
            return;
        }
        String leavetime = tv_end_time.getText().toString();
        if(TextUtils.isEmpty(leavetime)){
            // 未选择结束时间
            ToastManager.showShortToast(this, "请您选择工作结束时间");
            return;
        }
        String category = ct_post_name.getText().toString();
        if(TextUtils.isEmpty(category)){
            // 未输入岗位名称
            ToastManager.showShortToast(this, "请您输入岗位名称");
            return;
        }
        String department = ct_department.getText().toString();
        if(TextUtils.isEmpty(department)){
            // 未输入部门名称
            ToastManager.showShortToast(this, "请您输入部门名称");
            return;
        }
        String workcontent = tv_word_msg.getText().toString();
        if(TextUtils.isEmpty(workcontent)){
            // 未输入工作内容
            ToastManager.showShortToast(this, "请您输入工作内容");
            return;
        }
        // The pattern matches onDateSet's, so picked values always parse; a prefilled value in
        // another form is rethrown as an unchecked exception.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(jointime);
            d2 = sdf.parse(leavetime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // Only a leave month strictly before the join month is rejected; the same month for both
        // dates parses to equal times and is accepted.
        if(d1.getTime() > d2.getTime()){
            // 离职时间需要大于入职时间
            ToastManager.showShortToast(this, "离职时间需要大于入职时间");
            return;
        }
        // 确定提交
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", want_id);
        params.put("company",company);
        params.put("jointime", jointime);
        params.put("leavetime", leavetime);
        params.put("category", category);
        params.put("department",department);
        params.put("workcontent",workcontent);
        // workaward is always sent as an empty string.
        params.put("workaward","");
        String path;
        if(open_type == 2){
            // 更新
            params.put("id",dataobj.optInt("id"));
            path = "https://app.jobsite.example/app/myresumeworkexpupdate_async.wlt";
        }else {
            // 新增
            path = "https://app.jobsite.example/app/myresumeworkexpadd_async.wlt";
        }
        HttpRequest.postRequestNew(this, path, params, new HttpRequestNew() {
            @Override
            public void onResponse(int resCode, String resMsg, int resCount, JSONArray Datas, JSONObject Data) {
                if(resCode == AppConfig.SUCCESS){
                    // The success message depends on open_type: 1 gives the save text, any other
                    // value the update text.
                    ToastManager.showLongToast(WorkExperienceActivity.this, open_type == 1?"保存成功":"更新成功");
                    // Result code 1 is set before finishing, so the caller receives it for both
                    // add and update.
                    WorkExperienceActivity.this.setResult(1);
                    WorkExperienceActivity.this.finish();
                }else {
                    ToastManager.showLongToast(WorkExperienceActivity.this, resMsg);
                }
            }
        });
    }

    // 删除信息
    private void del_data(){
        Map<String, Object> params = new HashMap<String, Object>();
        // Deletion sends only the entry id, taken from dataobj, as a GET request rather than the
        // POST used for saving.
        params.put("id",dataobj.optInt("id"));
        HttpRequest.getRequetsNew(this, "https://app.jobsite.example/app/myresumeworkexpdel_async.wlt",params,new HttpRequestNew() {
            @Override
            public void onResponse(int resCode, String resMsg, int resCount, JSONArray Datas, JSONObject Data) {
                if(resCode == AppConfig.SUCCESS){
                    // 删除成功
                    ToastManager.showLongToast(WorkExperienceActivity.this, "删除成功");
                    // Same result code as a save, so the caller gets 1 after a delete too.
                    WorkExperienceActivity.this.setResult(1);
                    WorkExperienceActivity.this.finish();
                }else {
                    // 删除失败
                    ToastManager.showLongToast(WorkExperienceActivity.this, resMsg);
                }
            }
        });
    }
}
