/*
 * Shows the signed-in user's base résumé fields and a paged list of job intentions, and routes
 * edits to child screens. setView finds the views and builds basePager around the RecyclerView,
 * the refresh layout and the shared M.resumeWantPager list. setData then reads the base résumé
 * from M and installs the list adapter, so it depends on basePager already existing. Rows and
 * buttons open ResumeWantActivity, ResumeBaseActivity or MyResumeActivity with request codes 1 to
 * 4. onActivityResult uses those codes to choose between reloading the list from page one and
 * re-showing the base fields.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.view.JobStatusSelectDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResumeListActivity extends BaseActivity {
    private TextView tv_edit_resumebase,tv_add_biographical_notes,tv_add_job_intention;
    private ImageView iv_hide;

    private LinearLayout llt_job_search_status;  //求职状态
    //求职状态
    private TextView tv_my_find_job_status;
    /**
     * Created in setView and used by initAdapter1 and getData, so any call to those before setView
     * would hit a null pager.
     */
    private BasePager basePager;

    //简历基本内容 字段
    private TextView tv_name,tv_sex,tv_date_of_birth,tv_education,tv_phone,tv_wechat;
    /**
     * Snapshot of M.resumeBase, re-read in setData, after every child screen returns and after a
     * job-status pick; deResumeBase shows nothing while it is null.
     */
    private JSONObject resumebase;//简历基本内容 对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        //简历基本信息显示控件
        tv_name=findViewById(R.id.tv_name);
        tv_sex=findViewById(R.id.tv_sex);
        tv_date_of_birth=findViewById(R.id.tv_date_of_birth);
        tv_education=findViewById(R.id.tv_education);
        tv_phone=findViewById(R.id.tv_phone);
        tv_wechat=findViewById(R.id.tv_wechat);

        tv_add_biographical_notes=findViewById(R.id.tv_add_biographical_notes);
        tv_add_biographical_notes.setOnClickListener(this);

        //求职状态
        llt_job_search_status=findViewById(R.id.llt_job_search_status);
        llt_job_search_status.setOnClickListener(this);
        tv_my_find_job_status=findViewById(R.id.tv_my_find_job_status);

        tv_add_job_intention=findViewById(R.id.tv_add_job_resumewant);
        tv_add_job_intention.setOnClickListener(this);

        tv_edit_resumebase=findViewById(R.id.tv_edit_resumebase);
        tv_edit_resumebase.setOnClickListener(this);

         //设置recycler相关
         RecyclerView  rcv_data1=findViewById(R.id.rcv_data1);

         SmartRefreshLayout  refreshLayout=findViewById(R.id.refreshLayout);
         basePager=new BasePager(this);
         basePager.setRcv_data(rcv_data1);
         // The bound list is the same M.resumeWantPager that ResumeWantActivity reads and writes
         // by index, so row positions here must match indexes there.
         basePager.setBindDataList(M.resumeWantPager);
         // Load-more simply calls getData, which sends whatever page basePager currently holds.
         basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
             @Override
             public void apply(int lastItemPos) {
                 getData();
             }
         });
    }

    protected void setData() {
        // Taken from the cache rather than requested, so the base résumé shown is whatever
        // M.resumeBase last held.
        resumebase=M.resumeBase.getDataobj();

        initAdapter1();
        deResumeBase();
    }

    /**
     * Copies each base field into its label with a fixed prefix; missing keys become empty text or
     * 0 through optString and optInt.
     */
    private void deResumeBase(){
        if(resumebase==null){
            return;
        }
        tv_my_find_job_status.setText(M.getStatusNameById(M.StatusType.JobStatus,resumebase.optInt("findjob_status")));
        tv_name.setText("姓名："+resumebase.optString("name"));
        int sex=resumebase.optInt("sex");
        // sex 1 shows male and 2 shows female; 0 (also the result of a missing key) or any other
        // value shows unknown.
        if (sex==1){
            tv_sex.setText("性别：男");
        }else if (sex==2){
            tv_sex.setText("性别：女");
        }else {
            tv_sex.setText("性别：未知");
        }
        tv_date_of_birth.setText("出生年月："+resumebase.optString("birthday"));
        int  xueli=resumebase.optInt("xueli");
        // A missing or zero xueli skips the update, so the education label keeps whatever text it
        // already had.
        if(xueli>0){
            tv_education.setText("最高学历："+M.getKeyword(xueli));
        }
        tv_phone.setText("手机号码："+resumebase.optString("phone"));
        tv_wechat.setText("微信号："+resumebase.optString("weixin"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read on every return, whatever the result, because child screens may have replaced
        // the cached object.
        resumebase=M.resumeBase.getDataobj();
        // ResumeWantActivity sets result 1 after a successful add, update or delete, so only then
        // is the list reloaded from page one.
        if(resultCode==1){
            if(requestCode==1){
                //点击添加新求职意向获取数据
                basePager.resetPage();
                getData();
            }else if(requestCode==2){
                //点击修改基本简历信息
                deResumeBase();
            }else if(requestCode==3){
                //修改求职意向详细信息
                basePager.resetPage();
                getData();
            }
        }

        // Checked outside the resultCode test, so returning from MyResumeActivity always re-shows
        // the base fields, even when it was cancelled.
        if(requestCode==4){
            //点击修改、查阅完整简历返回
            deResumeBase();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_resumelist;
    }

    /**
     * 是否有背景图
     */
    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_job_search_status:        //求职状态
                int recruitstatus=resumebase==null?0:resumebase.optInt("findjob_status");
                // The dialog receives the stored status minus one (for example, status 3 becomes
                // 2) and writes the chosen name straight into tv_my_find_job_status.
                JobStatusSelectDialog jobStatusSelectDialog=new JobStatusSelectDialog(this,recruitstatus-1,tv_my_find_job_status);
                jobStatusSelectDialog.show();
                jobStatusSelectDialog.setOnClickListener(new JobStatusSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(int idx) {
                        // Only refreshes the local snapshot; the label was already updated by the
                        // dialog itself.
                        resumebase=M.resumeBase.getDataobj();
                    }
                });
                break;
            case R.id.tv_add_job_resumewant:
                Intent intent1=new Intent(ResumeListActivity.this, ResumeWantActivity.class);
                // open_type 1 tells ResumeWantActivity to start an empty form that submits as an
                // add.
                intent1.putExtra("open_type",1);
                startActivityForResult(intent1,1);
                break;
            case R.id.tv_edit_resumebase:
                Intent tv_edit_resumebase_intent=new Intent(ResumeListActivity.this,ResumeBaseActivity.class);
                startActivityForResult(tv_edit_resumebase_intent,2);
                break;
        }
    }

    private void initAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        // Each row shows the wanted job and city; type 1 rows add the salary text and its
        // separator, and every other type hides them and is labelled part-time.
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter1 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_resume_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject item) {
                holder.setText(R.id.tv_title, item.optString("want_job"));
                int type=item.optInt("type");
                if (type==1){
                    holder.setText(R.id.tv_post_type, "全职");
                    holder.setText(R.id.tv_price, JobUtil.salary2ShowText(item.optString("expect_salary")));
                    holder.getView(R.id.tv_price).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_first_splite).setVisibility(View.VISIBLE);
                }else {
                    holder.setText(R.id.tv_post_type, "兼职");
                    holder.getView(R.id.tv_price).setVisibility(View.GONE);
                    holder.getView(R.id.tv_first_splite).setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_address, item.optString("work_city"));

                //查阅完整简历
                holder.getView(R.id.tv_biographicalNotes_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResumeListActivity.this, MyResumeActivity.class);
                        // Passes the row's adapter position as data_idx, which is valid only while
                        // the adapter list and M.resumeWantPager keep the same order.
                        intent.putExtra("data_idx",basePager.getAdapter().getItemPosition(item));
                        startActivityForResult(intent,4);
                    }
                });

                //编辑修改求职意向
                holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1=new Intent(ResumeListActivity.this, ResumeWantActivity.class);
                        // open_type 2 plus data_idx makes ResumeWantActivity load this entry from
                        // M.resumeWantPager and submit as an update; request code 3 triggers a
                        // reload from page one on success.
                        intent1.putExtra("open_type",2);
                        intent1.putExtra("data_idx",basePager.getAdapter().getItemPosition(item));
                        startActivityForResult(intent1,3);
                    }
                });
            }
        };
        basePager.setAdapter(adapter1);
        // Resetting before the first getData makes the initial request start from the pager's
        // first page.
        basePager.resetPage();
        getData();
    }

    //获取求职意向数据
    private void getData() {
        Map<String, Object> param = new HashMap<>();
        // Page and limit come from basePager, and HttpRequestPager takes the response and hands it
        // to the same pager.
        param.put("page", basePager.getPage());
        param.put("limit", basePager.getLimit());
        String url = "https://app.recruit.example/app/myresumewantlist_async.wlt";
        HttpRequest.postRequestPager(ResumeListActivity.this, url,  param, new HttpRequestPager(this, basePager));
    }
}
