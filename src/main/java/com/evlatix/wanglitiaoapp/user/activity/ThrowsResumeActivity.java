/*
 * Screen for sending a saved resume to one job, or signing up for it, depending on the open_type
 * extra. setData reads the cached base info from M.resumeBase and loads the job from the jid extra
 * into a one-row list. It then asks the server which resume intention is already linked to this
 * job and user, and that reply triggers the first load of the paged intention list. The user picks
 * exactly one intention with the row checkboxes, and the send button posts job_id plus the picked
 * want_id. Returning from the base-info editor (request 4) or the intention editor (request 3)
 * refreshes the shown data.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layout and lifecycle come from BaseActivity: setView runs first to bind widgets, then setData;
 * this class is also the click listener for the header views.
 */
public class ThrowsResumeActivity extends BaseActivity {

    private ImageView iv_hide;
    private LabelsView labels;
    private TextView tv_title;
    private TextView tv_send_data_type;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_date_of_birth;
    private TextView tv_education;
    private TextView tv_phone;
    private TextView tv_wechat;
    private TextView tv_edit_resumebase;
    private CheckBox cb_select;
    private RecyclerView rcv_job_data;
    /**
     * JSON of the user's base resume info, re-read from M.resumeBase whenever an editor returns so
     * the header never shows stale values.
     */
    private JSONObject resumebase;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterJob;
    private BasePager basePager;
    private int open_type = 1; // 【1】简历投递 ,  【2】简历报名
    private int jid = 0;
    /**
     * want_id of the intention whose row checkbox is ticked; 0 means none picked, and at most one
     * row is checked because every row compares itself against this single value.
     */
    private int select_want_id = 0;
    /**
     * want_id the server already had linked to this job when the screen opened; a send is refused
     * while the selection still equals it.
     */
    private int src_select_want_id = 0;
    private JSONObject jobobj = null;
    /**
     * The same list instance is passed to adapterJob in initAdapterJob and refilled by the
     * getJobInfo callback, so both paths show the same single job row.
     */
    private List<JSONObject> jobDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_throws_resume;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        labels = findViewById(R.id.labels);
        tv_title = findViewById(R.id.tv_title);
        tv_send_data_type = findViewById(R.id.tv_send_data_type);
        tv_send_data_type.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_education = findViewById(R.id.tv_education);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wechat = findViewById(R.id.tv_wechat);
        tv_edit_resumebase = findViewById(R.id.tv_edit_resumebase);
        tv_edit_resumebase.setOnClickListener(this);
        cb_select = findViewById(R.id.cb_select);
        // Base info is mandatory: the box starts checked, and any tap shows a toast and forces it
        // back to checked.
        cb_select.setChecked(true);
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastManager.showShortToast(ThrowsResumeActivity.this, "基本信息为必选项，不可去掉");
                cb_select.setChecked(true);
            }
        });
        rcv_job_data = findViewById(R.id.rcv_job_data);
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(ThrowsResumeActivity.this, rcv_job_data);
        mRecyManager.setItemDecoration(rcv_job_data, 10, 10, 12, 12);
        // Renders the single target job with the shared job-row layout through JobUtil.
        adapterJob = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_position_most_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                JobUtil.JobViewHolder(ThrowsResumeActivity.this, helper, obj);
            }
        };
        rcv_job_data.setAdapter(adapterJob);
    }

    @Override
    protected void setData() {
        resumebase = M.resumeBase.getDataobj();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without open_type falls into
            // the sign-up labels below, not delivery.
            open_type = bundle.getInt("open_type");
            jid = bundle.getInt("jid");
            // Asynchronous; the job row appears only when onSuccess fires, which may come after
            // the adapters are set up below.
            M.getJobInfo(this, jid, new GetObjectCallback() {
                @Override
                public void onSuccess(JSONObject jobobj) {
                    ThrowsResumeActivity.this.jobobj = jobobj;
                    ThrowsResumeActivity.this.jobDataList.clear();
                    ThrowsResumeActivity.this.jobDataList.add(ThrowsResumeActivity.this.jobobj);
                    adapterJob.setList(ThrowsResumeActivity.this.jobDataList);
                    adapterJob.notifyDataSetChanged();
                }
            });
        }
        if (ThrowsResumeActivity.this.open_type == 1) {
            tv_title.setText("简历投递中");
            tv_send_data_type.setText("立即投递");
        } else {
            tv_title.setText("简历报名中");
            tv_send_data_type.setText("立即报名");
        }
        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // The pager drives the intention list through M.resumeWantPager; each load-more request
        // calls getData, which reads the pager's current page and limit.
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        basePager.setBindDataList(M.resumeWantPager);
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
        // Order matters: basePager must exist before this request's reply calls getData; the list
        // adapter itself is attached by initAdapter.
        doTagThrowsResumeChecked();
        initAdapterJob();
        initAdapter();
        deResumeBase();
    }

    // 基本信息处理
    private void deResumeBase() {
        tv_name.setText("姓名：" + resumebase.optString("name"));
        // Code 1 shows male, code 2 female, and any other value, including a missing key that
        // optInt turns into 0, shows unknown.
        int sex = resumebase.optInt("sex");
        if (sex == 1) {
            tv_sex.setText("性别：男");
        } else if (sex == 2) {
            tv_sex.setText("性别：女");
        } else {
            tv_sex.setText("性别：未知");
        }
        tv_date_of_birth.setText("出生年月：" + resumebase.optString("birthday"));
        int xueli = resumebase.optInt("xueli");
        // With no education code (0 or missing) the field is not touched, so it keeps its layout
        // text or the value from an earlier call.
        if (xueli > 0) {
            tv_education.setText("最高学历：" + M.getKeyword(xueli));
        }
        tv_phone.setText("手机号码：" + resumebase.optString("phone"));
        tv_wechat.setText("微信号：" + resumebase.optString("weixin"));
    }

    // 职位
    private void initAdapterJob() {
        adapterJob.setList(jobDataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning screen, so edits made in the base-info editor (request 4) show
        // up through deResumeBase below.
        resumebase = M.resumeBase.getDataobj();
        // Request 3 comes from the intention editor, so the list is reloaded from the first page
        // to show the added or changed intention.
        if (requestCode == 3) {
            basePager.resetPage();
            getData();
        }
        deResumeBase();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide://返回
                finish();
                break;
            case R.id.tv_edit_resumebase://编辑基本信息
                Intent intent3 = new Intent(this, ResumeBaseActivity.class);
                intent3.putExtra("data", M.resumeBase.getDataobj().toString());
                startActivityForResult(intent3, 4);
                break;
            case R.id.tv_send_data_type://投递
                // Sending needs complete base info; otherwise the user is sent to the base-info
                // editor after a short delay.
                if (!M.resumeBase.isInputOk()) {
                    ToastManager.showShortToast(this, "去完善基本信息");
                    goPerfrectBase();
                    return;
                }
                doThroweResumeToJob();
                break;
        }
    }

    private void initAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(context, basePager.getRcv_data());
        mRecyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 15, 15);
        BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_send_my_info_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                helper.setText(R.id.tv_title, obj.optString("want_job"));
                // Type 1 is full-time and shows salary plus separator; any other type is part-time
                // and hides both. Both branches set visibility because row views are recycled.
                int post_type = obj.optInt("type");
                if (post_type == 1) {
                    helper.setText(R.id.tv_post_type, "全职");
                    helper.setText(R.id.tv_price, JobUtil.salary2ShowText(obj.optString("expect_salary")));
                    helper.getView(R.id.tv_price).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_first_splite).setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_post_type, "兼职");
                    helper.getView(R.id.tv_price).setVisibility(View.GONE);
                    helper.getView(R.id.tv_first_splite).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_address, obj.optString("work_city") + "");
                helper.getView(R.id.tv_biographicalNotes_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent10 = new Intent(ThrowsResumeActivity.this, MyResumeActivity.class);
                        // The viewer gets the row's position in the pager adapter instead of an
                        // id.
                        intent10.putExtra("data_idx", basePager.getAdapter().getItemPosition(obj));
                        startActivity(intent10);
                    }
                });
                helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the intention editor in mode 2 with this row's id and JSON;
                        // request code 3 makes onActivityResult reload the list.
                        int want_id = obj.optInt("want_id");
                        Intent intent2 = new Intent(ThrowsResumeActivity.this, ResumeWantActivity.class);
                        intent2.putExtra("open_type", 2);
                        intent2.putExtra("want_id", want_id);
                        intent2.putExtra("data_idx", basePager.getAdapter().getItemPosition(obj));
                        intent2.putExtra("data", obj.toString());
                        startActivityForResult(intent2, 3);
                    }
                });
                CheckBox cb_select = helper.getView(R.id.cb_select);
                // Each bind recomputes the check state from select_want_id, which overrides
                // whatever state a recycled view still holds.
                cb_select.setChecked(select_want_id == obj.optInt("want_id") ? true : false);
                helper.getView(R.id.cb_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The CheckBox has already toggled when this runs. Example: rows 5 and 8,
                        // row 5 selected; tapping 8 sets select_want_id to 8, and the full rebind
                        // unchecks 5. Tapping 8 again unchecks it and sets 0.
                        select_want_id = cb_select.isChecked() ? obj.optInt("want_id") : 0;
                        basePager.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        };
        basePager.setAdapter(adapter);
        basePager.resetPage();
    }

    /**
     * Fetches the existing order for this job and current user; on success the linked intention
     * becomes both the preselected row and the baseline for change detection. The first list page
     * is loaded after any reply.
     */
    private void doTagThrowsResumeChecked() {
        Map<String, Object> map2 = new HashMap<>();
        map2.put("job_id", jid);
        map2.put("user_mid", SaveAPPData.getMyId(this));
        HttpRequest.getRequetsNew(this, "https://api.example/app/joborderuser_async.wlt", map2, new HttpRequestNew() {
            @Override
            public void onResponse(int state, String msg, int code, JSONArray myDataArray, JSONObject myDataObject) {
                if (state == AppConfig.SUCCESS) {
                    JSONObject record = myDataArray.optJSONObject(0);
                    if (record != null) {
                        int order_id = record.optInt("order_id");
                        select_want_id = record.optInt("user_want_log_id");
                        src_select_want_id = select_want_id;
                    }
                }
                getData();
            }
        });
    }

    /**
     * Loads the current page of the user's resume intentions; HttpRequestPager feeds the rows into
     * basePager, and the completion callback does nothing extra.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        HttpRequest.postRequestPager(this, "https://api.example/app/myresumewantlist_async.wlt", map,
                new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
                    @Override
                    public void apply(int type) {
                    }
                }));
    }

    private void goPerfrectBase() {
        // The editor opens 1.5 s later, so the preceding toast is shown on this screen first;
        // request code 4 makes the return refresh the base info.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(ThrowsResumeActivity.this, ResumeBaseActivity.class);
                intent.putExtra("data", M.resumeBase.getDataobj().toString());
                startActivityForResult(intent, 4);
            }
        }, 1500);
    }

    /**
     * Opens the intention editor in create mode (open_type 1) after 1.5 s; request code 3 reloads
     * the list on return.
     */
    private void goPerfrectWant() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(ThrowsResumeActivity.this, ResumeWantActivity.class);
                intent.putExtra("open_type", 1);
                startActivityForResult(intent, 3);
            }
        }, 1500);
    }

    private void doThroweResumeToJob() {
        // Blocks only a repeat of an existing link. Example: server had 5; re-sending with 5 is
        // refused, but choosing 8 sends. With no earlier link (0) every press sends.
        if (src_select_want_id > 0) {
            if (src_select_want_id == select_want_id) {
                ToastManager.showLongToast(this, "未有改变，无需要再次投递");
                return;
            }
        }
        // Both ids are sent as they are; want_id is 0 when no row is checked.
        Map<String, Object> map2 = new HashMap<>();
        map2.put("job_id", jid);
        map2.put("want_id", select_want_id);
        HttpRequest.getRequetsNew(this, "https://api.example/app/mythrowresume_async.wlt", map2, new HttpRequestNew() {
            @Override
            public void onResponse(int state, String msg, int code, JSONArray myDataArray, JSONObject myDataObject) {
                if (state == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ThrowsResumeActivity.this, "操作成功");
                    // After success the button is relabeled and its listener removed to stop a
                    // second send before the screen closes.
                    tv_send_data_type.setText("已投递");
                    tv_send_data_type.setOnClickListener(null);
                    src_select_want_id = select_want_id;
                    // Result code 1 tells the calling screen that the send succeeded.
                    setResult(1);
                    finish();
                } else {
                    ToastManager.showLongToast(ThrowsResumeActivity.this, msg);
                }
            }
        });
    }
}
