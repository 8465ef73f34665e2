/*
 * Shows a job seeker's resume, built from JSON strings passed in the launching Intent, and for
 * account types 1 and 3 lets the viewer collect, mark, chat with or invite the candidate. setView
 * binds the views and shows the operator bar only for those two account types. setData then parses
 * the extras into the four JSON fields, fills the header and want sections, builds one adapter per
 * list and loads it, and finally asks the server for the current collect and mark state. Every
 * server call sends only want_id, and each success switches between a pair of mutually exclusive
 * buttons. resultCode records whether any change succeeded and is returned when the page is closed
 * through iv_hide.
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
import com.evlatix.wanglitiaoapp.enterprise.activity.RecruitToChatActivity;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.DateUtil;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowUserResumeActivity extends BaseActivity {
    /**
     * Parsed from the data_resumebase extra without a null check, so that extra is required;
     * decodeWantBase and both chat intents read from it.
     */
    private JSONObject resumebase = null;
    /**
     * Null when the data_resumtwant extra is missing; decodeResumeWant, getCertsListData and
     * getEdcationsListData all branch on this null.
     */
    private JSONObject resumewant = null;
    /**
     * Work-experience and project arrays; each stays null when its extra is absent, and the
     * matching list then stays empty.
     */
    private JSONArray expwork_data = null;
    private JSONArray project_data = null;

    private RecyclerView rcv_data1;
    private RecyclerView rcv_data2;
    private RecyclerView rcv_data3;
    private RecyclerView rcv_data4;
    private LinearLayout llt_com_operators;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterWorkExp;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterProject;
    private BaseQuickAdapter<String, BaseViewHolder> adapterCerts;
    private BaseQuickAdapter<String, BaseViewHolder> adapterEducation;

    /**
     * Copied from resumewant's want_id; it stays 0 when there is no want section, and onClick
     * treats 0 as not collectable or markable.
     */
    private int want_id = 0;
    /**
     * Starts at 0 and becomes 1 after any successful collect, uncollect, mark or unmark; onClick
     * hands it to setResult when iv_hide closes the page.
     */
    private int resultCode = 0;

    private TextView tv_name;
    private RoundImageView rv_user_img;
    private TextView tv_word_experience;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_education;
    private TextView tv_address;
    private TextView tv_resume_want_job;//期望职位
    private TextView tv_resume_want_salary;//期望薪资
    private TextView tv_post_type_title;//职位类型
    private TextView tv_resumebase_advantage;//优势
    private TextView tv_my_find_job_status;
    private LinearLayout llt_resume_want;//没有设置求职意向的时候隐藏
    private ImageView iv_hide;
    /**
     * The buttons from here down are bound only for account types 1 and 3; for other accounts they
     * stay null, so every later use sits behind the same account-type test.
     */
    private TextView tv_no_ok;
    /**
     * Bound to the view with id tv_tag_not_ok; it is shown once the resume is marked, and clicking
     * it unmarks.
     */
    private TextView tv_tag_ok;
    /**
     * tv_collect is the shown button while the resume is collected and clicking it removes the
     * collection; tv_no_collect stands for the opposite state.
     */
    private TextView tv_collect;
    private TextView tv_no_collect;
    private TextView tv_tochat;
    private TextView tv_invite_throw;
    private View view1;
    private TextView tv_want_address;

    @Override
    protected int setLayout() {
        return R.layout.activity_show_user_resume;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        // iv_hide is the only view whose click returns resultCode to the caller.
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        rcv_data1 = findViewById(R.id.rcv_data1);
        rcv_data2 = findViewById(R.id.rcv_data2);
        rcv_data3 = findViewById(R.id.rcv_data3);
        rcv_data4 = findViewById(R.id.rcv_data4);
        tv_name = findViewById(R.id.tv_name);
        rv_user_img = findViewById(R.id.rv_user_img);
        tv_word_experience = findViewById(R.id.tv_word_experience);
        tv_sex = findViewById(R.id.tv_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_education = findViewById(R.id.tv_education);
        tv_address = findViewById(R.id.tv_address);
        tv_resume_want_job = findViewById(R.id.tv_resume_want_job);
        tv_resume_want_salary = findViewById(R.id.tv_resume_want_salary);
        tv_post_type_title = findViewById(R.id.tv_post_type_title);
        tv_resumebase_advantage = findViewById(R.id.tv_resumebase_advantage);
        tv_my_find_job_status = findViewById(R.id.tv_my_find_job_status);
        llt_resume_want = findViewById(R.id.llt_resume_want);
        view1 = findViewById(R.id.view1);
        llt_com_operators = findViewById(R.id.llt_com_operators);
        tv_want_address = findViewById(R.id.tv_want_address);
        // Account types 1 and 3 get the operator bar and its divider; every other type hides both
        // and never binds the buttons inside.
        boolean isOperator = (M.account_type == 1 || M.account_type == 3);
        view1.setVisibility(isOperator?View.VISIBLE:View.GONE);
        llt_com_operators.setVisibility(isOperator?View.VISIBLE:View.GONE);
        if(isOperator){
            tv_no_ok = findViewById(R.id.tv_no_ok);
            tv_no_ok.setOnClickListener(this);
            tv_tag_ok = findViewById(R.id.tv_tag_not_ok);
            tv_tag_ok.setOnClickListener(this);
            tv_collect = findViewById(R.id.tv_collect);
            tv_collect.setOnClickListener(this);
            tv_no_collect = findViewById(R.id.tv_no_collect);
            tv_no_collect.setOnClickListener(this);
            tv_tochat = findViewById(R.id.tv_tochat);
            tv_tochat.setOnClickListener(this);
            tv_invite_throw = findViewById(R.id.tv_invite_throw);
            tv_invite_throw.setOnClickListener(this);
        }
    }

    @Override
    protected void setData() {
        // Extras arrive as JSON strings; only data_resumebase is read without a default, the
        // others default to null and are skipped when missing.
        Bundle bundle = getIntent().getExtras();
        String data_resumebase = bundle.getString("data_resumebase");
        String data_resumtwant = bundle.getString("data_resumtwant",null);
        String expwork_data = bundle.getString("expwork_data",null);
        String project_data = bundle.getString("project_data",null);

        // Any malformed string is rethrown as an unchecked exception, so the steps after this
        // block run only when every present extra parses.
        try {
            this.resumebase = new JSONObject(data_resumebase);
            if(data_resumtwant != null){
                this.resumewant = new JSONObject(data_resumtwant);
                // optInt yields 0 when want_id is absent, the same value as having no want section
                // at all.
                this.want_id = this.resumewant.optInt("want_id");
            }
            if(expwork_data != null){
                this.expwork_data = new JSONArray(expwork_data);
            }
            if(project_data != null){
                this.project_data = new JSONArray(project_data);
            }
            // Both decode methods write into views bound in setView, so setView must already have
            // run.
            decodeWantBase();
            decodeResumeWant();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The adapters must exist before the get*ListData calls below, because those call setList
        // on them.
        initAdapter1();
        initAdapter2();
        initAdapter3();
        initAdapter4();
        getWorkExpListData();
        getProjectListData();
        getCertsListData();
        getEdcationsListData();

        boolean isOperator = (M.account_type == 1 || M.account_type == 3);
        // Same test as in setView; it keeps the optional buttons, which are null for other
        // accounts, from being touched. The visibilities set here hold only until checkNook and
        // checkCollect answer.
        if(isOperator){
            tv_no_ok.setVisibility(View.VISIBLE);
            tv_tag_ok.setVisibility(View.GONE);
            tv_collect.setVisibility(View.GONE);
            tv_no_collect.setVisibility(View.VISIBLE);
            checkNook();
            checkCollect();
        }
    }

    /**
     * Reads the collect state for want_id: a success code shows tv_collect and any other code
     * shows tv_no_collect, so a failed request looks the same as not collected.
     */
    private void checkCollect(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);
        // Each request in this class sends only want_id; of the callback's parameters only code is
        // read.
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/resumecollectioninfo_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_collect.setVisibility(View.VISIBLE);
                    tv_no_collect.setVisibility(View.GONE);
                } else{
                    tv_collect.setVisibility(View.GONE);
                    tv_no_collect.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds the collection; only a success code changes the buttons, shows a toast and sets
     * resultCode, so on failure the screen stays as it was and nothing is shown.
     */
    private void doCollect(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/resumecollectionadd_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_collect.setVisibility(View.VISIBLE);
                    tv_no_collect.setVisibility(View.GONE);
                    ToastManager.showShortToast(ShowUserResumeActivity.this,"收藏成功");
                    resultCode = 1;
                }
            }
        });
    }

    /**
     * Reverse of doCollect: on success it shows tv_no_collect and also sets resultCode to 1, so
     * undoing a change still reports a change.
     */
    private void inCollect(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);

        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/resumecollectiondel_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_collect.setVisibility(View.GONE);
                    tv_no_collect.setVisibility(View.VISIBLE);
                    ToastManager.showShortToast(ShowUserResumeActivity.this,"已取消收藏");
                    resultCode = 1;
                }
            }
        });
    }

    /**
     * Same pattern as checkCollect for the mark state: success shows tv_tag_ok, any other code
     * shows tv_no_ok.
     */
    private void checkNook(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/wantnookinfo_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_no_ok.setVisibility(View.GONE);
                    tv_tag_ok.setVisibility(View.VISIBLE);
                } else{
                    tv_no_ok.setVisibility(View.VISIBLE);
                    tv_tag_ok.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Marks the resume; success swaps tv_no_ok for tv_tag_ok, shows a toast and sets resultCode to
     * 1.
     */
    private void doNook(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/wantnookadd_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_no_ok.setVisibility(View.GONE);
                    tv_tag_ok.setVisibility(View.VISIBLE);
                    ToastManager.showShortToast(ShowUserResumeActivity.this,"标记成功");
                    resultCode = 1;
                }
            }
        });
    }

    /**
     * Unmarks the resume; success swaps back to tv_no_ok and sets resultCode to 1, matching
     * doNook.
     */
    private void inNook(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("want_id", this.want_id);

        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/wantnookdel_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String info, int nums, JSONArray data, JSONObject data_Object) {
                if (code == AppConfig.SUCCESS) {
                    tv_no_ok.setVisibility(View.VISIBLE);
                    tv_tag_ok.setVisibility(View.GONE);
                    ToastManager.showShortToast(ShowUserResumeActivity.this,"已取消标记");
                    resultCode = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide://关闭当前窗口
                // setResult comes before finish so the value reaches the caller; for example,
                // collecting and then uncollecting both succeed and still return 1.
                this.setResult(this.resultCode);
                this.finish();
                break;
            case R.id.tv_collect://取消收藏简历
                this.inCollect();
                break;
            case R.id.tv_invite_throw://邀请投递
                // Both chat buttons open RecruitToChatActivity with the candidate's mid from
                // resumebase; only chat_type differs, 2 here and 1 for tv_tochat.
                Intent intent4 = new Intent(this, RecruitToChatActivity.class);
                intent4.putExtra("chat_type", 2);
                intent4.putExtra("user_mid", resumebase.optInt("mid"));
                this.startActivity(intent4);
                break;
            case R.id.tv_no_collect://收藏简历
                // want_id 0 means no want section was passed, so a toast is shown and no request
                // is sent; the mark button below uses the same check.
                if(this.want_id == 0){
                    ToastManager.showShortToast(this,"基本信息不可以收藏哦");
                    return;
                }
                this.doCollect();
                break;
            case R.id.tv_no_ok://标记简历
                if(this.want_id == 0){
                    ToastManager.showShortToast(this,"基本信息不可以标记哦");
                    return;
                }
                this.doNook();
                break;
            case R.id.tv_tag_not_ok://取消标记简历
                this.inNook();
                break;
            case R.id.tv_tochat://与之聊天
                Intent intent3 = new Intent(this, RecruitToChatActivity.class);
                intent3.putExtra("chat_type", 1);
                intent3.putExtra("user_mid", resumebase.optInt("mid"));
                this.startActivity(intent3);
                break;
        }
    }

    /**
     * Binds each work-experience JSON object to a row; any missing key becomes an empty string
     * through optString.
     */
    private void initAdapter1(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,this.rcv_data1);
        recyManager.setItemDecoration(this.rcv_data1,0,0,0,0);
        this.adapterWorkExp = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_work_exp_item){
            @Override
            protected void convert(BaseViewHolder helper, JSONObject bean) {
                String jointime = bean.optString("jointime");
                String leavetime = bean.optString("leavetime");
                // DateUtil builds the duration text from the two raw date strings; the row then
                // shows join time, a separator, leave time and the duration in parentheses.
                String days = DateUtil.getDateDays(jointime,leavetime);

                String str4Name = bean.optString("company");
                String str4Type = bean.optString("category");
                String str4Office = bean.optString("department");
                String str4Duty = bean.optString("workcontent");

                helper.setText(R.id.tv_name,str4Name);
                helper.setText(R.id.tv_time,jointime+"到"+leavetime+"(持续"+days+")");
                // Department and category are joined with " . ", so if both are missing the row
                // shows only the separator.
                helper.setText(R.id.tv_post_name,str4Office+" . "+str4Type);
                helper.setText(R.id.tv_work_content,str4Duty);
            }
        };
        this.rcv_data1.setAdapter(this.adapterWorkExp);
    }

    /**
     * Project rows use the same time line as work experience, plus the project name and
     * description.
     */
    private void initAdapter2(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,this.rcv_data2);
        recyManager.setItemDecoration(this.rcv_data2,0,0,0,0);
        this.adapterProject = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_resume_project_item){
            @Override
            protected void convert(BaseViewHolder helper, JSONObject bean) {
                String jointime = bean.optString("jointime");
                String leavetime = bean.optString("leavetime");
                String days = DateUtil.getDateDays(jointime,leavetime);

                String project_name = bean.optString("project_name");
                String project_desc = bean.optString("project_desc");

                helper.setText(R.id.tv_title,project_name);
                helper.setText(R.id.tv_time,jointime+"到"+leavetime+"(持续"+days+")");
                helper.setText(R.id.tv_project_desc,project_desc);
            }
        };
        this.rcv_data2.setAdapter(this.adapterProject);
    }

    /**
     * Certificate and education rows are plain strings, one per comma-separated entry, so each row
     * sets only its title.
     */
    private void initAdapter3(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,this.rcv_data3);
        recyManager.setItemDecoration(this.rcv_data3,0,0,0,0);
        this.adapterCerts = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_resume_cert_item){
            @Override
            protected void convert(BaseViewHolder holder, String cert) {
                holder.setText(R.id.tv_title,cert);
            }
        };
        this.rcv_data3.setAdapter(this.adapterCerts);
    }

    private void initAdapter4(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,this.rcv_data4);
        recyManager.setItemDecoration(this.rcv_data4,0,0,0,0);
        this.adapterEducation = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_resume_education_item){
            @Override
            protected void convert(BaseViewHolder holder, String education) {
                holder.setText(R.id.tv_title,education);
            }
        };
        this.rcv_data4.setAdapter(this.adapterEducation);
    }

    private void decodeWantBase(){//初始化数据
        String status_name = M.getStatusNameById(M.StatusType.JobStatus,this.resumebase.optInt("findjob_status"));
        String name = this.resumebase.optString("name");//姓名
        this.tv_my_find_job_status.setText(status_name);
        this.tv_name.setText(name);
        int sex = this.resumebase.optInt("sex");      //0未知,1男,2 女士
        String icon = this.resumebase.optString("icon");
        // Only sex 1 gets the male placeholder and error image; 0, 2 and any other value get the
        // female ones. The icon path is appended directly to the host URL.
        if(sex == 1){
            Glide.with(this).load("https://app.recruit.example/"+icon)
                    .error(R.mipmap.male_icon)
                    .placeholder(R.mipmap.male_icon)
                    .into(this.rv_user_img);
        }else{
            Glide.with(this).load("https://app.recruit.example/"+icon)
                    .error(R.mipmap.female_icon)
                    .placeholder(R.mipmap.female_icon)
                    .into(this.rv_user_img);
        }

        // With sex 0 tv_sex keeps its layout text; 1 gives the first label and every other
        // non-zero value the second.
        if(sex != 0){
            String sex_str;
            if(sex == 1) {//1男
                sex_str =  "先生";
            }else{
                sex_str = "女士";
            }
            this.tv_sex.setText(sex_str);
        }

        // A missing age becomes 0 through optInt, so the label then shows 0 followed by the age
        // suffix.
        int age = this.resumebase.optInt("age");
        this.tv_age.setText(age+"岁");

        int xueli = this.resumebase.optInt("xueli");
        // The education line is written only for a positive xueli; otherwise tv_education keeps
        // its layout text.
        if(xueli > 0){
            String education = M.getKeyword(xueli);
            String school = this.resumebase.optString("graduation_school");
            this.tv_education.setText(education+" . "+school);
        }

        int jizhu_zone = this.resumebase.optInt("jizhu_zone");
        String jizhu_addr = this.resumebase.optString("jizhu_addr");
        // A missing jizhu_zone is read as 0, and a missing jizhu_addr leaves the text ending in
        // the hyphen.
        String address = "居住:"+JobUtil.zoneIds2names(Integer.valueOf(jizhu_zone))+"-"+jizhu_addr;
        this.tv_address.setText(address);
    }

    private void decodeResumeWant(){
        // Without a want section the whole block is hidden, and the experience and intended-city
        // texts are never set.
        if(this.resumewant != null){

            int type = this.resumewant.optInt("type");
            // category_ids and work_cateids are stored as strings and turned into integer lists
            // before their names are looked up.
            List<Integer> cates = StringUtils.strings2ints(this.resumewant.optString("category_ids"));
            String want_job = this.resumewant.optString("want_job");
            String expect_salary = this.resumewant.optString("expect_salary");
            String advantage = this.resumewant.optString("advantage");


            this.tv_resume_want_job.setText("想找: "+want_job);
            // The salary text is formatted by JobUtil from the raw expect_salary string.
            this.tv_resume_want_salary.setText(JobUtil.salary2ShowText(expect_salary));
            String show_type_name = StringUtils.showTypeSubName(cates);
            this.tv_post_type_title.setText("岗位类型: "+show_type_name);
            this.tv_resumebase_advantage.setText(advantage);

            int exp_years = this.resumewant.optInt("exp_years");
            String word_exp = M.getStatusNameById(M.StatusType.ExpYears,exp_years);
            tv_word_experience.setText(word_exp);

            List<Integer> work_cates = StringUtils.strings2ints(this.resumewant.optString("work_cateids"));
            tv_want_address.setText("意向城市: "+JobUtil.zoneIds2names(work_cates));
        }else{
            llt_resume_want.setVisibility(View.GONE);
        }
    }

    private void getWorkExpListData() {
        if(this.expwork_data != null){
            List<JSONObject> dataList = new ArrayList<>();
            // Copies the array into a list, keeping its order, because the adapter takes a List.
            for(int i =0;i<this.expwork_data.length();i++){
                dataList.add(this.expwork_data.optJSONObject(i));
            }
            // setList hands the new list to the adapter, and an explicit full refresh follows.
            this.adapterWorkExp.setList(dataList);
            this.adapterWorkExp.notifyDataSetChanged();
        }
    }

    private void getProjectListData() {
        if(this.project_data != null){
            List<JSONObject> dataList = new ArrayList<>();
            for(int i =0;i<this.project_data.length();i++){
                dataList.add(this.project_data.optJSONObject(i));
            }
            this.adapterProject.setList(dataList);
            this.adapterProject.notifyDataSetChanged();
        }
    }

    private void getCertsListData() {
        // Certificates are read from the want section, not the base resume, so without resumewant
        // the list stays empty.
        if(this.resumewant != null){
            String certs_str = this.resumewant.optString("certs");
            if(certs_str != null && certs_str.length() > 0){
                // Splits on commas with no trimming: "A,B" gives two rows, "A, B" gives the second
                // row a leading space, and "A,B," still gives two rows because split drops
                // trailing empty strings.
                String[] strings = certs_str.split(",");
                List<String> dataList = Arrays.asList(strings);
                this.adapterCerts.setList(dataList);
                this.adapterCerts.notifyDataSetChanged();
            }
        }
    }

    private void getEdcationsListData() {
        if(this.resumewant != null){
            // The key is read as spelled, edcations; the education rows follow the same comma
            // split as the certificates, so "X,Y" gives two rows.
            String edcations_str = this.resumewant.optString("edcations");
            if(edcations_str != null && edcations_str.length() > 0){
                String[] strings = edcations_str.split(",");
                List<String> dataList = Arrays.asList(strings);
                this.adapterEducation.setList(dataList);
                this.adapterEducation.notifyDataSetChanged();
            }
        }
    }

}
