/*
 * Shows reminder entries in a RecyclerView under two tabs, unread and read. The tabs only swap
 * text colours and backgrounds and never change which entries are listed. initAdapter both builds
 * the adapter and fills it with ten entries made locally, so no request is made and the same list
 * appears on every open.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetMissionReminderData;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;

import java.util.ArrayList;
import java.util.List;

public class MissionReminderActivity extends BaseActivity {

    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private TextView tv_no_read,tv_read;
    private BaseQuickAdapter<GetMissionReminderData, BaseViewHolder> adapterMission;
    /**
     * The adapter is built over this list, so entries appended here show once the adapter is
     * notified.
     */
    private List<GetMissionReminderData> missionReminderDataList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_mission_reminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_no_read = findViewById(R.id.tv_no_read);
        tv_no_read.setOnClickListener(this);
        tv_read = findViewById(R.id.tv_read);
        tv_read.setOnClickListener(this);
        rcv_data  = findViewById(R.id.rcv_data);
    }

    @Override
    protected void setData() {
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            // Highlights the unread tab and dims the read tab; the tv_read case below is its
            // mirror image, so the two tabs always end in opposite styles.
            case R.id.tv_no_read:
                tv_no_read.setTextColor(getResources().getColor(R.color.write));
                tv_read.setTextColor(getResources().getColor(R.color.main_color));
                tv_no_read.setBackground( getResources().getDrawable(R.drawable.switch_mission_reminder_select_gb));
                tv_read.setBackground( getResources().getDrawable(R.drawable.switch_mission_reminder_no_select_gb));
                break;
            case R.id.tv_read:
                tv_no_read.setTextColor(getResources().getColor(R.color.main_color));
                tv_read.setTextColor(getResources().getColor(R.color.write));
                tv_no_read.setBackground( getResources().getDrawable(R.drawable.switch_mission_reminder_no_select_gb));
                tv_read.setBackground( getResources().getDrawable(R.drawable.switch_mission_reminder_select_gb));
                break;
        }
    }

    private void initAdapter(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(MissionReminderActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);

        adapterMission = new BaseQuickAdapter<GetMissionReminderData, BaseViewHolder>(R.layout.layout_mission_reminder_item, missionReminderDataList) {
            @SuppressLint("WrongViewCast")
            @Override
            protected void convert(@NonNull BaseViewHolder holder, GetMissionReminderData item) {
                // Each row shows the entry's title, message and time; the time goes through string
                // concatenation, so a null value would be shown as the text null.
                holder.setText(R.id.tv_title,item.getTitle());
                holder.setText(R.id.tv_content2,item.getMsg());
                holder.setText(R.id.tv_chatallmsgtime,item.getTime()+"");

                holder.getView(R.id.tv_read_load_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        };
        rcv_data.setAdapter(adapterMission);
        // 填充示例数据
        for(int  i = 0;i<10;i++){
            GetMissionReminderData getMissionReminderData =new GetMissionReminderData();
            getMissionReminderData.setTitle("XXX标题"+i);
            getMissionReminderData.setMsg("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"+"内容");
            getMissionReminderData.setTime("2023/10/7/18:04");
            getMissionReminderData.setId("1");
            missionReminderDataList.add(getMissionReminderData);
        }
        // setList is given the same list the adapter was built with, and notifyDataSetChanged then
        // redraws all ten rows.
        adapterMission.setList(missionReminderDataList);
        adapterMission.notifyDataSetChanged();
    }

}
