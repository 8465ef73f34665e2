/*
 * Form for adding or editing one job intention: title, full- or part-time type, category ids,
 * experience years, salary (full-time only) and work city. open_type from the intent chooses the
 * mode; in edit mode the entry is read by data_idx from the shared M.resumeWantPager and bound
 * into the fields. Category and city pickers return their id lists through onActivityResult, and
 * dialogs set experience and salary. Submit checks the fields in a fixed order, posts them to the
 * add or update endpoint, writes the returned row back into M.resumeWantPager, and sets result 1
 * so the list screen reloads.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.CityDataActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.SendPostTypeInfoActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.ExpyearsSelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeWantActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_post_type,llt_job_experience, llt_salary_expectation,llt_work_city;

    //岗位类型,岗位经验,期望薪资，工作城市
    private TextView tv_post_type,tv_job_experience, tv_salary_expectation,tv_work_city;
    private TextView tv_del_info,tv_ok;

    //需要编辑的元素
    private ClearEditText ct_want_job;
    // 兼职 全职
    private RadioButton rb_full_time, rb_part_time_job;

    //数据 变量

    private int type = 1;//1为全职，2为兼职
    /**
     * Display text built from category_ids; kept alongside them and cleared with them in
     * categoryClean.
     */
    private String typeSubName = "";
    /**
     * Sent as a list and handed to the category picker as its preselection; an empty list blocks
     * submit.
     */
    private List<Integer> category_ids = new ArrayList<>();//岗位id
    /**
     * 0 means nothing chosen and blocks submit; picks are stored as the dialog index plus one, so
     * index 0 becomes 1.
     */
    private int job_exp_years = 0;
    /**
     * Starts as "[]", which is 2 characters and so fails the full-time check in
     * addMyResume_wantData until a salary is picked.
     */
    private String salary = "[]";
    private static String TextSplint ="：  ";


    /**
     * Chooses the submit endpoint, whether delete is shown and, through finalType, whether the
     * returned row is added to or replaces an entry in M.resumeWantPager.
     */
    private int open_type=1;//1为添加,2为编辑
    /**
     * Index into M.resumeWantPager; stays -1 in add mode.
     */
    private int data_idx=-1;
    /**
     * Sent with every submit and delete; stays 0 when adding.
     */
    private int want_id=0;

    private JSONObject dataobj=null;
    //工作城市
    private List<Integer> work_cateids=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_del_info=findViewById(R.id.tv_del_info);
        tv_del_info.setOnClickListener(this);

        //岗位类别
        llt_post_type=findViewById(R.id.llt_post_type);
        llt_post_type.setOnClickListener(this);
        //兼职 全职
        rb_part_time_job=findViewById(R.id.rb_part_time_job);
        rb_part_time_job.setOnClickListener(this);
        rb_full_time=findViewById(R.id.rb_full_time);
        rb_full_time.setOnClickListener(this);

        //行业/岗位经验
        llt_job_experience = findViewById(R.id.llt_job_experience);
        llt_job_experience.setOnClickListener(this);
        tv_job_experience = findViewById(R.id.tv_job_experience);

        //期望薪资
        llt_salary_expectation=findViewById(R.id.llt_salary_expectation);
        llt_salary_expectation.setOnClickListener(this);

        //工作城市
        llt_work_city=findViewById(R.id.llt_work_city);
        llt_work_city.setOnClickListener(this);

        //期望薪资 获取数据
        tv_salary_expectation = findViewById(R.id.tv_salary_expectation);
        //岗位类型 显示
        tv_post_type=findViewById(R.id.tv_post_type);
        ct_want_job=findViewById(R.id.ct_want_job);
        //工作城市
        tv_work_city=findViewById(R.id.tv_work_city);
        tv_ok=findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        //**********************************获取打开页面数据********************************//

        Bundle bd = getIntent().getExtras();
        // getExtras is used without a null check, so callers must always supply open_type.
        open_type = bd.getInt("open_type");
        if (open_type==1){
            tv_del_info.setVisibility(View.GONE);
        }else {
            tv_del_info.setVisibility(View.VISIBLE);
        }

        // If the lookup or binding throws (for example, no entry at data_idx), the catch leaves
        // the form with its field defaults.
        try {
            if(open_type==2){
                data_idx=bd.getInt("data_idx");
                dataobj=M.resumeWantPager.getDataByIdx(data_idx);
                // want_id is what later updates and deletes send to identify the entry.
                want_id=dataobj.optInt("want_id");
                setData();
                setCategoryTv();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setData() {
        if(dataobj!=null){
            // Any type other than 1 is shown as part-time and hides the salary row, matching how
            // the list screen labels rows.
            type=dataobj.optInt("type");
            if (type==1){
                rb_full_time.setChecked(true);
                rb_part_time_job.setChecked(false);
                llt_salary_expectation.setVisibility(View.VISIBLE);
            }else {
                rb_full_time.setChecked(false);
                rb_part_time_job.setChecked(true);
                llt_salary_expectation.setVisibility(View.GONE);
            }
            //要编辑的字段
            ct_want_job.setText(dataobj.optString("want_job"));

            // Stored ids are parsed from the entry's string field into integers before they reach
            // the category picker.
            category_ids= StringUtils.strings2ints(dataobj.optString("category_ids"));//岗位id
            job_exp_years=dataobj.optInt("exp_years");
            tv_job_experience.setText(M.getStatusNameById(M.StatusType.ExpYears,job_exp_years));
            salary=dataobj.optString("expect_salary");
            tv_salary_expectation.setText(JobUtil.salary2ShowText(salary));

            // 工作地点
            work_cateids=StringUtils.strings2ints(dataobj.optString("work_cateids"));
            // City names are derived from the ids, so the ids and the label stay consistent.
            tv_work_city.setText(JobUtil.zoneIds2names(work_cateids));

            //　其它
            typeSubName = StringUtils.showTypeSubName(category_ids);
            setCategoryTv();
        }
    }

    /**
     * Writes typeSubName to the post-type label; both type branches show the same text.
     */
    private void setCategoryTv(){
        if (type==1){
            tv_post_type.setText(typeSubName);
        }else {
            tv_post_type.setText(typeSubName);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any result code that brings back data, so a picker returning data with a non-1
        // code still replaces the categories.
        if(requestCode==IntentRequestCode.SendPostType){
            if (data != null) {
                // Replaces the whole selection with the picker's list and then rebuilds the
                // display name from it.
                category_ids = (List<Integer>) data.getExtras().getSerializable("selectedItems2");
                typeSubName = StringUtils.showTypeSubName(category_ids);
                setCategoryTv();
            }
        }else if(requestCode==IntentRequestCode.CityType && resultCode==1){
            // Only reached with result 1; data is then read without a null check.
            work_cateids = (List<Integer>) data.getExtras().getSerializable("selectedItems2");
            tv_work_city.setText(JobUtil.zoneIds2names(work_cateids));
        }
    }



    @Override
    protected int setLayout() {
        return R.layout.activity_job_resumewant;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:      //点击返回，取消本次修改
                finish();
                break;
            case R.id.llt_job_experience:     //行业/岗位经验
                // With nothing chosen yet, 0 - 1 = -1 is passed as the preselected index.
                ExpyearsSelectDialog expyearsSelectDialog = new ExpyearsSelectDialog(ResumeWantActivity.this, job_exp_years-1);
                expyearsSelectDialog.show();
                expyearsSelectDialog.setOnClickListener(new ExpyearsSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(int idx) {
                        job_exp_years=idx+1;
                        // The label comes from the position, while job_exp_years stores position
                        // plus one, matching how setData looks the name up by id.
                        tv_job_experience.setText(M.getStatusNameByPos(M.StatusType.ExpYears, idx));
                    }
                });
                break;
        case R.id.llt_post_type:
                Intent intent = new Intent(ResumeWantActivity.this, SendPostTypeInfoActivity.class);
                intent.putExtra("title", "岗位类型");
                // The current type goes to the picker, which is why switching type clears the
                // chosen categories.
                intent.putExtra("type", type);
                intent.putExtra("open_type", 2);
                // Allows up to 5 categories to be chosen, while the city picker below allows only
                // 1.
                intent.putExtra("maxSelectedNum", 5);
                intent.putExtra("data", (Serializable) category_ids);
                startActivityForResult(intent, IntentRequestCode.SendPostType);
            break;
        case R.id.llt_salary_expectation:
            if (type==1){
                JobUtil.showSalarySelect(ResumeWantActivity.this, new JobUtil.SalarySelectedCallBack() {
                    @Override
                    public void apply(int salaryPos1, int salaryPos2) {
                        // The two picked positions are turned into the salary string that is then
                        // both displayed and submitted.
                        salary = JobUtil.createSalary2Fat(1,salaryPos1, salaryPos2, "");
                        tv_salary_expectation.setText(JobUtil.salary2ShowText(salary));
                    }
                },open_type,salary);
            }else {
                ToastManager.showShortToast(ResumeWantActivity.this, "兼职无需选择");
            }
            break;
            case R.id.llt_work_city:
            case R.id.tv_work_city:
                Intent intent1_ = new Intent(ResumeWantActivity.this, CityDataActivity.class);
                intent1_.putExtra("open_type", 2);
                // Only one city may be picked, and the current ids are passed as the preselection.
                intent1_.putExtra("maxSelectedNum", 1);
                intent1_.putExtra("data", (Serializable)work_cateids);
                startActivityForResult(intent1_, IntentRequestCode.CityType);
                break;
        case R.id.rb_full_time:
                rb_full_time.setChecked(true);
                rb_part_time_job.setChecked(false);
                llt_salary_expectation.setVisibility(View.VISIBLE);
                // Clears categories before the type changes, because they were picked for the
                // previous type.
                if (type != 1) categoryClean();
                type = 1;

            break;
        case R.id.rb_part_time_job:
                rb_full_time.setChecked(false);
                rb_part_time_job.setChecked(true);
                llt_salary_expectation.setVisibility(View.GONE);
                if (type != 2) categoryClean();
                type = 2;
            break;
        case R.id.tv_del_info:
                delData();
        break;
        case R.id.tv_ok:
            addMyResume_wantData();
        break;
        }
    }

    //切换发布岗位类型 初始化发布岗位数据Category_ids, type
    private void categoryClean(){
        // Mutates the current list; after a picker result this is the list the picker returned.
        category_ids.clear();
        typeSubName = "";
        tv_post_type.setText("");
    }

    //添加意向信息、修改求职意向数据
    private void addMyResume_wantData(){
        String URL;
        // open_type 1 posts to the add endpoint and any other value to the update endpoint.
        if (open_type==1){
            URL="https://app.recruit.example/app/myresumewantadd_async.wlt";
        }else {
            URL="https://app.recruit.example/app/myresumewantupdate_async.wlt";
        }

        String want_job=ct_want_job.getText().toString();
        // Checks run in form order and stop at the first failure with a toast, so nothing is sent
        // until all pass.
        if (TextUtils.isEmpty(want_job)) {
            ToastManager.showShortToast(this, "工作岗位不能为空，请您重新录入填写");
            return;
        }

        if (category_ids.isEmpty()) {
            ToastManager.showShortToast(this, "岗位类型不能为空，请您重新选择");
            return;
        }

        if (job_exp_years == 0) {
            ToastManager.showShortToast(this, "行业/岗位经验不能为空，请您重新选择");
            return;
        }
        if (type==1){
            // Applies only to full-time; a part-time entry keeps its salary but never sends it.
            if (salary.length()<4){
                ToastManager.showShortToast(this, "期望薪资不能为空，请您重新选择");
                return;
            }
        }

        if (work_cateids.isEmpty()) {
            ToastManager.showShortToast(this, "工作城市不能为空，请您重新录入填写");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        // want_id is sent even when adding, where it stays 0.
        param.put("want_id",want_id);
        param.put("type",type);
        param.put("want_job",want_job);
        param.put("category_ids",category_ids);
        param.put("exp_years",job_exp_years);
        if (type==1){
            param.put("expect_salary",salary);
        }
        param.put("work_cateids",work_cateids);


        // Copies open_type into a local for the response callback to read.
        int finalType = open_type;
        HttpRequest.postRequestNew(this, URL,  param, new HttpRequestNew() {
            @Override
            public void onResponse(int stateCode, String message, int total, JSONArray array, JSONObject obj) {
                if(stateCode == AppConfig.SUCCESS){
                    // Result 1 makes ResumeListActivity reset its pager and fetch again for
                    // request codes 1 and 3.
                    setResult(1);
                    if (finalType==1){
                        ToastManager.showLongToast(ResumeWantActivity.this,"添加成功");
                        // The first element of the response array is taken as the saved row and
                        // appended to the shared pager.
                        M.resumeWantPager.addData(array.optJSONObject(0));
                    }else {
                        ToastManager.showLongToast(ResumeWantActivity.this,"更新成功");
                        // Replaces the entry at the index it was opened from, so
                        // ResumeListActivity's next bind shows the new values.
                        M.resumeWantPager.UpdateDataByIdx(data_idx,array.optJSONObject(0));
                    }
                    setResult(1);
                    finish();
                }else{
                    ToastManager.showLongToast(ResumeWantActivity.this,message);
                }
            }
        });
    }

    //删除求职意向信息
    private void delData() {
        Map<String, Object> param = new HashMap<>();
        // Only want_id is sent; it is non-zero only when the form was opened in edit mode, the
        // only mode that shows the delete button.
        param.put("want_id",want_id);
        String url = "https://app.recruit.example/app/myresumewantdel_async.wlt";
        // Sent as a GET, unlike submit, which uses POST.
        HttpRequest.getRequetsNew(ResumeWantActivity.this, url,  param, new HttpRequestNew() {
            @Override
            public void onResponse(int stateCode, String message, int total, JSONArray array, JSONObject obj) {
                if(stateCode == AppConfig.SUCCESS){
                    ToastManager.showLongToast(ResumeWantActivity.this,"删除成功");
                    // The local pager is left untouched; the list screen refreshes because request
                    // code 3 with result 1 reloads from page one.
                    setResult(1);
                    finish();
                }else{
                    ToastManager.showLongToast(ResumeWantActivity.this,message);
                }
            }
        });
    }
}
