/*
 * Runs a form for publishing a new job posting or editing an existing one, and sends it either as
 * a final post or as a draft. setData reads open_type from the intent. A value of 1 starts a new
 * post and restores the title and content cached in SharedPreferences. Any other value loads the
 * job identified by jid from the server through getData. Each row click opens a sub-screen with
 * startActivityForResult, using the row's view id as the request code, and onActivityResult writes
 * the returned values into fields and refreshes that row's text. tv_send validates the required
 * fields before sendData, tv_ok needs only a title before sendDraft, and a successful reply from
 * either sets has_saved so that onStop clears the cache in publish mode.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.JobAwardInputActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.JobRequirementsActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.SellingPointActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.SendPostTypeInfoActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.InputPriceJobDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setView passes this to every setOnClickListener call and onClick is an override, so BaseActivity
 * must implement View.OnClickListener for those calls to compile.
 */
public class PostPostingInfoActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_title;
    /**
     * Each form row pairs a clickable LinearLayout that opens an editor with a TextView that shows
     * the row label, TextSplint and the current value.
     */
    private LinearLayout llt_word_time, llt_adress_info,llt_subsidy;
    private TextView tv_work_time, tv_work_addr,tv_subsidy;
    private TextView tv_send;
    private RadioButton rb_full_time, rb_part_time_job;
    private TextView tv_info_title;
    private LinearLayout llt_post_ask;
    private TextView tv_post_ask;
    private CheckBox cb_discuss_personally;
    private View view1;
    private LinearLayout llt_company_name;
    private TextView tv_company_name,tv_post_title;
    private LinearLayout llt_selling_point, llt_content,llt_benefits,llt_award_json;
    private TextView tv_selling_point, tv_content,tv_benefits,tv_award_json;
    private LinearLayout llt_post_title;
    private LinearLayout llt_post_type;
    private TextView tv_post_type;
    private String job_content,selling_point_msg;

    private List<Integer> walfare_ids = new ArrayList<>();

    /**
     * Separator inserted between every row label and its value, for example "工作时间" + TextSplint +
     * work_time.
     */
    private static String TextSplint = "：  ";
    /**
     * Display text built from category_ids by StringUtils.showTypeSubName; it is reset to ""
     * whenever the full-time or part-time radio button is clicked.
     */
    private String typeSubName = "";
    /**
     * True for full-time (type 1) and false for part-time (type 2); it decides which requirement
     * fields are passed to the requirement screen, read back, validated and shown.
     */
    private boolean is_time_type = true;
    /**
     * Mirrors the negotiable-salary checkbox; onClick toggles it and getData sets it to true when
     * the loaded salary type is 3.
     */
    private boolean is_discuss = false;

    /**
     * These stay null until they are entered or loaded, and setJobItemText skips a null field so
     * the layout's default row text stays in place.
     */
    private String title,work_time,subsidy, my_post_title;

    /**
     * Starts as null so that the benefits row is left untouched on a new post until the benefits
     * screen returns.
     */
    private String walfare_keyword = null;
    private String my_post_title_id = "";
    /**
     * The default "{}" is 2 characters long, so the commission row reads as not entered until a
     * string longer than 5 characters comes back.
     */
    private String award_json = "{}";
    private int award_type = 0;

    /**
     * Chosen category ids. The picker is opened with a cap of 5, the list must be non-empty to
     * publish, and it is cleared when the job type changes because the picker is opened with the
     * current type.
     */
    private List<Integer> category_ids = new ArrayList<>();
    //工作类型
    private int type = 1;
    //标识用户的进入界面是编辑还是发布
    private int open_type = 1;
    //全职-发布或编辑
    private String gongzuojingyan = "", jingyanyaoqiu = "", education_keyword = "", skills_keyword = "";
    /**
     * An id of 0 means nothing is chosen, and the publish validation rejects 0 for the ids that
     * the current mode requires.
     */
    private int jingyanyaoqiu_id, education_id = 0, gongzuojingyan_id;
    /**
     * JSON array string whose element 0 is the salary type. createSalary2Fat(1, min, max, "") is
     * used for full-time, type 2 keeps free text at index 3 for part-time, and "[3, 0, 0, \"\"]"
     * marks the salary as negotiable.
     */
    private String salary = "[1, 2000, 2000, \"\"]";
    /**
     * Preset selling-point ids; the custom selling points typed by the user are kept separately in
     * sellpoints_keyword and both are sent.
     */
    private List<Integer> sellpoint_ids = new ArrayList<>();
    //扩展卖点信息
    private List<String> sellpoints_keyword = new ArrayList<>();
    //兼职-发布或编辑
    private String jiesuanfangshi = "", working_hours = "";
    private int jiesuanfangshi_id = 0;
    /**
     * make_other_text_part maps 1 and 2 to the two specific labels and shows any other value as
     * unrestricted.
     */
    private int sex_limit = 0;
    //工作地点
    private String work_zone, work_addr, company_name;
    /**
     * Area ids returned by the address screen, sent back to it on the next edit so its earlier
     * selection can be restored.
     */
    private List<Integer> work_cateids = new ArrayList<>();
    /**
     * Job id, which is 0 on a new post. In edit mode it comes from the intent and is overwritten
     * by getData, and it is sent with every publish or draft request.
     */
    private int jid;
    /**
     * Read from the intent only in edit mode, so the save-draft button is always visible when
     * publishing a new post.
     */
    private boolean hide_save_btn = false;
    private TextView tv_ok;
    private TextView tv_input_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        // setView looks up every view in this layout, so a renamed or removed id makes
        // findViewById return null and the next setOnClickListener call throw.
        return R.layout.activity_post_posting_info;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);

        llt_word_time = findViewById(R.id.llt_work_time);
        llt_word_time.setOnClickListener(this);

        llt_adress_info = findViewById(R.id.llt_work_addr);
        llt_adress_info.setOnClickListener(this);

        llt_subsidy = findViewById(R.id.llt_subsidy);
        llt_subsidy.setOnClickListener(this);

        tv_work_time = findViewById(R.id.tv_work_time);
        tv_subsidy = findViewById(R.id.tv_subsidy);
        // Bound to R.id.tv_adress, which is a different id name from its LinearLayout
        // R.id.llt_work_addr.
        tv_work_addr = findViewById(R.id.tv_adress);

        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);

        tv_post_title = findViewById(R.id.tv_post_title);
        llt_benefits = findViewById(R.id.llt_benefits);
        llt_benefits.setOnClickListener(this);

        tv_benefits = findViewById(R.id.tv_benefits);
        llt_post_title = findViewById(R.id.llt_post_title);
        llt_post_title.setOnClickListener(this);

        llt_post_type = findViewById(R.id.llt_post_type);
        llt_post_type.setOnClickListener(this);
        tv_post_type = findViewById(R.id.tv_post_type);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        rb_full_time = findViewById(R.id.rb_full_time);
        rb_full_time.setOnClickListener(this);
        rb_part_time_job = findViewById(R.id.rb_part_time_job);
        rb_part_time_job.setOnClickListener(this);

        tv_info_title = findViewById(R.id.tv_info_title);

        llt_post_ask = findViewById(R.id.llt_post_ask);
        llt_post_ask.setOnClickListener(this);
        tv_post_ask = findViewById(R.id.tv_post_ask);

        cb_discuss_personally = findViewById(R.id.cb_discuss_personally);
        cb_discuss_personally.setOnClickListener(this);

        view1 = findViewById(R.id.view1);

        llt_company_name = findViewById(R.id.llt_company_name);
        llt_company_name.setOnClickListener(this);
        tv_company_name = findViewById(R.id.tv_company_name);

        llt_selling_point = findViewById(R.id.llt_selling_point);
        llt_selling_point.setOnClickListener(this);
        // The selling-point value TextView uses the id R.id.sellpoints_keyword rather than a tv_
        // prefixed id.
        tv_selling_point = findViewById(R.id.sellpoints_keyword);

        tv_input_price = findViewById(R.id.tv_input_price);
        tv_input_price.setOnClickListener(this);

        llt_content = findViewById(R.id.llt_content);
        llt_content.setOnClickListener(this);
        tv_content = findViewById(R.id.tv_content);

        llt_award_json = findViewById(R.id.llt_award_json);
        llt_award_json.setOnClickListener(this);
        // The commission row starts hidden, and no code in this class makes it visible;
        // setJobItemText and onActivityResult still update its text.
        llt_award_json.setVisibility(View.GONE);
        tv_award_json = findViewById(R.id.tv_award_json);
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 1, so an intent with no extras opens in publish mode.
            open_type = bundle.getInt("open_type", 1);
        }

        if (open_type == 1) {
            tv_info_title.setText("发布岗位");
            tv_send.setText("发布");

            // Restores the title and content that onStop cached; the current field value is the
            // fallback, which is null on a first run, so only non-null values are drawn.
            SharedPreferences sp = getSharedPreferences(SaveAPPData.TMP_JOB, MODE_PRIVATE);
            this.title = sp.getString(SaveAPPData.TMP_JOB_TITLE, title);
            this.job_content = sp.getString(SaveAPPData.TMP_JOB_CONTENT, job_content);
            setJobItemText();
        } else {
            tv_info_title.setText("编辑岗位");
            tv_send.setText("重新发布");
            if (bundle != null) {
                // getInt returns 0 when "jid" is missing, and that 0 is then posted to the detail
                // request.
                jid = bundle.getInt("jid");
                hide_save_btn = bundle.getBoolean("hide_save_btn");
            }
            // The request is asynchronous, so the fields and rows are filled later inside the
            // callback, not before setData returns.
            getData();
        }

        // hide_save_btn keeps its false default in publish mode, so the first branch only runs in
        // edit mode when the extra is true.
        if (hide_save_btn) {
            tv_ok.setVisibility(View.GONE);
        } else {
            tv_ok.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the label from is_time_type. Right after a type switch, typeSubName is "", so the
     * row shows only the label and the separator.
     */
    private void setCategoryTv() {
        String category = "";
        if (is_time_type) {
            category = "岗位类型" + TextSplint + typeSubName;
        } else {
            category = "兼职类型" + TextSplint + typeSubName;
        }
        tv_post_type.setText(category);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted; a cancelled sub-screen returns another code and leaves
        // every field unchanged.
        if(resultCode != 1){
            return;
        }
        String msg;
        // Request codes are the clicked view ids used in onClick, plus
        // IntentRequestCode.SendPostType for the category picker.
        if (requestCode == R.id.tv_title){
            Bundle bundle = data.getExtras();
            msg = bundle.getString("msg");
            this.title = msg;
            tv_title.setText("岗位标题" + TextSplint + msg);
        } else if ( requestCode == R.id.llt_work_time){
            Bundle bundle = data.getExtras();
            msg = bundle.getString("msg");
            this.work_time = msg;
            tv_work_time.setText("工作时间" + TextSplint + msg);
        } else if ( requestCode == R.id.llt_subsidy){
            Bundle bundle = data.getExtras();
            msg = bundle.getString("msg");
            this.subsidy = msg;
            tv_subsidy.setText("补贴规则" + TextSplint + msg);
        } else if ( requestCode == R.id.llt_work_addr){
            Bundle bundle = data.getExtras();
            this.work_zone = bundle.getString("work_zone");
            this.work_addr = bundle.getString("work_addr");

            // The unchecked cast expects the address screen to put a List<Integer> under
            // "work_cateids".
            this.work_cateids = (List<Integer>) bundle.getSerializable("work_cateids");
            tv_work_addr.setText("工作地点" + TextSplint + work_zone+" "+work_addr);
        } else if ( requestCode == R.id.llt_post_title) {
            msg = data.getExtras().getString("msg");
            this.my_post_title = msg;
            tv_post_title.setText("岗位关健词" + TextSplint + msg);
        } else if ( requestCode == R.id.llt_benefits) {
            // The benefit ids come from the intent extra "data", while the display text comes from
            // the bundle's "msg".
            walfare_ids = (List<Integer>) data.getSerializableExtra("data");
            msg = data.getExtras().getString("msg");
            this.walfare_keyword = msg;
            tv_benefits.setText("岗位福利" + TextSplint + msg);
        } else if ( requestCode == IntentRequestCode.SendPostType){
            Bundle bundle = data.getExtras();
            // The category picker returns its selection under "selectedItems2", not under the
            // "data" key it was opened with.
            category_ids = (List<Integer>) bundle.getSerializable("selectedItems2");
            typeSubName = StringUtils.showTypeSubName(category_ids);
            setCategoryTv();
        } else if (requestCode == R.id.llt_post_ask) {
            Bundle bundle = data.getExtras();

            // Branches on the current is_time_type, which was also passed to the requirement
            // screen, so the returned keys match the mode the screen was opened in.
            if (is_time_type) {
                gongzuojingyan = bundle.getString("gongzuojingyan");
                gongzuojingyan_id = bundle.getInt("gongzuojingyan_id");
                education_keyword = bundle.getString("education_keyword");
                education_id = bundle.getInt("education_id");
                skills_keyword = bundle.getString("skills_keyword");

                tv_post_ask.setText(make_other_text_full());
            } else {
                jiesuanfangshi = bundle.getString("jiesuanfangshi");
                jiesuanfangshi_id = bundle.getInt("jiesuanfangshi_id");
                working_hours = bundle.getString("working_hours");
                sex_limit = bundle.getInt("sex_limit");
                jingyanyaoqiu = bundle.getString("jingyanyaoqiu");
                jingyanyaoqiu_id = bundle.getInt("jingyanyaoqiu_id");

                tv_post_ask.setText(make_other_text_part());
            }
        } else if ( requestCode == R.id.llt_company_name) {
            company_name = data.getExtras().getString("msg");
            tv_company_name.setText("招聘单位" + TextSplint + company_name);
        } else if ( requestCode == R.id.llt_selling_point) {
            Bundle bundle = data.getExtras();
            List<Integer> selectedItems = (List<Integer>) bundle.getSerializable("data");
            sellpoint_ids = selectedItems;
            sellpoints_keyword = (List<String>) bundle.getSerializable("extend_data");
            List<String> selling_point_msg = new ArrayList<>();
            // Each preset id is turned into text with M.getKeyword, then the custom entries are
            // appended and joined by StringUtils.list2string; for example, two ids plus one custom
            // entry give three items.
            for (Integer id : selectedItems) {
                String sellpoint = M.getKeyword(id);
                selling_point_msg.add(sellpoint);
            }
            selling_point_msg.addAll(sellpoints_keyword);
            msg = StringUtils.list2string(selling_point_msg);

            tv_selling_point.setText("岗位卖点" + TextSplint + msg);
        } else if ( requestCode == R.id.llt_content) {
            job_content = data.getExtras().getString("content");
            // An empty content string shows only the label, so the row no longer reads as entered.
            if(job_content.length()>0){
                tv_content.setText("岗位详细" + TextSplint + "已录入");
            }else{
                tv_content.setText("岗位详细");
            }
        } else if ( requestCode == R.id.llt_award_json) {
            Bundle bundle = data.getExtras();
            award_json = bundle.getString("award_json");
            award_type = bundle.getInt("award_type",0);
            // The same rule as setJobItemText: a string longer than 5 characters counts as
            // entered, and "{}" (2 characters) does not.
            if(award_json.length()>5){
                tv_award_json.setText("提成分配" + TextSplint + "已录入");
            }else{
                tv_award_json.setText("提成分配");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            // The title row passes its currently displayed text as the editor title and the raw
            // title as the value to edit.
            case R.id.tv_title: {
                Intent intent = new Intent(this, PostEditInfoActivity.class);
                intent.putExtra("title", ((TextView) v).getText());
                intent.putExtra("msg", title);
                startActivityForResult(intent, R.id.tv_title);
                break;
            }
            case R.id.llt_subsidy: {
                Intent intent = new Intent(this, PostEditInfoActivity.class);
                intent.putExtra("title", "补贴规则");
                intent.putExtra("msg", subsidy);
                startActivityForResult(intent, R.id.llt_subsidy);
                break;
            }
            case R.id.llt_work_time: {
                Intent intent = new Intent(this, PostEditInfoActivity.class);
                intent.putExtra("title", "工作时间");
                intent.putExtra("msg", work_time);
                startActivityForResult(intent, R.id.llt_work_time);
                break;
            }
            // The address editor gets the zone, the address and the area ids so that it can show
            // the earlier choice.
            case R.id.llt_work_addr: {
                Intent intent = new Intent(this, PostEditWorkAddrActivity.class);
                intent.putExtra("title", "工作地点");
                intent.putExtra("work_zone", work_zone);
                intent.putExtra("work_addr", work_addr);
                intent.putExtra("work_cateids", (Serializable) work_cateids);
                startActivityForResult(intent, R.id.llt_work_addr);
                break;
            }
            case R.id.llt_benefits: {
                Intent intent = new Intent(this, PostPostingWalfareActivity.class);
                intent.putExtra("title", "岗位福利");
                intent.putExtra("data", (Serializable) walfare_ids);
                startActivityForResult(intent, R.id.llt_benefits);
                break;
            }
            case R.id.llt_post_title: {
                Intent intent = new Intent(this, PostPostingWalfareActivity.class);
                intent.putExtra("title", "岗位关健词");
                startActivityForResult(intent, R.id.llt_post_title);
                break;
            }
            case R.id.tv_send: {
                //点击发布和重新发布
                if(TextUtils.isEmpty(title)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "岗位标题不能为空");
                    return;
                }
                if(category_ids.isEmpty()){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "岗位类型不能为空");
                    return;
                }
                if(walfare_ids.isEmpty()){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "岗位福利不能为空");
                    return;
                }
                if(TextUtils.isEmpty(work_time)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "工作时间不能为空");
                    return;
                }
                if(TextUtils.isEmpty(work_addr)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "工作地点不能为空");
                    return;
                }
                if(TextUtils.isEmpty(company_name)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "公司名称不能为空");
                    return;
                }

                // Full-time needs non-zero gongzuojingyan_id and education_id; part-time needs
                // non-zero jingyanyaoqiu_id and jiesuanfangshi_id. Fields from the other mode are
                // not checked.
                if(is_time_type){
                    if(gongzuojingyan_id==0){
                        ToastManager.showShortToast(PostPostingInfoActivity.this, "工作经验不能为空，请您正确填写岗位要求信息");
                        return;
                    }else if(education_id==0){
                        ToastManager.showShortToast(PostPostingInfoActivity.this, "学历不能为空，请您正确填写岗位要求信息");
                        return;
                    }
                }else{
                    if(jingyanyaoqiu_id==0){
                        ToastManager.showShortToast(PostPostingInfoActivity.this, "经验要求不能为空，请您正确填写岗位要求信息");
                        return;
                    } else if(jiesuanfangshi_id==0){
                        ToastManager.showShortToast(PostPostingInfoActivity.this, "结算方式不能为空，请您正确填写信息");
                        return;
                    }
                }

                if(TextUtils.isEmpty(job_content)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "岗位详情内容不能为空");
                    return;
                }
                sendData();
                break;
            }
            // Changing the type empties the categories because they were picked for the previous
            // type. Salary and requirement fields keep their values.
            case R.id.rb_full_time: {
                type = 1;
                is_time_type = true;
                category_ids.clear();
                typeSubName = "";
                setCategoryTv();
                break;
            }
            case R.id.rb_part_time_job: {
                type = 2;
                is_time_type = false;
                category_ids.clear();
                typeSubName = "";
                setCategoryTv();
                break;
            }
            case R.id.llt_post_ask: {
                Intent intent = new Intent(this, JobRequirementsActivity.class);
                intent.putExtra("title", "其他");
                intent.putExtra("is_time_type", is_time_type);
                if (is_time_type) {
                    intent.putExtra("gongzuojingyan", gongzuojingyan);
                    intent.putExtra("gongzuojingyan_id", gongzuojingyan_id);
                    intent.putExtra("education_keyword", education_keyword);
                    intent.putExtra("education_id", education_id);
                    intent.putExtra("skills_keyword", skills_keyword);
                } else {
                    intent.putExtra("jiesuanfangshi", jiesuanfangshi);
                    intent.putExtra("jiesuanfangshi_id", jiesuanfangshi_id);
                    intent.putExtra("working_hours", working_hours);
                    intent.putExtra("sex_limit", sex_limit);
                    intent.putExtra("jingyanyaoqiu", jingyanyaoqiu);
                    intent.putExtra("jingyanyaoqiu_id", jingyanyaoqiu_id);
                }
                startActivityForResult(intent, R.id.llt_post_ask);
                break;
            }
            // The manual setChecked calls keep the box in line with is_discuss. Checking sets
            // salary to type 3 and hides price entry; unchecking only shows price entry again, and
            // salary stays unchanged until a new price is picked.
            case R.id.cb_discuss_personally:
                if (!is_discuss) {
                    is_discuss = true;
                    tv_input_price.setVisibility(View.GONE);
                    cb_discuss_personally.setChecked(true);
                    salary = "[3, 0, 0, \"\"]";
                } else {
                    is_discuss = false;
                    cb_discuss_personally.setChecked(false);
                    tv_input_price.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llt_company_name:
                Intent intent1 = new Intent(this, PostEditInfoActivity.class);
                intent1.putExtra("title", "招聘单位");
                intent1.putExtra("msg", company_name);
                startActivityForResult(intent1, R.id.llt_company_name);
                break;
            case R.id.llt_selling_point:
                Intent intent2 = new Intent(this, SellingPointActivity.class);
                intent2.putExtra("title", "岗位卖点");
                intent2.putExtra("data", (Serializable) sellpoint_ids);
                intent2.putExtra("extend_data",(Serializable) sellpoints_keyword);
                startActivityForResult(intent2, R.id.llt_selling_point);
                break;
            case R.id.llt_content: {
                Intent intent3 = new Intent(this, PostEditContentActivity.class);
                intent3.putExtra("content", job_content);
                startActivityForResult(intent3, R.id.llt_content);
                break;
            }
            // Opens the category picker with the current type, the mode, the earlier selection and
            // a limit of 5; the result comes back under IntentRequestCode.SendPostType rather than
            // a view id.
            case R.id.llt_post_type: {
                Intent intent3 = new Intent(this, SendPostTypeInfoActivity.class);
                intent3.putExtra("title", tv_post_type.getText());
                intent3.putExtra("type", type);
                intent3.putExtra("open_type", open_type);
                intent3.putExtra("data", (Serializable) category_ids);
                intent3.putExtra("maxSelectedNum", 5);
                startActivityForResult(intent3, IntentRequestCode.SendPostType);
                break;
            }
            case R.id.llt_award_json: {
                Intent intent = new Intent(this, JobAwardInputActivity.class);
                intent.putExtra("title", "提成分配");
                intent.putExtra("award_json",award_json);
                startActivityForResult(intent, R.id.llt_award_json);
                break;
            }
            // Saving a draft only requires a title, so every other parameter may still be null,
            // empty or 0 when sendDraft runs.
            case R.id.tv_ok:
                //点击保存按钮
                if(TextUtils.isEmpty(title)){
                    ToastManager.showShortToast(PostPostingInfoActivity.this, "岗位标题不能为空");
                    return;
                }
                sendDraft();
                break;
            case R.id.tv_input_price:
                String str = "";
                // Full-time opens JobUtil's range picker seeded with the current salary, and the
                // callback rebuilds salary as type 1 from the chosen minimum and maximum.
                if (type == 1) {
                    //全职
                    JobUtil.showSalarySelect(PostPostingInfoActivity.this, new JobUtil.SalarySelectedCallBack() {
                        @Override
                        public void apply(int minSalary, int maxSalary) {
                            salary = JobUtil.createSalary2Fat(1, minSalary, maxSalary, "");
                            tv_input_price.setText(JobUtil.salary2ShowText(salary));
                        }
                    }, open_type, salary);
                } else {
                    //兼职
                    if (!salary.isEmpty()) {
                        // The part-time dialog is pre-filled with index 3 only when the stored
                        // type is 2. The default "[1, 2000, 2000, \"\"]" gives "", "[2, 0, 0,
                        // \"abc\"]" gives "abc", and unparsable text gives an error message.
                        try {
                            JSONArray jsonArray = new JSONArray(salary);
                            int jobSalaryType = jsonArray.optInt(0);
                            if (jobSalaryType == 2) {
                                str = jsonArray.optString(3);
                            }
                        } catch (Exception e) {
                            str = "json格式错误";
                        }
                    }

                    InputPriceJobDialog inputPriceJobDialog = new InputPriceJobDialog(this, str);

                    inputPriceJobDialog.setOnClickListener(new InputPriceJobDialog.OnClickListener() {
                        @Override
                        public void onClick(String msg) {
                            //按兼职模式创建工价json
                            salary = JobUtil.createSalary2Fat(2, 0, 0, msg);
                            tv_input_price.setText(JobUtil.salary2ShowText(salary));
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                    inputPriceJobDialog.show();
                }

                break;
        }
    }

    /**
     * Builds the full-time requirement text from the keyword strings, not from the ids, so the
     * keywords must be filled before it is called.
     */
    private String make_other_text_full() {
        return "其他" + TextSplint + "工作经验要求 " + gongzuojingyan + "   学历要求 " + education_keyword + "   岗位技能要求 " + skills_keyword;
    }

    /**
     * Builds the part-time requirement text; for example, sex_limit 0 with empty strings shows the
     * unrestricted label and blank values.
     */
    private String make_other_text_part() {
        String sex_text;
        if (sex_limit == 1) {
            sex_text = "男性";
        } else if (sex_limit == 2) {
            sex_text = "女性";
        } else {
            sex_text = "男女不限";
        }
        return "其他" + TextSplint + "结算方式 " + jiesuanfangshi + "   经验要求 " + jingyanyaoqiu + "  性别要求  " + sex_text + "   工作时长 " + working_hours;
    }


    /**
     * Fetches the job by jid, copies the first object in the returned array into the fields,
     * resolves display keywords from the ids, and redraws every row; on a failed status it shows
     * only the server message.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("jid", jid);
        HttpRequest.postRequestNew(this, "https://app.example/app/jobinfomine_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int code, JSONArray array, JSONObject object) {
                if (status == AppConfig.SUCCESS) {
                    JSONObject jsonObject = array.optJSONObject(0);
                    jid = jsonObject.optInt("jid");
                    type = jsonObject.optInt("type");
                    // Any type other than 1 is treated as part-time.
                    is_time_type = type == 1;
                    String categories = jsonObject.optString("category_ids");
                    category_ids = StringUtils.strings2ints(categories);
                    title = jsonObject.optString("title");
                    work_time = jsonObject.optString("work_time");
                    subsidy = jsonObject.optString("perk_detail");
                    work_addr = jsonObject.optString("work_addr");
                    walfare_keyword = jsonObject.optString("walfare_keyword");
                    job_content = jsonObject.optString("content");
                    skills_keyword = jsonObject.optString("skills_keyword");
                    company_name = jsonObject.optString("company_name");
                    // The zone text is derived by JobUtil from the whole job object, while
                    // work_cateids is parsed separately from its own string.
                    work_zone = JobUtil.JobWorkCateids2CateNames(jsonObject);
                    String work_cateids1 = jsonObject.optString("work_cateids");
                    work_cateids = StringUtils.strings2ints(work_cateids1);
                    String sellpoint_ids1 = jsonObject.optString("sellpoint_ids");
                    sellpoint_ids = StringUtils.strings2ints(sellpoint_ids1);

                    String sellpoints_keyword1 = jsonObject.optString("sellpoints_keyword");
                    sellpoints_keyword = StringUtils.strings2strs(sellpoints_keyword1);

                    education_id = jsonObject.optInt("education_id");
                    gongzuojingyan_id = jsonObject.optInt("gongzuojingyan_id");
                    jingyanyaoqiu_id = jsonObject.optInt("jingyanyaoqiu_id");
                    jiesuanfangshi_id = jsonObject.optInt("jiesuanfangshi_id");
                    sex_limit = jsonObject.optInt("sex_limit");

                    String walfare_ids_str = jsonObject.optString("walfare_ids");
                    walfare_ids = StringUtils.strings2ints(walfare_ids_str);
                    // Rebuilds the selling-point text the same way onActivityResult does, with
                    // preset keywords first and custom entries after them.
                    List<String> selling_point_list = M.getKeywordStrList(sellpoint_ids);
                    selling_point_list.addAll(sellpoints_keyword);
                    selling_point_msg = StringUtils.list2string(selling_point_list);
                    // Replaces the walfare_keyword read a few lines above with text resolved from
                    // walfare_ids, so the row always matches the ids that will be sent.
                    walfare_keyword = M.getKeywordToStrStr(walfare_ids);
                    education_keyword = M.getKeyword(education_id);
                    // Only the experience keyword for the loaded mode is resolved, while
                    // jiesuanfangshi is resolved in both modes.
                    if (is_time_type) {
                        gongzuojingyan = M.getKeyword(gongzuojingyan_id);
                    } else {
                        jingyanyaoqiu = M.getKeyword(jingyanyaoqiu_id);
                    }
                    jiesuanfangshi = M.getKeyword(jiesuanfangshi_id);
                    typeSubName = StringUtils.showTypeSubName(category_ids);
                    setCategoryTv();

                    //全职
                    if (type == 1) {
                        rb_full_time.setChecked(true);
                        rb_part_time_job.setChecked(false);
                    } else {
                        //兼职
                        rb_full_time.setChecked(false);
                        rb_part_time_job.setChecked(true);
                    }
                    working_hours = jsonObject.optString("working_hours");

                    // optString returns "" when "salary" is absent, and parsing "" as a JSONArray
                    // throws below.
                    salary = jsonObject.optString("salary");
                    award_json = jsonObject.optString("award_json");
                    award_type = jsonObject.optInt("award_type",0);
                    setOtherText();
                    try {
                        JSONArray jsonArray = new JSONArray(salary);

                        // getInt throws on a non-integer first element; the JSONException is
                        // rethrown unchecked from inside the response callback.
                        int jobSalaryType = jsonArray.getInt(0);
                        // Type 3 puts the form in negotiable mode: the box is checked, view1 is
                        // shown and price entry is hidden. Every other type shows the formatted
                        // salary.
                        if (jobSalaryType == 3) {
                            is_discuss = true;
                            cb_discuss_personally.setChecked(true);
                            cb_discuss_personally.setText("面议");
                            view1.setVisibility(View.VISIBLE);
                            tv_input_price.setVisibility(View.GONE);
                        } else {
                            tv_input_price.setVisibility(View.VISIBLE);
                            tv_input_price.setText(JobUtil.salary2ShowText(salary));
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Runs after all the fields are set so that every row reflects the loaded job,
                    // not the defaults from the layout.
                    setJobItemText();
                    setOtherText();
                    setCategoryTv();

                } else {
                    ToastManager.showLongToast(PostPostingInfoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Redraws every row from its field and skips null fields, which lets it serve both the
     * restored-cache path and the loaded-job path.
     */
    private void setJobItemText() {
        if (this.title != null) {
            tv_title.setText("岗位标题" + TextSplint + title);
        }
        if (this.my_post_title != null) {
            tv_post_title.setText("岗位关健词" + TextSplint + my_post_title);
        }
        if (this.walfare_keyword != null) {
            tv_benefits.setText("岗位福利" + TextSplint + walfare_keyword);
        }
        if (this.selling_point_msg != null) {
            tv_selling_point.setText("岗位卖点" + TextSplint + selling_point_msg);
        }
        if (this.work_time != null) {
            tv_work_time.setText("工作时间" + TextSplint + work_time);
        }
        if (this.subsidy != null) {
            tv_subsidy.setText("补贴规则" + TextSplint + subsidy);
        }
        if (this.work_addr != null) {
            // The address row shows the zone and the address joined by a space, matching the text
            // set in onActivityResult.
            tv_work_addr.setText("工作地点" + TextSplint + work_zone+" "+work_addr);
        }

        if (this.company_name != null) {
            tv_company_name.setText("招聘单位" + TextSplint + company_name);
        }
        if (this.job_content!=null) {
            if (this.job_content.length() > 0) {
                tv_content.setText("岗位详细" + TextSplint + "已录入");
            } else {
                tv_content.setText("岗位详细");
            }
        }
        // A string longer than 5 characters marks commission as entered; the default "{}" does
        // not.
        if(this.award_json.length()>5){
            tv_award_json.setText("提成分配" + TextSplint + "已录入");
        }else{
            tv_award_json.setText("提成分配");
        }
    }

    /**
     * Chooses by type rather than is_time_type; the two agree because every place that sets one
     * also sets the other.
     */
    private void setOtherText() {
        if (type == 1) {
            tv_post_ask.setText(this.make_other_text_full());
        } else {
            tv_post_ask.setText(this.make_other_text_part());
        }
    }

    //发布 编辑
    private void sendData() {
        // New posts (open_type 1) go to the add endpoint and everything else goes to the update
        // endpoint; jid is always included and is 0 for a new post.
        String URL;
        if (open_type == 1) {
            URL = "https://app.example/app/jobaddcom_async.wlt";
        } else {
            URL = "https://app.example/app/jobupdatecom_async.wlt";
        }
        my_post_title_id = my_post_title_id+","+this.walfare_ids;
        // Sends both the full-time and the part-time requirement fields whatever the mode, so the
        // fields from the inactive mode go out with their current values.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("content", job_content);
        params.put("work_time", work_time);
        params.put("perk_detail", subsidy);
        params.put("company_name", company_name);
        params.put("category_ids", category_ids);
        params.put("walfare_ids", walfare_ids);
        params.put("gongzuojingyan_id", gongzuojingyan_id);
        params.put("jingyanyaoqiu_id", jingyanyaoqiu_id);
        params.put("education_id", education_id);
        params.put("skills_keyword", skills_keyword);
        params.put("salary", salary);
        params.put("sellpoint_ids", sellpoint_ids);
        params.put("jiesuanfangshi_id", jiesuanfangshi_id);
        params.put("working_hours", working_hours);
        params.put("sex_limit", sex_limit);
        params.put("work_addr", work_addr);
        params.put("work_cateids", work_cateids);
        params.put("jid", jid);
        params.put("award_json", award_json);
        params.put("award_type", award_type);
        params.put("sellpoints_keyword", sellpoints_keyword);

        HttpRequest.postRequestNew(this, URL, params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int type, JSONArray array, JSONObject object) {
                if (status == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(PostPostingInfoActivity.this, "发布成功");
                    // has_saved is set before finish, so the onStop that follows clears the cached
                    // title and content instead of storing them.
                    has_saved = true;
                    finish();
                } else {
                    ToastManager.showLongToast(PostPostingInfoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Uses the same parameter set as sendData but posts to the draft add or draft update endpoint,
     * again chosen by open_type.
     */
    private void sendDraft(){
        String URL;
        if (open_type == 1) {
            URL = "https://app.example/app/jobadd8com_async.wlt";
        } else {
            URL = "https://app.example/app/jobupdate8com_async.wlt";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("content", job_content);
        params.put("work_time", work_time);
        params.put("perk_detail", subsidy);
        params.put("company_name", company_name);
        params.put("category_ids", category_ids);
        params.put("walfare_ids", walfare_ids);
        params.put("gongzuojingyan_id", gongzuojingyan_id);
        params.put("jingyanyaoqiu_id", jingyanyaoqiu_id);
        params.put("education_id", education_id);
        params.put("skills_keyword", skills_keyword);
        params.put("salary", salary);
        params.put("sellpoint_ids", sellpoint_ids);
        params.put("jiesuanfangshi_id", jiesuanfangshi_id);
        params.put("working_hours", working_hours);
        params.put("sex_limit", sex_limit);
        params.put("work_addr", work_addr);
        params.put("work_cateids", work_cateids);
        params.put("jid", jid);
        params.put("award_json", award_json);
        params.put("award_type", award_type);
        params.put("sellpoints_keyword", sellpoints_keyword);

        HttpRequest.postRequestNew(PostPostingInfoActivity.this, URL, params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int type, JSONArray array, JSONObject object) {
                if (status == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(PostPostingInfoActivity.this, "保存草稿成功");
                    // A saved draft also clears the cache through has_saved, the same way a
                    // successful publish does.
                    has_saved = true;
                    finish();
                } else {
                    ToastManager.showLongToast(PostPostingInfoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Set to true only after a successful publish or draft reply; onStop reads it once and resets
     * it.
     */
    private boolean has_saved = false;

    @Override
    protected void onStop() {
        // onStop also runs when a sub-screen covers this one, so in publish mode the cache is
        // rewritten each time an editor is opened, not only when the form is left.
        super.onStop();
        try {
            //发布模式下退出当前界面，都要缓存信息，除非点击发布并发展发请求后返回结果正确
            SharedPreferences sp = getSharedPreferences(SaveAPPData.TMP_JOB, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Clearing writes "" instead of removing the keys, so setData later restores "" as the
            // title, and TextUtils.isEmpty still treats it as missing.
            if(has_saved && open_type == 1){
                editor.putString(SaveAPPData.TMP_JOB_TITLE, "");
                editor.putString(SaveAPPData.TMP_JOB_CONTENT, "");
            }else if(open_type == 1){
                editor.putString(SaveAPPData.TMP_JOB_TITLE, title);
                editor.putString(SaveAPPData.TMP_JOB_CONTENT, job_content);
            }
            // commit writes synchronously, so the cache is on disk before onStop returns.
            editor.commit();
            // The reset means a later stop, for example after reopening the form, caches the form
            // again.
            has_saved = false;
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
