/*
 * Presents a filter screen with two label groups, one of gender options and one of settlement
 * methods, and returns the chosen pair to the caller. setView binds the views and makes this
 * activity the click listener for the close icon and the confirm button. setData builds both
 * option lists, gives them to the LabelsView widgets and installs click listeners that copy the
 * tapped label's title into gender or settlement_method. setData uses labels1 and labels2, so it
 * depends on setView having bound them first. On confirm, onClick returns both titles only when
 * neither is empty.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.LabelSystemAppInfo;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class PartTimeJobScreenActivity extends BaseActivity {

    private LabelsView labels1;
    private LabelsView labels2;
    /**
     * Items shown in labels1; the click listener below scans this list by title to find the tapped
     * item.
     */
    private List<LabelSystemAppInfo> labelSystemAppInfosList1=new ArrayList<>();
    private List<LabelSystemAppInfo> labelSystemAppInfosList2=new ArrayList<>();
    /**
     * Title of the chosen gender label, not its id; it starts empty, so tv_ok refuses to return
     * until a label in labels1 has been tapped.
     */
    private String gender="";
    /**
     * Title of the chosen settlement label; it starts empty for the same reason as gender.
     */
    private String settlement_method="";
    private TextView tv_ok;
    private ImageView iv_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_job_screen;
    }

    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        labels1=findViewById(R.id.labels1);
        labels2=findViewById(R.id.labels2);
        tv_ok=findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Every option gets the id "1", so only the title tells options apart, and both the click
        // handler and the returned result use the title.
        LabelSystemAppInfo labelSystemAppInfo=new LabelSystemAppInfo();
        labelSystemAppInfo.setTitle("男女不限");
        labelSystemAppInfo.setId("1");
        labelSystemAppInfosList1.add(labelSystemAppInfo);

        LabelSystemAppInfo labelSystemAppInfo1=new LabelSystemAppInfo();
        labelSystemAppInfo1.setTitle("男性");
        labelSystemAppInfo1.setId("1");
        labelSystemAppInfosList1.add(labelSystemAppInfo1);


        LabelSystemAppInfo labelSystemAppInfo2=new LabelSystemAppInfo();
        labelSystemAppInfo2.setTitle("女性");
        labelSystemAppInfo2.setId("1");
        labelSystemAppInfosList1.add(labelSystemAppInfo2);


        // The provider makes LabelsView show each item's title as the label text.
        labels1.setLabels(labelSystemAppInfosList1, new LabelsView.LabelTextProvider<LabelSystemAppInfo>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelSystemAppInfo data) {
                return data.getTitle();
            }
        });


        // The tapped item arrives as Object and is cast back, then matched against
        // labelSystemAppInfosList1 by title; on a match its title is stored in gender. Each tap
        // replaces the previous value.
        labels1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                LabelSystemAppInfo labelSystemAppInfo=(LabelSystemAppInfo)data;
                for (int index=0;index<labelSystemAppInfosList1.size();index++){
                    String title=labelSystemAppInfosList1.get(index).getTitle();
                    if (labelSystemAppInfo.getTitle().equals(title)){
                        gender=labelSystemAppInfo.getTitle();
                    }
                }
            }
        });




        //结算方法
        LabelSystemAppInfo labelSystemAppInfo3=new LabelSystemAppInfo();
        // Settlement options shown in labels2, built the same way as the gender list, with the
        // unrestricted option first.
        labelSystemAppInfo3.setTitle("不限");
        labelSystemAppInfo3.setId("1");
        labelSystemAppInfosList2.add(labelSystemAppInfo3);

        LabelSystemAppInfo labelSystemAppInfo4=new LabelSystemAppInfo();
        labelSystemAppInfo4.setTitle("日结");
        labelSystemAppInfo4.setId("1");
        labelSystemAppInfosList2.add(labelSystemAppInfo4);

        LabelSystemAppInfo labelSystemAppInfo5=new LabelSystemAppInfo();
        labelSystemAppInfo5.setTitle("周结");
        labelSystemAppInfo5.setId("1");
        labelSystemAppInfosList2.add(labelSystemAppInfo5);

        LabelSystemAppInfo labelSystemAppInfo6=new LabelSystemAppInfo();
        labelSystemAppInfo6.setTitle("月结");
        labelSystemAppInfo6.setId("1");
        labelSystemAppInfosList2.add(labelSystemAppInfo6);


        LabelSystemAppInfo labelSystemAppInfo7=new LabelSystemAppInfo();
        labelSystemAppInfo7.setTitle("完工结");
        labelSystemAppInfo7.setId("1");
        labelSystemAppInfosList2.add(labelSystemAppInfo7);

        labels2.setLabels(labelSystemAppInfosList2, new LabelsView.LabelTextProvider<LabelSystemAppInfo>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelSystemAppInfo data) {
                return data.getTitle();
            }
        });


        // Same lookup as for labels1, but the matched title goes to settlement_method.
        labels2.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                LabelSystemAppInfo labelSystemAppInfo=(LabelSystemAppInfo)data;
                for (int index=0;index<labelSystemAppInfosList2.size();index++){
                    String title=labelSystemAppInfosList2.get(index).getTitle();
                    if (labelSystemAppInfo.getTitle().equals(title)){
                        settlement_method=labelSystemAppInfo.getTitle();
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.iv_hide:
               finish();
               break;
             case R.id.tv_ok:
                // The checks run in order, gender first, so with both fields empty only the gender
                // prompt appears and nothing is returned.
                if (gender==null||TextUtils.isEmpty(gender)){
                   ToastManager.showShortToast(PartTimeJobScreenActivity.this,"请选择性别");
                }else if (settlement_method==null||TextUtils.isEmpty(settlement_method)){
                   ToastManager.showShortToast(PartTimeJobScreenActivity.this,"请选择结算方式");
                }else{
                   // The caller reads the two titles under the keys gender and settlement_method,
                   // and result code 7 marks this result. For example, tapping the second gender
                   // label and the third settlement label returns those two title strings.
                   Intent intent=new Intent();
                   intent.putExtra("gender",gender);
                   intent.putExtra("settlement_method",settlement_method);
                   setResult(7,intent);
                   finish();
                }
               break;
         }
    }
}
