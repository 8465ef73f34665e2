/*
 * Lets the user edit a job post's requirements and returns them to the caller in a result Intent.
 * The extra is_time_type picks one of two modes. The true mode shows llt_full_time and edits
 * gongzuojingyan, education and a free-text skill list. The false mode shows llt_Part_time and
 * edits jiesuanfangshi, working hours, sex_limit and jingyanyaoqiu. setView preloads earlier
 * values from the extras, wires listeners, then calls getData, which chains through setRequestData
 * to fill each LabelsView and reselect the stored ids. Listeners and radio clicks keep the keyword
 * and id fields current, and tv_ok packs them into extras.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.InputJobSkillsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 *ClassName : JobRequirementsActivity
 *ClassUse : 岗位要求
 */
public class JobRequirementsActivity extends BaseActivity {
    private ImageView iv_hide, iv_add_job_skills;
    private LabelsView gongzuojingyaoLables, educationLabels, skillKeyworksLabels, jiesuanfangshiLabels, jingyanayoqiuLabels;
    private TextView tv_ok;
    /**
     * Backing list for a label view, appended to by setRequestData; a label's position equals its
     * index here, which checkLabelsSelected and the select listeners rely on.
     */
    private List<JSONObject> gongzuojingyanDataList = new ArrayList<>();
    private List<JSONObject> educationDataList = new ArrayList<>();
    /**
     * Plain skill strings, not JSON: filled from the comma-joined extra or the input dialog, and
     * trimmed by clicking a label.
     */
    private List<String> skillKeywordsDataList = new ArrayList<>();
    private List<JSONObject> jiesuanfangshiDataList = new ArrayList<>();
    private List<JSONObject> jinyangyaoqiuDataList = new ArrayList<>();
    /**
     * Starts true, so if reading the extras throws before it is assigned, getData(3) still starts
     * the full-time chain.
     */
    private boolean is_time_type = true;
    private LinearLayout llt_full_time, llt_Part_time;
    private String gongzuojingyan = null;
    private String jingyanyaoqiu = null;
    private String education_keyword = null;
    private String jiesuanfangshi;
    /**
     * Selected ids are 0 when nothing is chosen; every select listener writes 0 on deselect, and a
     * missing int extra also reads as 0.
     */
    private int jiesuanfangshi_id;
    private int jingyanyaoqiu_id;
    /**
     * 0, 1 and 2 follow rb_no_limit, rb_male and rb_female, both when preloading the radios and in
     * onClick.
     */
    private int sex_limit=0;
    private int gongzuojingyan_id;
    private int education_id;
    private ClearEditText ct_work_hours;
    private RadioButton rb_no_limit, rb_male, rb_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_job_requirements;
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        iv_add_job_skills = findViewById(R.id.iv_add_job_skills);
        iv_add_job_skills.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        gongzuojingyaoLables = findViewById(R.id.labels1);
        educationLabels = findViewById(R.id.labels2);
        skillKeyworksLabels = findViewById(R.id.labels3);
        jiesuanfangshiLabels = findViewById(R.id.labels5);
        jingyanayoqiuLabels = findViewById(R.id.labels6);
        llt_full_time = findViewById(R.id.llt_full_time);
        llt_Part_time = findViewById(R.id.llt_Part_time);
        ct_work_hours = findViewById(R.id.ct_input_price);
        rb_no_limit =  findViewById(R.id.rb_no_limit);
        rb_male =  findViewById(R.id.rb_male);
        rb_female =  findViewById(R.id.rb_female);
        rb_no_limit.setOnClickListener(this);
        rb_male.setOnClickListener(this);
        rb_female.setOnClickListener(this);
        // Any exception while reading extras ends the preload at that point; the listener wiring
        // and getData call below still run.
        try {
            Bundle bundle = getIntent().getExtras();
            is_time_type = bundle.getBoolean("is_time_type");
            if (is_time_type) {
                llt_full_time.setVisibility(View.VISIBLE);
                llt_Part_time.setVisibility(View.GONE);
            } else {
                llt_full_time.setVisibility(View.GONE);
                llt_Part_time.setVisibility(View.VISIBLE);
            }
            if (is_time_type) {
                gongzuojingyan = bundle.getString("gongzuojingyan");
                gongzuojingyan_id = bundle.getInt("gongzuojingyan_id");
                education_keyword = bundle.getString("education_keyword");
                education_id = bundle.getInt("education_id");
                // skills_keyword holds the string that tv_ok builds by joining with commas, so
                // splitting restores the list, e.g. "a,b" becomes [a, b].
                String skills = bundle.getString("skills_keyword");
                // An empty string would split into one empty element, so it is skipped and no
                // blank label is shown.
                if (skills.length() > 0) {
                    String[] skillStrings = skills.split(",");
                    for (int i = 0; i < skillStrings.length; i++) {
                        skillKeywordsDataList.add(skillStrings[i]);
                    }
                    resetSkillKeyword();
                }
            } else {
                jiesuanfangshi = bundle.getString("jiesuanfangshi");
                jiesuanfangshi_id = bundle.getInt("jiesuanfangshi_id");
                String working_hours=bundle.getString("working_hours");
                sex_limit=bundle.getInt("sex_limit");
                jingyanyaoqiu = bundle.getString("jingyanyaoqiu");
                jingyanyaoqiu_id = bundle.getInt("jingyanyaoqiu_id");
                // Only the button whose value matches sex_limit is checked, e.g. sex_limit 2
                // checks rb_female alone.
                rb_no_limit.setChecked(sex_limit==0?true:false); rb_male.setChecked(sex_limit==1?true:false); rb_female.setChecked(sex_limit==2?true:false);
                ct_work_hours.setText(working_hours);
            }
        } catch (Exception e) {

        }

