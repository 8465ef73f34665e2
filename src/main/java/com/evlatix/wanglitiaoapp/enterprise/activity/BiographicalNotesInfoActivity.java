/*
 * Shows a read-only résumé page with three vertical lists, each filled with one fixed sample entry
 * rather than loaded data. setView binds the close icon and the three RecyclerViews, and setData
 * then builds one adapter per list through initAdapter1 to initAdapter3. setData must therefore
 * run after setView, or the adapters would be attached to null views. Each adapter has its own
 * backing list field. The first list shows company records, and the second and third both show
 * ProjectBiographicalNotesUtil records through the same item layout.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.user.util.CompanyBiographicalNotesUtil;
import com.evlatix.wanglitiaoapp.user.util.ProjectBiographicalNotesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *工作经历、项目经历
 */
public class BiographicalNotesInfoActivity extends BaseActivity {
    private ImageView iv_hide;
    /**
     * rcv_data2 shows the project entries and rcv_data3 the entries of
     * educationBiographicalNotesList, matching the order of initAdapter2 and initAdapter3.
     */
    private RecyclerView rcv_data1,rcv_data2,rcv_data3;//rcv_data1:工作经历
    private BaseQuickAdapter<ProjectBiographicalNotesUtil, BaseViewHolder> adapterProjectBiographicalNotesUtil;
    private BaseQuickAdapter<CompanyBiographicalNotesUtil, BaseViewHolder> adapterbiographicalCompany;
    /**
     * Uses the project record type and is filled from educationBiographicalNotesList, so education
     * rows are shown with the same three fields as project rows.
     */
    private BaseQuickAdapter<ProjectBiographicalNotesUtil, BaseViewHolder> adapterEducationtBiographicalNotesUtil;
    /**
     * Each backing list starts empty and gets one entry per call of its initAdapter method, so
     * running setData a second time would append a duplicate row to every list.
     */
    private List<CompanyBiographicalNotesUtil> biographicalCompanyArrayList = new ArrayList<>();
    private List<ProjectBiographicalNotesUtil> projectBiographicalNotesUtilArrayList = new ArrayList<>();
    private List<ProjectBiographicalNotesUtil> educationBiographicalNotesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //控件绑定
    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        // Passing this compiles because BaseActivity acts as the click listener, and onClick
        // routes the tap by view id.
        iv_hide.setOnClickListener(this);
        rcv_data1=findViewById(R.id.rcv_data1);
        rcv_data2=findViewById(R.id.rcv_data2);
        rcv_data3=findViewById(R.id.rcv_data3);
    }

    @Override
    protected void setData() {
        // The three calls touch separate views, adapters and lists, so their order does not change
        // the result.
        initAdapter1();
        initAdapter2();
        initAdapter3();
    }

    //控件点击监听
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_hide){
            finish();
        }
    }

    /**
     * Builds the work-history list: a vertical layout with zero item spacing, then an adapter that
     * binds company name, period, post and description into layout_work_exp_item, then one sample
     * record.
     */
    private void initAdapter1(){
        final RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data1);
        recyManager.setItemDecoration(rcv_data1,0,0,0,0);
        adapterbiographicalCompany = new BaseQuickAdapter<CompanyBiographicalNotesUtil, BaseViewHolder>(R.layout.layout_work_exp_item, biographicalCompanyArrayList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CompanyBiographicalNotesUtil data) {
                baseViewHolder.setText(R.id.tv_name, data.getName());
                baseViewHolder.setText(R.id.tv_time, data.getTime());
                baseViewHolder.setText(R.id.tv_post_name, data.getPostName());
                baseViewHolder.setText(R.id.tv_msg, data.getMsg());
            }
        };
        rcv_data1.setAdapter(adapterbiographicalCompany);
        // Fixed sample record; nothing in this activity loads real work history.
        CompanyBiographicalNotesUtil companyBiographicalNotesUtil=new CompanyBiographicalNotesUtil();
        companyBiographicalNotesUtil.setPostName("前端开发工程师6千-8千");
        companyBiographicalNotesUtil.setName("xxxxxx有限公司");
        companyBiographicalNotesUtil.setTime("2021.12-至今(1年12个月)");
        companyBiographicalNotesUtil.setMsg("1.主要负责公司自研项目使用 uniapp和原生小程序 开发公司的车务小程序 和 数据系统后台,2.系统化开 发流程对接UI蓝湖设计稿，搭配使用过 vant、elem ent-ui、uview 等框架进行开发,3.与后端提供的数 据接口进行对接,完成前后联调4.代码管理方面,使用的 工具是svn 对代码仓库进行管理工具使用");
        biographicalCompanyArrayList.add(companyBiographicalNotesUtil);
        adapterbiographicalCompany.setList(biographicalCompanyArrayList);
        // Adding to the list alone does not redraw the RecyclerView, so the adapter is told the
        // whole data set changed.
        adapterbiographicalCompany.notifyDataSetChanged();
    }

    /**
     * Same steps as initAdapter1 for the project list, using layout_resume_project_item and
     * binding only title, period and description.
     */
    private void initAdapter2(){
        final RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data2);
        recyManager.setItemDecoration(rcv_data2,0,0,0,0);
        adapterProjectBiographicalNotesUtil = new BaseQuickAdapter<ProjectBiographicalNotesUtil, BaseViewHolder>(R.layout.layout_resume_project_item, projectBiographicalNotesUtilArrayList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ProjectBiographicalNotesUtil data) {
                baseViewHolder.setText(R.id.tv_title, data.getTitle());
                baseViewHolder.setText(R.id.tv_time, data.getTime());
                baseViewHolder.setText(R.id.tv_msg, data.getMsg());
            }
        };
        rcv_data2.setAdapter(adapterProjectBiographicalNotesUtil);
        ProjectBiographicalNotesUtil projectBiographicalNotesUtil=new ProjectBiographicalNotesUtil();
        // The id is set but never bound by convert, so it does not appear on screen.
        projectBiographicalNotesUtil.setId("1");
        projectBiographicalNotesUtil.setTitle("前端开发工程师6千-8千");
        projectBiographicalNotesUtil.setTime("2021.12-至今(1年12个月)");
        projectBiographicalNotesUtil.setMsg("1.主要负责公司自研项目使用 uniapp和原生小程序 开发公司的车务小程序 和 数据系统后台,2.系统化开 发流程对接UI蓝湖设计稿，搭配使用过 vant、elem ent-ui、uview 等框架进行开发,3.与后端提供的数 据接口进行对接,完成前后联调4.代码管理方面,使用的 工具是svn 对代码仓库进行管理工具使用");
        projectBiographicalNotesUtilArrayList.add(projectBiographicalNotesUtil);
        adapterProjectBiographicalNotesUtil.setList(projectBiographicalNotesUtilArrayList);
        adapterProjectBiographicalNotesUtil.notifyDataSetChanged();
    }

    /**
     * Same steps as initAdapter2, but backed by educationBiographicalNotesList and shown in
     * rcv_data3.
     */
    private void initAdapter3(){
        final RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data3);
        recyManager.setItemDecoration(rcv_data3,0,0,0,0);
        adapterEducationtBiographicalNotesUtil = new BaseQuickAdapter<ProjectBiographicalNotesUtil, BaseViewHolder>(R.layout.layout_resume_project_item, educationBiographicalNotesList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ProjectBiographicalNotesUtil data) {
                baseViewHolder.setText(R.id.tv_title, data.getTitle());
                baseViewHolder.setText(R.id.tv_time, data.getTime());
                baseViewHolder.setText(R.id.tv_msg, data.getMsg());
            }
        };
        rcv_data3.setAdapter(adapterEducationtBiographicalNotesUtil);
        // The education row reuses the project sample text, including the id "1", so both lists
        // show identical content.
        ProjectBiographicalNotesUtil projectBiographicalNotesUtil=new ProjectBiographicalNotesUtil();
        projectBiographicalNotesUtil.setId("1");
        projectBiographicalNotesUtil.setTitle("前端开发工程师6千-8千");
        projectBiographicalNotesUtil.setTime("2021.12-至今(1年12个月)");
        projectBiographicalNotesUtil.setMsg("1.主要负责公司自研项目使用 uniapp和原生小程序 开发公司的车务小程序 和 数据系统后台,2.系统化开 发流程对接UI蓝湖设计稿，搭配使用过 vant、elem ent-ui、uview 等框架进行开发,3.与后端提供的数 据接口进行对接,完成前后联调4.代码管理方面,使用的 工具是svn 对代码仓库进行管理工具使用");
        educationBiographicalNotesList.add(projectBiographicalNotesUtil);
        adapterEducationtBiographicalNotesUtil.setList(educationBiographicalNotesList);
        // Forces a full rebind after the single sample entry was appended.
        adapterEducationtBiographicalNotesUtil.notifyDataSetChanged();
    }

    //设置布局文件
    @Override
    protected int setLayout() {
        // Layout must contain iv_hide and rcv_data1 to rcv_data3, or setView gets null views.
        return R.layout.activity_biographical_notes_info;
    }
}
