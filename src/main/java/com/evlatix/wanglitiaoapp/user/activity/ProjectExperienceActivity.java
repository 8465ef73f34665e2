/*
 * Adds or edits one project-experience entry of a resume, and can delete it. setData reads want_id
 * and open_type from the Intent; with open_type 2 it parses the data extra into dataobj, fills the
 * form from it and shows the delete button. Start and end months come from a year-month picker
 * whose result arrives in onDateSet, which uses is_time_type to pick the field to fill. The
 * description is edited in AddProjectMsgActivity and comes back through onActivityResult. Saving
 * posts to an add or an update endpoint depending on open_type, and both saving and deleting
 * finish with result 1 on success.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectExperienceActivity extends BaseAppCompatActivity implements OnDateSetListener {

    private ImageView iv_hide;
    private ClearEditText ct_project_name;
    private TextView tv_start_time;
    private TextView tv_end_time;
    /**
     * True while the start-time picker is the one open, false for the end-time picker; onClick
     * sets it and onDateSet reads it.
     */
    private boolean is_time_type = true;
    private TextView tv_project_desc;
    /**
     * Sent with every save; it stays 0 when the Intent has no extras or no want_id key.
     */
    private int want_id = 0;
    private TextView tv_ok;
    private TextView tv_title;
    private TextView tv_del_info;
    /**
     * 2 selects editing an existing entry; any other value, including the default 1 when the extra
     * is absent, saves through the add endpoint.
     */
    private int open_type = 1;
    /**
     * Set only when open_type is 2; the edit-mode picker, update and delete paths read id,
     * jointime and leavetime from it, so they rely on that mode.
     */
    private JSONObject dataobj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_project_experience;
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
        tv_project_desc = findViewById(R.id.tv_project_desc);
        tv_project_desc.setOnClickListener(this);
        ct_project_name = findViewById(R.id.ct_project_name);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_del_info = findViewById(R.id.tv_del_info);
        tv_del_info.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Hidden by default; only the edit branch below makes the delete button visible.
        tv_del_info.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            want_id = bundle.getInt("want_id");
            if (bundle.containsKey("open_type")) {
                open_type = bundle.getInt("open_type");
                if (open_type == 2) {
                    String data = bundle.getString("data");
                    try {
                        // A malformed data extra is rethrown as a RuntimeException, which ends the
                        // activity instead of showing a partly filled form.
                        dataobj = new JSONObject(data);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    tv_del_info.setVisibility(View.VISIBLE);
                    tv_title.setText("修改项目经历");
                    // optString returns an empty string for a missing key, so absent fields show
                    // up blank and later fail the empty checks in add_data.
                    ct_project_name.setText(dataobj.optString("project_name"));
                    tv_start_time.setText(dataobj.optString("jointime"));
                    tv_end_time.setText(dataobj.optString("leavetime"));
                    tv_project_desc.setText(dataobj.optString("project_desc"));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                add_data();
                break;
            case R.id.tv_start_time:
                // Edit mode passes the stored month string from dataobj and 0L to
                // DateUtil.showYearMonth; add mode uses the shorter overload.
                if (open_type == 2) {
                    DateUtil.showYearMonth("开始时间", this, this,
                            dataobj.optString("jointime"), 0L);
                } else {
                    DateUtil.showYearMonth("开始时间", this, this);
                }
                // Records which field the next onDateSet result belongs to.
                is_time_type = true;
                break;
            case R.id.tv_end_time:
                if (open_type == 2) {
                    DateUtil.showYearMonth("结束时间", this, this,
                            dataobj.optString("leavetime"),0L);
                } else {
                    DateUtil.showYearMonth("结束时间", this, this);
                }
                is_time_type = false;
                break;
            case R.id.tv_project_desc:
                Intent intent = new Intent(ProjectExperienceActivity.this, AddProjectMsgActivity.class);
                intent.putExtra("msg", tv_project_desc.getText().toString());
                // Request code 3 links the returned text to onActivityResult below, and the
                // current description is sent along so it can be edited rather than retyped.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_del_info:
                del_data();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any Intent returned for request 3 replaces the description, whatever the result code. If
        // the msg key is missing, the field is set to null, which a TextView shows as empty.
        if (requestCode == 3 && data != null) {
            Bundle bundle_data = data.getExtras();
            String msg = bundle_data.getString("msg", null);
            tv_project_desc.setText(msg);
        }
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats the picked instant in the default time zone as a four-digit year, a dash and a
        // two-digit month, the same form that is sent as jointime and leavetime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(millseconds);
        String shijian = format.format(date);
        if (is_time_type) {
            tv_start_time.setText(shijian);
        } else {
            tv_end_time.setText(shijian);
        }
    }

    /**
     * 添加
     */
    private void add_data() {
        // Validation stops at the first empty field, in the order name, start, end, description,
        // so only one prompt is shown per tap.
        String projectname = ct_project_name.getText().toString();
        if (TextUtils.isEmpty(projectname)) {
            ToastManager.showShortToast(this, "请您输入项目名称");
            return;
        }
        String start_time = tv_start_time.getText().toString();
        if (TextUtils.isEmpty(start_time)) {
            ToastManager.showShortToast(this, "请您选择项目开始时间");
            return;
        }

        String end_time = tv_end_time.getText().toString();
        if (TextUtils.isEmpty(end_time)) {
            ToastManager.showShortToast(this, "请您选择项目结束时间");
            return;
        }

        String projectdesc = tv_project_desc.getText().toString();
        if (TextUtils.isEmpty(projectdesc)) {
            ToastManager.showShortToast(this, "请您输入工作内容");
            return;
        }

        // holdrole, project_award and project_link are always sent as empty strings. The start and
        // end values are the yyyy-MM text shown in the fields, and nothing compares them.
        Map<String, Object> params = new HashMap<>();
        params.put("want_id", want_id);
        params.put("project_name", projectname);
        params.put("holdrole", "");
        params.put("jointime", start_time);
        params.put("leavetime", end_time);
        params.put("project_desc", projectdesc);
        params.put("project_award", "");
        params.put("project_link", "");
        String url = "https://app.jobsite.example/app/myresumeprojexpadd_async.wlt";
        // Edit mode switches to the update endpoint and adds the entry's id; optInt yields 0 if
        // dataobj has no id.
        if (open_type == 2) {
            url = "https://app.jobsite.example/app/myresumeprojexpupdate_async.wlt";
            params.put("id", dataobj.optInt("id"));
        }
        HttpRequest.postRequestNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray array, JSONObject data) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ProjectExperienceActivity.this, "保存成功");
                    // Result code 1 is returned after a successful save, the same code used after
                    // a delete.
                    setResult(1);
                    finish();
                } else {
                    ToastManager.showLongToast(ProjectExperienceActivity.this, msg);
                }
            }
        });
    }

    /**
     * Reachable only through tv_del_info, which becomes visible only in edit mode, so dataobj has
     * been set by then. Only the entry id is sent.
     */
    private void del_data(){
        Map<String, Object> params = new HashMap<>();
        params.put("id",dataobj.optInt("id"));
        String url = "https://app.jobsite.example/app/myresumeprojexpdel_async.wlt";
        HttpRequest.getRequetsNew(this, url, params, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray array, JSONObject data) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ProjectExperienceActivity.this, "删除成功");
                    setResult(1);
                    finish();
                } else {
                    ToastManager.showLongToast(ProjectExperienceActivity.this, msg);
                }
            }
        });
    }
}
