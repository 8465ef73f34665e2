/*
 * Shows a list of recruitment posts with four status tabs above it and a back icon. setView looks
 * up the views and makes the activity their click handler; setData then builds the adapter, which
 * needs rcv_data to have been found already. Each row is bound from a SendRecruitData item: text
 * fields, three keyword labels built in one shared scratch list, and an avatar chosen by sex.
 * Tapping a row opens RecruitmentDetailsActivity with the item's id. The list is filled with ten
 * generated items, and the tabs only change which label is highlighted.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.RecruitmentDetailsActivity;
import com.evlatix.wanglitiaoapp.activity.util.LabelSystemAppInfo;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.enterprise.util.SendRecruitData;
import com.evlatix.wanglitiaoapp.view.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WaitSendInfoListActivity extends BaseActivity {

    /**
     * 招聘信息列表
     */
    private List<SendRecruitData> WaitSendInfoList = new ArrayList<>();

    /**
     * 角标数据
     */
    private List<LabelSystemAppInfo> labelSystemAppInfosList3 = new ArrayList<>();

    /**
     * 招聘信息适配器
     */
    private BaseQuickAdapter<SendRecruitData, BaseViewHolder> adapterWaitSendInfoList;

    /**
     * 分页
     */
    private int page = 1;
    private int limit = 15;

    private RecyclerView rcv_data;

    private SmartRefreshLayout refreshLayout;


    private String mids;

    private ImageView iv_hide;

    private TextView tv_save_manuscript,tv_wait_examine,tv_info_ok,tv_info_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_wait_send_info_list;
    }

    @Override
    protected void setView() {

        // The back icon and the four tab labels all send taps to this activity's onClick, which
        // tells them apart by view id.
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_save_manuscript = findViewById(R.id.tv_save_manuscript);
        tv_save_manuscript.setOnClickListener(this);
        tv_wait_examine = findViewById(R.id.tv_wait_examine);
        tv_wait_examine.setOnClickListener(this);
        tv_info_ok = findViewById(R.id.tv_info_ok);
        tv_info_ok.setOnClickListener(this);
        tv_info_no = findViewById(R.id.tv_info_no);
        tv_info_no.setOnClickListener(this);

        // initAdapter uses this reference, so setView has to run before setData or the
        // RecyclerView calls there would hit null.
        rcv_data = findViewById(R.id.rcv_data);
    }

    @Override
    protected void setData() {
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        // Each tab case paints its own label main_color and the other three black, so exactly one
        // tab stays highlighted; the list itself is not reloaded or filtered.
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_save_manuscript:
                tv_save_manuscript.setTextColor(getResources().getColor(R.color.main_color));
                tv_wait_examine.setTextColor(getResources().getColor(R.color.black));
                tv_info_ok.setTextColor(getResources().getColor(R.color.black));
                tv_info_no.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_wait_examine:
                tv_save_manuscript.setTextColor(getResources().getColor(R.color.black));
                tv_wait_examine.setTextColor(getResources().getColor(R.color.main_color));
                tv_info_ok.setTextColor(getResources().getColor(R.color.black));
                tv_info_no.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_info_ok:
                tv_save_manuscript.setTextColor(getResources().getColor(R.color.black));
                tv_wait_examine.setTextColor(getResources().getColor(R.color.black));
                tv_info_ok.setTextColor(getResources().getColor(R.color.main_color));
                tv_info_no.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_info_no:
                tv_save_manuscript.setTextColor(getResources().getColor(R.color.black));
                tv_wait_examine.setTextColor(getResources().getColor(R.color.black));
                tv_info_ok.setTextColor(getResources().getColor(R.color.black));
                tv_info_no.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(WaitSendInfoListActivity.this,rcv_data);
        recyManager.setItemDecoration(rcv_data,0,0,15,15);
        // Rows inflate layout_wait_send_info_item and are bound from WaitSendInfoList, the same
        // list instance the loop below fills.
        adapterWaitSendInfoList = new BaseQuickAdapter<SendRecruitData, BaseViewHolder>(R.layout.layout_wait_send_info_item,WaitSendInfoList){
            @Override
            protected void convert(BaseViewHolder holder, SendRecruitData item) {
                holder.setText(R.id.tv_title,item.getTitle());
                holder.setText(R.id.tv_msg,item.getMsg());

                // TextUtils.isEmpty treats both null and "" as empty, so only a non-empty price is
                // written; otherwise tv_price is cleared.
                if (!TextUtils.isEmpty(item.getPrice())){
                    holder.setText(R.id.tv_price,item.getPrice());
                }else {
                    holder.setText(R.id.tv_price,"");
                }

                // A new listener is set on every bind and replaces the one left by the row's
                // previous item, so a tap always uses the item now shown.
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RecruitmentDetailsActivity.class);
                        // The item id travels under the key "jid"; for generated row 3 that is the
                        // string "3".
                        intent.putExtra("jid", item.getId());
                        startActivity(intent);
                    }
                });

                LabelsView labelsView = holder.getView(R.id.labels1);

                // Clearing first keeps labels from earlier rows out of this one; the three adds
                // then fix the order workexp, education, skills keyword with ids "1" to "3", which
                // for a generated item reads 直播产品, 5-10年, 本科.
                labelSystemAppInfosList3.clear();

                LabelSystemAppInfo labelSystemAppInfo = new LabelSystemAppInfo();
                labelSystemAppInfo.setTitle(item.getWorkexp_keyword());
                labelSystemAppInfo.setId("1");
                labelSystemAppInfosList3.add(labelSystemAppInfo);

                LabelSystemAppInfo labelSystemAppInfo2 = new LabelSystemAppInfo();
                labelSystemAppInfo2.setTitle(item.getEducation_keyword());
                labelSystemAppInfo2.setId("2");
                labelSystemAppInfosList3.add(labelSystemAppInfo2);

                LabelSystemAppInfo labelSystemAppInfo3 = new LabelSystemAppInfo();
                labelSystemAppInfo3.setTitle(item.getSkills_keyword());
                labelSystemAppInfo3.setId("3");
                labelSystemAppInfosList3.add(labelSystemAppInfo3);

                labelsView.setLabels(labelSystemAppInfosList3, new LabelsView.LabelTextProvider<LabelSystemAppInfo>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelSystemAppInfo labelSystemAppInfo) {
                        return labelSystemAppInfo.getTitle();
                    }
                });

                RoundImageView rv_user_img = holder.getView(R.id.rv_user_img);

                TextView tv_job_user_name = holder.getView(R.id.tv_job_user_name);

                holder.setText(R.id.tv_job_user_name,item.getNick());

                // Only a sex value of 1 picks the male icon as placeholder and error image; every
                // other value, including 0, gets the female icon. Both branches load the same
                // address, built by appending getIcon() to the fixed host.
                if (item.getSex()==1){
                    Glide.with(getContext())
                            .load("https://app.jobs-portal.example/"+item.getIcon())
                            .error(R.mipmap.male_icon)//异常时候显示的图片
                            .placeholder(R.mipmap.male_icon)//加载成功前显示的图片
                            .into(rv_user_img);
                }else {
                    Glide.with(getContext())
                            .load("https://app.jobs-portal.example/"+item.getIcon())
                            .error(R.mipmap.female_icon)//异常时候显示的图片
                            .placeholder(R.mipmap.female_icon)//加载成功前显示的图片
                            .into(rv_user_img);
                }
            }
        };

        rcv_data.setAdapter(adapterWaitSendInfoList);

        /**
         * 模拟假数据
         */

        for (int i = 0; i < 10; i++) {

            SendRecruitData info = new SendRecruitData();
            info.setId(""+i);
            info.setTitle("互联网产品经理"+i);
            info.setEducation_keyword("5-10年");
            info.setSkills_keyword("本科");
            info.setWorkexp_keyword("直播产品");
            WaitSendInfoList.add(info);

        }

        // setList receives the list the adapter already holds, and the notify call that follows
        // redraws every row so the ten items appear.
        adapterWaitSendInfoList.setList(WaitSendInfoList);

       adapterWaitSendInfoList.notifyDataSetChanged();

    }

}
