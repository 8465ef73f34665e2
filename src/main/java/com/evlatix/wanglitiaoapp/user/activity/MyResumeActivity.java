/*
 * Shows and edits the user's resume for one job intention: base profile, intention, work and
 * project experience, certificates and education. setData reads the cached base profile and, via
 * the data_idx extra, one cached intention, renders them through decodeResumeBase and
 * decodeResumeWant, builds the four list adapters, then fetches work and project lists from the
 * server by want_id and splits the comma-separated certs and edcations strings of resumewant into
 * the other two lists. Edits go to child screens started for result with request codes 1 to 5, and
 * onActivityResult refreshes only the section that code belongs to. Certificate and education
 * edits use dialogs whose callbacks write the new string into resumewant and rebuild that list
 * locally. setView must have bound every view field before setData writes into them.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.CertsInputDialog;
import com.evlatix.wanglitiaoapp.view.EdcationInputDialog;
import com.evlatix.wanglitiaoapp.view.JobStatusSelectDialog;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeActivity extends BaseActivity {

    /**
     * The four adapters are created in setData before any list is loaded, so network and dialog
     * callbacks can always call setList on them.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterWorkExp;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterProject;
    private BaseQuickAdapter<String, BaseViewHolder> adapterCerts;
    private BaseQuickAdapter<String, BaseViewHolder> adapterEducation;
    /**
     * Numbered in the order work experience, project experience, certificates, education, matching
     * initAdapter1 to initAdapter4.
     */
    private RecyclerView rcv_data1;
    private RecyclerView rcv_data2;
    private RecyclerView rcv_data3;
    private RecyclerView rcv_data4;
    /**
     * Position of the chosen intention in the cached pager, read from the intent; forwarded to
     * MyAdvantageActivity and ResumeWantActivity so they edit the same entry, and used again to
     * re-read it after they return.
     */
    private int data_idx=0;
    /**
     * Server id of the intention; stays 0 when the intent has no extras and is then sent as 0 in
     * list requests and to child screens.
     */
    private int want_id=0;
    /**
     * Snapshots of the cached profile and intention; replaced by re-reading the cache after child
     * screens or the status dialog report changes, while the certificate and education dialogs
     * change resumewant in place.
     */
    private JSONObject resumebase=null;
    private JSONObject resumewant=null;
    /**
     * Raw arrays from the last successful list responses, kept only to pass to
     * ShowUserResumeActivity; they stay null until a request succeeds and are not cleared when a
     * later request fails.
     */
    private JSONArray expwork_data=null;
    private JSONArray project_data=null;
    private TextView tv_my_find_job_status;
    private LinearLayout llt_state;
    private TextView tv_my_advantage;
    private TextView tv_name;
    private RoundImageView rv_user_img;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_education;
    private TextView tv_address;
    private TextView tv_resume_want_job;
    private TextView tv_resume_want_salary;
    private TextView tv_resumebase_advantage;
    private ImageView iv_add_edcation;
    private ImageView iv_add_cert;
    private TextView tv_post_type_title;
    private ImageView iv_add_work_experience;
    private TextView tv_word_experience;
    private ImageView tv_add_project_experience;
    private TextView tv_show_resume;
    private TextView tv_edit_base_info;
    private TextView tv_edit_job_intention;
    private ImageView iv_hide;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_want_all_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view and registers this activity as click listener; all clicks end up in the
     * single onClick switch below.
     */
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        //工作经验
        rcv_data1=findViewById(R.id.rcv_data1);
        //项目经验
        rcv_data2=findViewById(R.id.rcv_data2);
        //证书
        rcv_data3=findViewById(R.id.rcv_data3);
        //教育背景
        rcv_data4=findViewById(R.id.rcv_data4);
        //我的忧势
        tv_my_advantage = findViewById(R.id.tv_my_advantage);
        tv_my_advantage.setOnClickListener(this);
        iv_add_work_experience= findViewById(R.id.iv_add_work_experience);
        iv_add_work_experience.setOnClickListener(this);
        tv_add_project_experience= findViewById(R.id.tv_add_project_experience);
        tv_add_project_experience.setOnClickListener(this);
        tv_edit_base_info = findViewById(R.id.tv_edit_base_info);
        tv_edit_base_info.setOnClickListener(this);
        tv_edit_job_intention = findViewById(R.id.tv_edit_job_intention);
        tv_edit_job_intention.setOnClickListener(this);

        // The whole status row is clickable, not just its text, and opens the job status dialog.
        llt_state = findViewById(R.id.llt_state);
        llt_state.setOnClickListener(this);
        tv_my_find_job_status = findViewById(R.id.tv_state);
        iv_add_cert=findViewById(R.id.iv_add_cert);iv_add_cert.setOnClickListener(this);
        iv_add_edcation=findViewById(R.id.iv_add_edcation);iv_add_edcation.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        rv_user_img = findViewById(R.id.rv_user_img);
        tv_word_experience = findViewById(R.id.tv_word_experience);
        tv_sex=findViewById(R.id.tv_sex);
        tv_age=findViewById(R.id.tv_age);
        tv_education=findViewById(R.id.tv_education);
        tv_address=findViewById(R.id.tv_address);
        tv_resume_want_job=findViewById(R.id.tv_resume_want_job);
        tv_resume_want_salary=findViewById(R.id.tv_resume_want_salary);
        tv_post_type_title = findViewById(R.id.tv_post_type_title);
        tv_resumebase_advantage = findViewById(R.id.tv_resumebase_advantage);
        tv_show_resume=findViewById(R.id.tv_show_resume);tv_show_resume.setOnClickListener(this);
    }

    /**
     * The base profile is read from the cache unconditionally, but the intention only when extras
     * exist; without extras resumewant stays null and want_id 0, so the certificate and education
     * loaders return early. Adapters are built before the four loads so that callbacks find them
     * set.
     */
    @Override
    protected void setData() {
        resumebase = M.resumeBase.getDataobj();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            data_idx = bundle.getInt("data_idx");
            resumewant = M.resumeWantPager.getDataByIdx(data_idx);
            want_id = resumewant.optInt("want_id");
            decodeResumeBase();
            decodeResumeWant();
        }
        initAdapter1();
        initAdapter2();
        initAdapter3();
        initAdapter4();

        // Two server requests keyed by want_id, then two local splits of resumewant strings.
        getWorkExpListData();
        getProjectListData();
        getCertsListData();
        getEdcationsListData();
    }
    /**
     * Only result code 1 triggers a refresh; any other result leaves the screen as it is. Both
     * cached objects are re-read first so the section decoders see saved values. Request codes
     * match the launches in onClick and the item click handlers: 1 advantage, 2 work experience, 3
     * project, 4 base info, 5 intention.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            resumebase = M.resumeBase.getDataobj();
            resumewant = M.resumeWantPager.getDataByIdx(data_idx);
            // Checked apart from the else-if chain below; both 1 and 5 redraw the intention block,
            // because the advantage text is stored in resumewant.
            if(requestCode==1) {
                decodeResumeWant();
            }
            // Work and project lists are fetched again from the server, since this screen holds
            // them only as response data.
            if(requestCode==2){
                getWorkExpListData();
            }
            else if(requestCode==3){
                getProjectListData();
            }
            else if(requestCode==4){
                decodeResumeBase();
            }
            else if(requestCode==5){
                decodeResumeWant();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.iv_add_cert:
                showCertsDialog();
                break;
            case R.id.iv_add_edcation:
                showEdcationDialog();
                break;
            case R.id.tv_my_advantage:
                // Passes data_idx so the advantage editor addresses the same cached intention; its
                // result is handled under request code 1.
                Intent intent = new Intent(this, MyAdvantageActivity.class);
                intent.putExtra("data_idx", data_idx);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_add_work_experience:
                // Without a data extra the work experience screen opens for a new entry; row
                // clicks in initAdapter1 reuse code 2 but add the row JSON and open_type 2.
                intent = new Intent(this, WorkExperienceActivity.class);
                intent.putExtra("want_id", want_id);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_add_project_experience:
                intent = new Intent(this, ProjectExperienceActivity.class);
                intent.putExtra("want_id", want_id);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_edit_base_info:{
                // The base info editor gets no extras; after code 4 only the base block is redrawn
                // from the re-read cache.
                intent = new Intent(this, ResumeBaseActivity.class);
                startActivityForResult(intent, 4);
                break;
            }
            case R.id.tv_edit_job_intention:{
                intent = new Intent(this, ResumeWantActivity.class);
                // open_type 2 is the same flag the experience editors receive together with
                // existing row data.
                intent.putExtra("open_type", 2);
                intent.putExtra("data_idx", data_idx);
                startActivityForResult(intent, 5);
                break;
            }
            case R.id.llt_state: {
                // The stored status id is shifted down by one to give the dialog's selection
                // index, e.g. status 3 selects index 2; the dialog also receives the status
                // TextView.
                int findjobStatus = resumebase.optInt("findjob_status");
                JobStatusSelectDialog jobStatusSelectDialog = new JobStatusSelectDialog(MyResumeActivity.this,findjobStatus-1,tv_my_find_job_status);
                jobStatusSelectDialog.show();
                jobStatusSelectDialog.setOnClickListener(new JobStatusSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(int index) {
                        // The callback ignores the chosen index, re-reads the cached profile and
                        // redraws the whole base block, status text included.
                        resumebase = M.resumeBase.getDataobj();
                        decodeResumeBase();
                    }
                });
                break;
            }
            case R.id.tv_show_resume: {
                // Everything is handed over as JSON strings; the profile always, the intention and
                // both lists only when loaded, so the viewer receives absent extras in those
                // cases. The intention key is spelled data_resumtwant.
                intent = new Intent(this, ShowUserResumeActivity.class);
                intent.putExtra("data_resumebase", resumebase.toString());
                if (resumewant != null) {
                    intent.putExtra("data_resumtwant", resumewant.toString());
                }
                if (expwork_data != null)
                    intent.putExtra("expwork_data", expwork_data.toString());
                if (project_data != null)
                    intent.putExtra("project_data", project_data.toString());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Splits resumewant's certs on commas for the dialog, e.g. "A,B" gives [A, B]; a missing or
     * empty field gives an empty list. The dialog's onClick delivers the new comma-joined string,
     * which is stored in resumewant before the list is rebuilt.
     */
    private void showCertsDialog(){
        List<String> strings = new ArrayList<>();
        if(resumewant!=null){
            String certs = resumewant.optString("certs");
            if(certs.equals("")==false){
                strings = Arrays.asList(certs.split(","));
            }
        }
        CertsInputDialog certsInputDialog = new CertsInputDialog(MyResumeActivity.this,want_id,strings);
        certsInputDialog.setOnClickListener(new CertsInputDialog.OnClickListener() {
            @Override
            public void onClick(String certs) {
                try {
                    // Storing into the in-memory object lets getCertsListData redraw without a
                    // server call, and the next opening of the dialog starts from the updated
                    // value.
                    resumewant.put("certs",certs);
                } catch (JSONException e) {
                    // The checked JSONException is rethrown unchecked, so a failed put skips the
                    // list refresh.
                    throw new RuntimeException(e);
                }
                getCertsListData();
            }
            @Override
            public void dismiss() {
            }
        });
        certsInputDialog.show();
    }

    /**
     * Same flow as showCertsDialog, using the edcations field and EdcationInputDialog.
     */
    private void showEdcationDialog(){
        List<String> strings = new ArrayList<>();
        if(resumewant!=null){
            String edcations = resumewant.optString("edcations");
            if(edcations.equals("")==false){
                strings = Arrays.asList(edcations.split(","));
            }
        }
        EdcationInputDialog edcationInputDialog = new EdcationInputDialog(MyResumeActivity.this,want_id,strings);
        edcationInputDialog.setOnClickListener(new EdcationInputDialog.OnClickListener() {
            @Override
            public void onClick(String edcations) {
                try {
                    resumewant.put("edcations",edcations);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                getEdcationsListData();
            }
            @Override
            public void dismiss() {
            }
        });
        edcationInputDialog.show();
    }

    /**
     * Vertical list with zero item spacing; each row shows company, period, position with
     * category, and work content.
     */
    private void initAdapter1() {
        RecyManager recyManager = new RecyManager();

        recyManager.setBaseVertical(this, rcv_data1);
        recyManager.setItemDecoration(rcv_data1, 0, 0, 0, 0);
        adapterWorkExp = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_work_exp_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject jsonObject) {
                String jointime = jsonObject.optString("jointime");
                String leavetime = jsonObject.optString("leavetime");
                String days = DateUtil.getDateDays(jointime, leavetime);

                String corp_name = jsonObject.optString("company");//企业名称
                String category = jsonObject.optString("category");//岗位类别
                String department = jsonObject.optString("department");//职位
                String work_content = jsonObject.optString("workcontent");//工作内容

                holder.setText(R.id.tv_name, corp_name);
                // The listener is attached in convert, so it is set again on every bind and
                // captures that binding's jsonObject, keeping recycled rows tied to the right
                // entry; it opens the editor in edit mode under code 2 so the list is refetched
                // after a save.
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyResumeActivity.this, WorkExperienceActivity.class);
                        intent.putExtra("data", jsonObject.toString());
                        intent.putExtra("want_id", want_id);
                        intent.putExtra("open_type", 2);
                        startActivityForResult(intent, 2);
                    }
                });
                // Period line reads join time, the literal 到, leave time, then the DateUtil
                // duration in parentheses after 持续.
                holder.setText(R.id.tv_time, jointime + "到" + leavetime + "(持续" + days + ")");
                // Position then category joined by " . "; missing fields are empty strings through
                // optString.
                holder.setText(R.id.tv_post_name, department + " . " + category);
                holder.setText(R.id.tv_work_content, work_content);
            }
        };
        rcv_data1.setAdapter(adapterWorkExp);
    }

    /**
     * Mirrors initAdapter1 for projects: title, period and description, and a row click opens
     * ProjectExperienceActivity in edit mode under request code 3.
     */
    private void initAdapter2() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data2);
        recyManager.setItemDecoration(rcv_data2, 0, 0, 0, 0);
        adapterProject = new BaseQuickAdapter<JSONObject,BaseViewHolder>(R.layout.layout_resume_project_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject jsonObject) {
                String jointime = jsonObject.optString("jointime");
                String leavetime = jsonObject.optString("leavetime");
                String days = DateUtil.getDateDays(jointime, leavetime);
                String project_name = jsonObject.optString("project_name");
                String project_desc = jsonObject.optString("project_desc");

                //设置布局
                holder.setText(R.id.tv_title, project_name);
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyResumeActivity.this, ProjectExperienceActivity.class);
                        intent.putExtra("data", jsonObject.toString());
                        intent.putExtra("want_id", want_id);
                        intent.putExtra("open_type", 2);
                        startActivityForResult(intent, 3);
                    }
                });
                holder.setText(R.id.tv_time, jointime + "到" + leavetime + "(持续" + days + ")");
                holder.setText(R.id.tv_project_desc, project_desc);
            }
        };
        rcv_data2.setAdapter(adapterProject);
    }

    /**
     * Rows are plain certificate names; tapping any title reopens the whole certificate dialog
     * rather than editing only that entry.
     */
    private void initAdapter3() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data3);
        recyManager.setItemDecoration(rcv_data3, 0, 0, 0, 0);
        adapterCerts = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_resume_cert_item) {
            @Override
            protected void convert(BaseViewHolder holder, String cert) {
                holder.setText(R.id.tv_title, cert);
                holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       showCertsDialog();
                    }
                });
            }
        };
        rcv_data3.setAdapter(adapterCerts);
    }

    /**
     * Same as initAdapter3 for education entries, reopening the education dialog on tap.
     */
    private void initAdapter4() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data4);
        recyManager.setItemDecoration(rcv_data4, 0, 0, 0, 0);
        adapterEducation = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_resume_education_item) {
            @Override
            protected void convert(BaseViewHolder holder, String education) {
                holder.setText(R.id.tv_title, education);
                holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEdcationDialog();
                    }
                });
            }
        };
        rcv_data4.setAdapter(adapterEducation);
    }

    /**
     * Fills the base block: job status name looked up by id, name, avatar, gender label, age,
     * education and address. Education is written only when xueli is positive, e.g. xueli 3 gives
     * the keyword for 3, then " . " and the school; otherwise the previous text stays.
     */
    private void decodeResumeBase(){
        int findjob_status = resumebase.optInt("findjob_status");
        String findjob_status_name = M.getStatusNameById(M.StatusType.JobStatus, findjob_status);
        tv_my_find_job_status.setText(findjob_status_name);
        tv_name.setText(resumebase.optString("name"));
        int sex = resumebase.optInt("sex");
        // Sex 1 uses the male placeholder and every other value, 0 included, the female one.
        if(sex==1){
            // The icon path is appended to a fixed host; the placeholder is also the error image,
            // so a missing icon still shows a gender picture.
            Glide.with(this).load("https://app.jobsite.example/"+resumebase.optString("icon")).error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(rv_user_img);
        }
        else{
            Glide.with(this).load("https://app.jobsite.example/"+resumebase.optString("icon")).error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(rv_user_img);
        }
        // The gender label is set only for nonzero sex, so 0 leaves whatever text was shown
        // before.
        if(sex!=0) {
            tv_sex.setText(sex == 1 ? "先生" : "女士");
        }
        int age = resumebase.optInt("age");
        // optInt yields 0 when age is absent, so the label then reads 0岁.
        tv_age.setText(age + "岁");
        int xueli = resumebase.optInt("xueli");
        String school = resumebase.optString("graduation_school");
        if(xueli>0){
            tv_education.setText(M.getKeyword(xueli)+" . "+school);
        }
        String jizhu_addr = resumebase.optString("jizhu_addr");
        // An absent address leaves just the 居住: prefix.
        tv_address.setText("居住:"+jizhu_addr);
    }
    /**
     * Fills the intention block from resumewant: job and city, salary text from JobUtil, post type
     * title named from category_ids (a string turned into ints by StringUtils), advantage text and
     * the experience years label.
     */
    private void decodeResumeWant(){
        int type = resumewant.optInt("type");
        List<Integer> category_ids = StringUtils.strings2ints(resumewant.optString("category_ids"));
        String want_job = resumewant.optString("want_job");
        String work_city = resumewant.optString("work_city");
        String expect_salary = resumewant.optString("expect_salary");
        String advantage = resumewant.optString("advantage");//我的优势
        tv_resume_want_job.setText(want_job+" . "+work_city);
        tv_resume_want_salary.setText(JobUtil.salary2ShowText(expect_salary));
        String post_type_title = StringUtils.showTypeSubName(category_ids);
        tv_post_type_title.setText("岗位类型: "+post_type_title);
        tv_resumebase_advantage.setText(advantage);

        // exp_years is turned into a label through the ExpYears status table, the same lookup used
        // for job status.
        int exp_years = resumewant.optInt("exp_years");
        tv_word_experience.setText(M.getStatusNameById(M.StatusType.ExpYears, exp_years));
    }

    /*
     * 获取工作经历
     */
    private void getWorkExpListData() {
        // Asks for page 1 with limit 1000, so up to 1000 entries arrive in one response and
        // totalCount is not used.
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("want_id", want_id);
        postParams.put("page", 1);
        postParams.put("limit",1000);

        HttpRequest.postRequestNew(this, "https://app.jobsite.example/app/myresumeworkexplist_async.wlt", postParams, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int totalCount, JSONArray dataArr,JSONObject data) {
                List<JSONObject> strings = new ArrayList<>();
                // On success the raw array is kept for the resume preview and its elements are
                // copied into a new list for the adapter.
                if (code == AppConfig.SUCCESS) {
                    expwork_data = dataArr;
                    for(int i=0;i<dataArr.length();i++){
                        strings.add(dataArr.optJSONObject(i));
                    }
                    adapterWorkExp.setList(strings);
                    adapterWorkExp.notifyDataSetChanged();
                } else {
                    // Code -5 clears the list without a toast; any other failure keeps the old
                    // rows and shows the server message.
                    if(code==-5) {
                        adapterWorkExp.setList(strings);
                        adapterWorkExp.notifyDataSetChanged();
                    }
                    else {
                        ToastManager.showLongToast(MyResumeActivity.this, message);
                    }
                }
            }
        });
    }

    /*
     * 获取项目经验
     */
    private void getProjectListData(){
        // Same request shape as getWorkExpListData against the project endpoint; success stores
        // project_data for the preview.
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("want_id", want_id);
        postParams.put("page", 1);
        postParams.put("limit",1000);

        HttpRequest.postRequestNew(this, "https://app.jobsite.example/app/myresumeprojexplist_async.wlt", postParams, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String message, int totalCount, JSONArray dataArr,JSONObject data) {
                List<JSONObject> strings = new ArrayList<>();
                if (code == AppConfig.SUCCESS) {
                    project_data = dataArr;
                    for(int i=0;i<dataArr.length();i++){
                        strings.add(dataArr.optJSONObject(i));
                    }
                    adapterProject.setList(strings);
                    adapterProject.notifyDataSetChanged();
                } else {
                    // Same handling as the work list: -5 empties the rows silently, other codes
                    // toast and keep the rows.
                    if(code==-5) {
                        adapterProject.setList(strings);
                        adapterProject.notifyDataSetChanged();
                    }
                    else {
                        ToastManager.showLongToast(MyResumeActivity.this, message);
                    }
                }
            }
        });
    }

    /*
     * 获取证书列表
     */
    private void getCertsListData() {

        // Rebuilds the certificate list from resumewant alone, with no network call. Returning
        // early on a null intention leaves the adapter's current rows untouched; an empty field
        // clears them.
        if(resumewant==null){
            return;
        }
        String certs = resumewant.optString("certs");
        // optString gives an empty string for a missing key, so the length check covers that case
        // too.
        if(certs==null || certs.length()==0){
            adapterCerts.setList(new ArrayList<>());
            adapterCerts.notifyDataSetChanged();
            return;
        }

        // "A,B" becomes two rows; split drops trailing empty pieces, so "A,B," also gives two.
        List<String> strings = Arrays.asList(certs.split(","));

        adapterCerts.setList(strings);
        adapterCerts.notifyDataSetChanged();
    }


    /**
     * Same local rebuild as getCertsListData for the edcations field, with the same early returns
     * and comma splitting.
     */
    private void getEdcationsListData(){
        if(resumewant==null){
            return;
        }
        String ace = resumewant.optString("edcations");
        if(ace==null || ace.length()==0){
            adapterEducation.setList(new ArrayList<>());
            adapterEducation.notifyDataSetChanged();
            return;
        }
        List<String> strings = Arrays.asList(ace.split(","));
        adapterEducation.setList(strings);
        adapterEducation.notifyDataSetChanged();
    }
}