        // On deselect the keyword becomes "" and the id 0, so tv_ok then sends an empty choice
        // instead of the last one picked.
        gongzuojingyaoLables.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                JSONObject j = (JSONObject) data;
                gongzuojingyan = isSelect ? j.optString("keyword") : "";
                gongzuojingyan_id= isSelect ? j.optInt("kid") : 0;
            }
        });
        educationLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                JSONObject j = (JSONObject) data;
                education_keyword = isSelect ? j.optString("keyword") : "";
                education_id=isSelect ? j.optInt("kid") : 0;
            }
        });
        // Clicking a skill deletes it by position and rebuilds the view, so view positions keep
        // matching list indexes for the next click.
        skillKeyworksLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                skillKeywordsDataList.remove(position);
                resetSkillKeyword();
            }
        });
        jiesuanfangshiLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                JSONObject j = (JSONObject) data;
                jiesuanfangshi = isSelect ? j.optString("keyword") : "";
                jiesuanfangshi_id= isSelect ? j.optInt("kid") : 0;
            }
        });
        jingyanayoqiuLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                JSONObject j = (JSONObject) data;
                jingyanyaoqiu = isSelect ? j.optString("keyword") : "";
                jingyanyaoqiu_id= isSelect ? j.optInt("kid") : 0;

            }
        });

        // Starting kid of each mode; setRequestData follows 3 with 4 and 7 with 8, so the two
        // label views of the active mode are filled.
        if (is_time_type) {
            getData(3);
        } else {
            getData(7);
        }

    }

    /**
     * Rebuilds the skill labels from skillKeywordsDataList; called after the preload, each dialog
     * entry and each removal.
     */
    private void resetSkillKeyword() {
        skillKeyworksLabels.setLabels(skillKeywordsDataList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        // Selects every index in a single setSelects call.
        int[] selects = new int[skillKeywordsDataList.size()];
        for (int i = 0; i < selects.length; i++) {
            selects[i] = i;
        }
        skillKeyworksLabels.setSelects(selects);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.iv_add_job_skills:
                // Each entry confirmed in the dialog is appended to the list and the labels are
                // rebuilt; dismissing does nothing.
                final InputJobSkillsDialog inputJobSkillsDialog = new InputJobSkillsDialog(this);
                inputJobSkillsDialog.setTv_content("岗位技能");
                inputJobSkillsDialog.show();
                inputJobSkillsDialog.setOnClickListener(new InputJobSkillsDialog.OnClickListener() {
                    @Override
                    public void onClick(String content) {
                        skillKeywordsDataList.add(content);
                        resetSkillKeyword();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.rb_no_limit:
                sex_limit=0;
                break;
            case R.id.rb_male:
                sex_limit=1;
                break;
            case R.id.rb_female:
                sex_limit=2;
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                if (is_time_type) {
                    // Joins skills with commas and no trailing comma, e.g. [a, b] gives "a,b" and
                    // an empty list gives "", the form setView splits.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < skillKeywordsDataList.size(); i++) {
                        if (i > 0)
                            sb.append(",");
                        sb.append(skillKeywordsDataList.get(i));
                    }
                    intent.putExtra("gongzuojingyan", gongzuojingyan);
                    intent.putExtra("gongzuojingyan_id", gongzuojingyan_id);
                    intent.putExtra("education_keyword", education_keyword);
                    intent.putExtra("education_id", education_id);
                    intent.putExtra("skills_keyword", sb.toString());
                } else {
                    // Part-time mode needs a jiesuanfangshi and working hours; returning early
                    // sets no result and leaves the screen open.
                    if(TextUtils.isEmpty(jiesuanfangshi)){
                        ToastManager.showShortToast(context,"请选择结算方式");
                        return;
                    }
                    // Working hours are read from the field at confirm time, not tracked by a
                    // listener.
                    String working_hours=ct_work_hours.getText().toString();
                    if(TextUtils.isEmpty(working_hours)){
                        ToastManager.showShortToast(context,"请输入工作时长");
                        return;
                    }
                    intent.putExtra("jiesuanfangshi", jiesuanfangshi);
                    intent.putExtra("jiesuanfangshi_id", jiesuanfangshi_id);
                    intent.putExtra("working_hours",working_hours);
                    intent.putExtra("sex_limit",sex_limit);
                    intent.putExtra("jingyanyaoqiu", jingyanyaoqiu);
                    intent.putExtra("jingyanyaoqiu_id",jingyanyaoqiu_id);
                }
                // The result code is 1, not Activity.RESULT_OK (-1), so 1 is the value the calling
                // screen receives.
                setResult(1, intent);
                finish();
                break;
        }
    }


    /**
     * Selects each position whose kid equals id; with id 0 nothing is selected unless an entry has
     * kid 0.
     */
    private void checkLabelsSelected(LabelsView labelsView, List<JSONObject> jsonObjectList, int id) {
        for (int i = 0; i < jsonObjectList.size(); i++) {
            if (jsonObjectList.get(i).optInt("kid") == id) {
                labelsView.setSelects(new int[]{i});
            }
        }
    }

    /**
     * Fetches the keyword list for kid from M.getKeyworkList and passes it straight on, so the
     * label views are filled synchronously inside setView.
     */
    private void getData(int kid) {
        setRequestData(kid, M.getKeyworkList(kid));
    }

    /**
     * Copies the list into the data list for kid, sets the labels, restores the saved selection,
     * then may request the next kid.
     */
    private void setRequestData(int kid, List<JSONObject> jsonObjectList) {
        for (int i = 0; i < jsonObjectList.size(); i++) {
            JSONObject j = jsonObjectList.get(i);
            // Lists are only appended to, so loading the same kid twice would repeat its labels;
            // each kid is loaded once per activity in the shown chain.
            if (kid == 3) {
                gongzuojingyanDataList.add(j);
            }else if(kid == 7){
                jiesuanfangshiDataList.add(j);
            }else if(kid == 8){
                jinyangyaoqiuDataList.add(j);
            }
            else {
                educationDataList.add(j);
            }

        }
        // Kid 3 leads to getData(4) and kid 7 to getData(8), while 8 and 4 end the chain, so one
        // call from setView fills both views of a mode.
        if (kid == 3) {
            gongzuojingyaoLables.setLabels(gongzuojingyanDataList, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });
            // Restores the id read from the extras; this runs after the listeners are attached.
            checkLabelsSelected(gongzuojingyaoLables, gongzuojingyanDataList, gongzuojingyan_id);
            getData(4);
        } else if(kid==7){
            jiesuanfangshiLabels.setLabels(jiesuanfangshiDataList, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });
            // Reselects the jiesuanfangshi preloaded in setView, so a returning user sees it
            // already chosen.
            checkLabelsSelected(jiesuanfangshiLabels, jiesuanfangshiDataList, jiesuanfangshi_id);
            getData(8);
        }else if(kid==8){
            jingyanayoqiuLabels.setLabels(jinyangyaoqiuDataList, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });
            // Same restore for jingyanyaoqiu, the last step of the part-time chain.
            checkLabelsSelected(jingyanayoqiuLabels, jinyangyaoqiuDataList, jingyanyaoqiu_id);
        }
        else {
            educationLabels.setLabels(educationDataList, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });
            // Same restore for education, the last step of the full-time chain.
            checkLabelsSelected(educationLabels, educationDataList, education_id);
        }
    }



}
