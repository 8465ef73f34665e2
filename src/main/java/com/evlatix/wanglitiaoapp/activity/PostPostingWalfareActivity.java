/*
 * Picks keyword labels for a job post. Two LabelsViews are used: config_labels lists the keywords
 * from M.getKeyworkList(2), and selected_labels shows the ids picked so far. Tapping a keyword
 * toggles its "kid" in selected_ids and redraws selected_labels from that list. tv_ok returns the
 * ids as "data" and M.getKeywordToStrStr of them as "msg" with result code 1. It does so only when
 * at least one id is selected.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostPostingWalfareActivity extends BaseActivity {
    private TextView tv_ok, tv_add_title;
    private ImageView iv_hide;
    private LabelsView config_labels, selected_labels;
    private ClearEditText ct_input_title;

    /**
     * Shared by the label click listener, setRequestData and tv_ok. It starts empty unless the
     * caller passes a list under "data".
     */
    private List<Integer> selected_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_post_postin_walfare;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        selected_labels = findViewById(R.id.labels);

        config_labels = findViewById(R.id.labels1);

        tv_add_title = findViewById(R.id.tv_add_title);
        tv_add_title.setOnClickListener(this);

        ct_input_title = findViewById(R.id.ct_input_title);
        ct_input_title.setHint("请您输入自定义关健字");
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("data") != null) {
            // The caller's list replaces the empty default, and later toggles change that same
            // list.
            selected_ids = (List) bundle.getSerializable("data");
        }

        config_labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Integer id = ((JSONObject) data).optInt("kid");
                // toggle the keyword id in the selection
                if (selected_ids.contains(id)) {
                    // The comparison is on int values, so every equal boxed entry is removed. For
                    // example, with [3, 7] selected, tapping kid 7 leaves [3].
                    selected_ids.removeIf(t -> t == id.intValue());
                } else {
                    selected_ids.add(id);
                }
                // selected_labels is rebuilt from the whole updated list after each toggle, so it
                // always matches selected_ids.
                selected_labels.setLabels(M.getKeywordObjList(selected_ids), new LabelsView.LabelTextProvider<JSONObject>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                        return data.optString("keyword");
                    }
                });
            }
        });


        // Runs after the click listener is attached, so the keywords it fills in already respond
        // to taps.
        setRequestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_ok) {
            // An empty selection shows a toast and keeps the screen open, with no result set.
            if (!selected_ids.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selected_ids);
                intent.putExtra("msg", M.getKeywordToStrStr(selected_ids));
                setResult(1, intent);
                finish();
            } else {
               ToastManager.showShortToast(PostPostingWalfareActivity.this,"请选择标签");
            }
        }
    }

    /**
     * Fills both views at once: the current selection from selected_ids, and the choices from
     * M.getKeyworkList(2). Each view shows the "keyword" field of its JSONObject entries.
     */
    private void setRequestData() {
        selected_labels.setLabels(M.getKeywordObjList(selected_ids), new LabelsView.LabelTextProvider<JSONObject>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                return data.optString("keyword");
            }
        });
        config_labels.setLabels(M.getKeyworkList(2), new LabelsView.LabelTextProvider<JSONObject>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, JSONObject data) {
                return data.optString("keyword");
            }
        });
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
