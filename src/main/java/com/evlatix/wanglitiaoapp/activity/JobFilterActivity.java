/*
 * Shows a job filter sheet and returns the user's choices to the screen that opened it. setData
 * reads the extras "type", "data" and "selected_data". Type 1 fills the salary, education and
 * jingyanyaoqiu label groups, any other type fills the sex and jiesuanfangshi groups, and stored
 * positions re-select earlier choices. Pressing tv_ok reads the first selected label of each shown
 * group, writes filter values into the "data" map and label positions into the "selected_data"
 * map, and returns both with result code 7. setView must run before setData, which uses the label
 * views it looks up.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.CONF_KEYWORD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobFilterActivity extends BaseActivity {
    //1是全职，2是兼职
    private int type=1;
    private ImageView iv_hide;
    private LinearLayout llt_full_time;
    private LabelsView labels1;
    private LabelsView labels2;
    private LabelsView labels3;
    private LinearLayout llt_part_time;
    private LabelsView labels4;
    private LabelsView labels5;
    /**
     * Filter map taken from the "data" extra; onClick writes its filter_ keys into this same map
     * and sends it back, so keys it doesn't touch keep the values the caller passed.
     */
    Map<String, Object> queryData;
    /**
     * Label positions under salary_pos, education_pos, jingyanyaoqiu_pos, sex_pos and
     * jiesuanfangshi_pos, where -1 or a missing key means nothing selected; the map goes back to
     * the caller so a later opening can restore the same selections.
     */
    Map<String, Integer> selecteData;
    private TextView tv_cancel;
    private TextView tv_ok;

    @Override
    protected int setLayout() {
        return R.layout.activity_screenj_index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_full_time = findViewById(R.id.llt_full_time);
        llt_part_time = findViewById(R.id.llt_part_time);
        labels1 = findViewById(R.id.labels1);
        labels2 = findViewById(R.id.labels2);
        labels3 = findViewById(R.id.labels3);

        labels4 = findViewById(R.id.labels4);
        labels5 = findViewById(R.id.labels5);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        // getExtras is used directly, so the caller has to pass a bundle, and in both branches a
        // "selected_data" map, since its keys are queried without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }

        queryData = (Map)bundle.getSerializable("data");

        selecteData = (Map<String,Integer>)bundle.getSerializable("selected_data");

        //type=1 就设置labels1、labels2、labels3数据
        if(type==1){
            // Salary options in fixed order: list order is the label position, so 不限 is position 0
            // and 2K以内 is position 10, and a stored salary_pos indexes this order.
            List<JSONObject> list = new ArrayList<>();
            JSONObject obj1 = new JSONObject();
            JSONObject obj2 = new JSONObject();
            JSONObject obj3 = new JSONObject();
            JSONObject obj4 = new JSONObject();
            JSONObject obj5 = new JSONObject();
            JSONObject obj6 = new JSONObject();
            JSONObject obj7 = new JSONObject();
            JSONObject obj8 = new JSONObject();
            JSONObject obj9 = new JSONObject();
            JSONObject obj10 = new JSONObject();
            JSONObject obj11 = new JSONObject();
            try {
                // -1 in both fields matches the defaults onClick sends when no salary label is
                // chosen, so picking 不限 and picking nothing give the same filter values; only the
                // stored position differs (0 versus -1).
                obj1.put("salary_start",-1);
                obj1.put("salary_end",-1);
                obj1.put("keyword","不限");

                // Only a lower bound here; salary_end stays -1, the same as the unset default.
                obj2.put("salary_start",50000);
                obj2.put("salary_end",-1);
                obj2.put("keyword","50k以上");

                obj3.put("salary_start",30000);
                obj3.put("salary_end",50000);
                obj3.put("keyword","30-50K");

                obj4.put("salary_start",20000);
                obj4.put("salary_end",30000);
                obj4.put("keyword","20-30K");

                obj5.put("salary_start",15000);
                obj5.put("salary_end",20000);
                obj5.put("keyword","15-20K");

                obj6.put("salary_start",10000);
                obj6.put("salary_end",15000);
                obj6.put("keyword","10-15K");

                obj7.put("salary_start",8000);
                obj7.put("salary_end",10000);
                obj7.put("keyword","8-10K");

                obj8.put("salary_start",6000);
                obj8.put("salary_end",8000);
                obj8.put("keyword","6-8K");

                obj9.put("salary_start",4000);
                obj9.put("salary_end",6000);
                obj9.put("keyword","4-6K");

                obj10.put("salary_start",2000);
                obj10.put("salary_end",4000);
                obj10.put("keyword","2-4K");

                obj11.put("salary_start",0);
                obj11.put("salary_end",2000);
                obj11.put("keyword","2K以内");

            } catch (JSONException e) {
                // Wrapped as unchecked so setData declares no checked exception; a failure ends
                // setData with this exception.
                throw new RuntimeException(e);
            }
            list.add(obj1);
            list.add(obj2);
            list.add(obj3);
            list.add(obj4);
            list.add(obj5);
            list.add(obj6);
            list.add(obj7);
            list.add(obj8);
            list.add(obj9);
            list.add(obj10);
            list.add(obj11);
            // Each label shows the entry's keyword while the whole JSONObject stays attached as
            // label data, which onClick reads back through getSelectLabelDatas.
            labels1.setLabels(list, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });

            // A missing key leaves a position at -1, which skips re-selection here and in
            // setRequestData.
            int salary_pos=-1;
            if(selecteData.containsKey("salary_pos")){
                salary_pos = (int)selecteData.get("salary_pos");
            }
            int education_pos=-1;
            if(selecteData.containsKey("education_pos")){
                education_pos = (int)selecteData.get("education_pos");
            }
            int jingyanyaoqiu_pos=-1;
            if(selecteData.containsKey("jingyanyaoqiu_pos")){
                jingyanyaoqiu_pos = (int)selecteData.get("jingyanyaoqiu_pos");
            }
            if(salary_pos>-1){
                labels1.setSelects(salary_pos);
            }
            // Education and jingyanyaoqiu options come from M.getKeyworkList by CONF_KEYWORD
            // ordinal, so a stored position re-selects the same option only while that list keeps
            // the same order.
            getData(CONF_KEYWORD.EDICATION.ordinal(), labels2, education_pos);
            getData(CONF_KEYWORD.JINYANGYAOQIU.ordinal(), labels3, jingyanyaoqiu_pos);

            // Only the full-time block is shown; the part-time label groups stay empty and hidden.
            llt_full_time.setVisibility(View.VISIBLE);
            llt_part_time.setVisibility(View.GONE);
        }else{
            // Sex options in fixed order: 男女不限 at position 0 with sex_limit 0, then sex_limit 1
            // and 2; sex_pos indexes this order.
            List<JSONObject> list = new ArrayList<>();
            JSONObject obj1 = new JSONObject();
            JSONObject obj2 = new JSONObject();
            JSONObject obj3 = new JSONObject();
            try {
                obj1.put("sex_limit",0);
                obj1.put("keyword","男女不限");

                obj2.put("sex_limit",1);
                obj2.put("keyword","男性");

                obj3.put("sex_limit",2);
                obj3.put("keyword","女性");


            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            list.add(obj1);
            list.add(obj2);
            list.add(obj3);
            labels4.setLabels(list, new LabelsView.LabelTextProvider<JSONObject>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                    return data.optString("keyword");
                }
            });

            int sex_pos=-1;
            if(selecteData.containsKey("sex_pos")){
                sex_pos = (int)selecteData.get("sex_pos");
            }
            int jiesuanfangshi_pos=-1;
            if(selecteData.containsKey("jiesuanfangshi_pos")){
                jiesuanfangshi_pos = (int)selecteData.get("jiesuanfangshi_pos");
            }
            if(sex_pos>-1){
                labels4.setSelects(sex_pos);
            }
            // Only jiesuanfangshi options come from the keyword list; the sex options above are
            // built here.
            getData(CONF_KEYWORD.JIESUANFANGSHI.ordinal(), labels5, jiesuanfangshi_pos);

            llt_full_time.setVisibility(View.GONE);
            llt_part_time.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // iv_hide and tv_cancel only finish, with no setResult call here, so no filter data is
        // returned.
        int vid = v.getId();
        if (vid == R.id.iv_hide) {
            finish();
        }else if (vid == R.id.tv_cancel) {
            finish();
        }else if (vid == R.id.tv_ok) {
            // Defaults for a group with nothing selected: -1 for salary bounds and every position,
            // 0 for ids; the part-time branch uses 0 for sex_limit, which equals the 男女不限 value.
            int salary_start=-1;
            int salary_end=-1;
            int education_id=0;
            int education_pos=-1;
            int jingyanyaoqiu_id=0;
            int jingyanyaoqiu_pos=-1;
            if(type==1){
                List<JSONObject> selectLabelDatas = labels1.getSelectLabelDatas();
                List<Integer> selectLabels = labels1.getSelectLabels();
                int salary_pos=-1;
                // Only the first selected label of each group is read. Example: choosing 10-15K
                // gives salary_start 10000, salary_end 15000 and salary_pos 5.
                if(!selectLabelDatas.isEmpty()){
                    salary_start = selectLabelDatas.get(0).optInt("salary_start");
                    salary_end = selectLabelDatas.get(0).optInt("salary_end");
                    salary_pos = selectLabels.get(0);
                }

                List<JSONObject> selectLabelDatas2 = labels2.getSelectLabelDatas();
                List<Integer> selectLabels2 = labels2.getSelectLabels();
                if(!selectLabelDatas2.isEmpty()) {
                    // Keyword entries are read by their kid field; optInt gives 0 when kid is
                    // absent, the same as the unselected default.
                    education_id = selectLabelDatas2.get(0).optInt("kid");
                    education_pos = selectLabels2.get(0);
                }
                List<JSONObject> selectLabelDatas3 = labels3.getSelectLabelDatas();
                List<Integer> selectLabels3 = labels3.getSelectLabels();
                if(!selectLabelDatas3.isEmpty()){
                    jingyanyaoqiu_id = selectLabelDatas3.get(0).optInt("kid");
                    jingyanyaoqiu_pos = selectLabels3.get(0);
                }
                // Only full-time keys are written here and only part-time keys in the other
                // branch, so keys of the other mode already in queryData are left as they were.
                queryData.put("filter_salary_start",salary_start);
                queryData.put("filter_salary_end",salary_end);
                queryData.put("filter_education_id",education_id);
                queryData.put("filter_jingyanyaoqiu_id",jingyanyaoqiu_id);
                selecteData.put("salary_pos",salary_pos);
                selecteData.put("education_pos",education_pos);
                selecteData.put("jingyanyaoqiu_pos",jingyanyaoqiu_pos);
            }else{
                int sex_limit=0;
                int sex_limit_pos=-1;
                int jiesuanfangshi_id=0;
                int jiesuanfangshi_pos=-1;
                List<JSONObject> selectLabelDatas = labels4.getSelectLabelDatas();
                List<Integer> selectLabels = labels4.getSelectLabels();
                if(!selectLabelDatas.isEmpty()){
                    sex_limit = selectLabelDatas.get(0).optInt("sex_limit");
                    sex_limit_pos = selectLabels.get(0);
                }
                List<JSONObject> selectLabelDatas5 = labels5.getSelectLabelDatas();
                List<Integer> selectLabels5 = labels5.getSelectLabels();
                if(!selectLabelDatas5.isEmpty()) {
                    jiesuanfangshi_id = selectLabelDatas5.get(0).optInt("kid");
                    jiesuanfangshi_pos = selectLabels5.get(0);
                }
                queryData.put("filter_sex_limit",sex_limit);
                queryData.put("filter_jiesuanfangshi_id",jiesuanfangshi_id);
                selecteData.put("sex_pos",sex_limit_pos);
                selecteData.put("jiesuanfangshi_pos",jiesuanfangshi_pos);
            }
            // Both maps go back under the same extra names setData reads, so the caller can pass
            // them straight into the next opening; the result carries code 7.
            Intent intent = new Intent();
            intent.putExtra("data",(Serializable) queryData);
            intent.putExtra("selected_data",(Serializable) selecteData);
            setResult(7, intent);
            finish();
        }
    }

    /**
     * Looks up the option list for one keyword code and passes it, with the position to restore,
     * to setRequestData; nothing here waits on a callback.
     */
    private void getData(final int sysCode, final LabelsView labels, final int posSelected) {

        List<JSONObject> dataList = M.getKeyworkList(sysCode);

        setRequestData(dataList, labels, posSelected);
    }

    private void setRequestData(List<JSONObject> dataList, LabelsView labels, int posSelected) {
        // The labels get a new list holding the same JSONObject entries in the same order, so
        // label positions equal the source list's indices.
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(dataList.get(i));
        }
        labels.setLabels(list, new LabelsView.LabelTextProvider<JSONObject>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                return data.optString("keyword");
            }
        });
        // -1 leaves every label in the group unselected.
        if (posSelected > -1) {
            labels.setSelects(posSelected);
        }
    }
}
