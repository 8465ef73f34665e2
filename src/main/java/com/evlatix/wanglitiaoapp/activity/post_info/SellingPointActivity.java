/*
 * Lets the user choose selling-point keywords for a job and add free-text ones, then returns both
 * lists to the caller. The incoming id and text lists come from the intent extras, and the
 * selectable labels are the JSON objects getKeyworkList(6) returns, shown pre-selected where their
 * kid is already in sellpointIds. Selecting or deselecting a label edits sellpointIds, tapping a
 * custom label removes it, and the input dialog adds new ones. tv_ok returns both lists with
 * result code 1.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.view.InputJobSkillsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellingPointActivity extends BaseActivity {

    private ImageView iv_hide;
    private ImageView iv_add_job_skills;
    private TextView tv_ok;

    private LabelsView default_labels;
    private LabelsView extend_labels;

    /**
     * Replaced in setData by the lists from the extras, so edits go into those list objects and
     * tv_ok returns them as they stand.
     */
    private List<Integer> sellpointIds = new ArrayList<>();
    private List<String> sellpointExtends = new ArrayList<>();

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_selling_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        iv_add_job_skills = findViewById(R.id.iv_add_job_skills);
        iv_add_job_skills.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        default_labels = findViewById(R.id.labels1);
        extend_labels = findViewById(R.id.labels3);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Replaced only when extras exist; without a bundle both lists start empty.
            sellpointIds = (List<Integer>) bundle.getSerializable("data");
            sellpointExtends = (List<String>) bundle.getSerializable("extend_data");
        }

        default_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                JSONObject jsonObject = (JSONObject) data;
                // Boxed so contains and equals compare values; a label without kid gives 0.
                Integer kid = jsonObject.optInt("kid");
                if (isSelect) {
                    // Prevents a second copy of the id when a label is selected again.
                    if (!sellpointIds.contains(kid)) {
                        sellpointIds.add(kid);
                    }
                } else {
                    // removeIf drops every copy of the id, e.g. [3, 5, 3] minus 3 gives [5].
                    sellpointIds.removeIf(item -> kid.equals(item));
                }
            }
        });

        resetSellpointExtend();
        extend_labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // position matches the list index because resetSellpointExtend redraws the labels
                // from the list after every change.
                sellpointExtends.remove(position);
                resetSellpointExtend();
            }
        });

        getLabelData();
    }

    /**
     * Rebuilds the custom labels from sellpointExtends and marks all of them selected, so each
     * custom point shows as chosen; called after every add or removal.
     */
    private void resetSellpointExtend() {
        extend_labels.setLabels(sellpointExtends, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        int[] selects = new int[sellpointExtends.size()];
        for (int i = 0; i < selects.length; i++) {
            selects[i] = i;
        }
        extend_labels.setSelects(selects);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) sellpointIds);
                intent.putExtra("extend_data", (Serializable) sellpointExtends);
                setResult(1, intent);
                finish();
                break;
            case R.id.iv_add_job_skills:
                InputJobSkillsDialog inputJobSkillsDialog = new InputJobSkillsDialog(this);
                inputJobSkillsDialog.setTv_content("岗位卖点");
                inputJobSkillsDialog.show();
                inputJobSkillsDialog.setOnClickListener(new InputJobSkillsDialog.OnClickListener() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void onClick(String text) {
                        // Text is added as entered, so duplicates are kept.
                        sellpointExtends.add(text);
                        resetSellpointExtend();
                    }
                });
                break;
        }
    }

    private void getLabelData() {
        List<JSONObject> jobCategoryAllList = M.getKeyworkList(6);
        setRequestData(jobCategoryAllList);
    }

    private void setRequestData(List<JSONObject> list) {
        // Collects the indices of labels whose kid is already chosen, e.g. kids [2, 8, 5] with
        // sellpointIds [5] give checkList [2]; those indices are selected once the labels are set,
        // since selection is by position.
        List<Integer> checkList = new ArrayList<>();
        List<JSONObject> objList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = list.get(i);
            Integer kid = jsonObject.optInt("kid");
            objList.add(jsonObject);
            if (sellpointIds.contains(kid)) {
                checkList.add(i);
            }
        }
        default_labels.setLabels(objList, new LabelsView.LabelTextProvider<JSONObject>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                return data.optString("keyword");
            }
        });
        default_labels.setSelects(checkList);
    }

}
