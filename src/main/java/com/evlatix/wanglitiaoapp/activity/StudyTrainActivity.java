/*
 * Study-and-training screen with three tab headers, a link to AdminAssociationActivity, and a
 * vertical list of text messages. setView finds every view, wires the click listeners and then
 * calls initShopAdapter. initShopAdapter binds studyTrainDataList to the adapter and fills it with
 * three fixed messages. setData does nothing, so the list keeps those three rows for the life of
 * the screen. Tapping a header moves the highlight colour among view1 to view3 and records the
 * choice in type.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.user.AdminAssociationActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.activity.util.StudyTrainData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class StudyTrainActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_champio_ranking;//冠军排行榜
    private LinearLayout llt_club_style;//协会风采
    private LinearLayout llt_learning_materials;//学习资料
    private LinearLayout llt_admin_association;
    /**
     * view1 to view3 are the highlight bars under the three headers, in the same order as type 1
     * to 3.
     */
    private View view1;
    private View view2;
    private View view3;
    /**
     * Values 1, 2 and 3 follow the header order: ranking, club style, learning materials.
     */
    private int type = 1;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<StudyTrainData, BaseViewHolder> adapterStudyTrain;
    /**
     * The adapter is constructed with this same list instance, and setList is later called with it
     * too.
     */
    private List<StudyTrainData> studyTrainDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_study_train;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_champio_ranking = findViewById(R.id.llt_champio_ranking);
        llt_champio_ranking.setOnClickListener(this);
        llt_club_style = findViewById(R.id.llt_club_style);
        llt_club_style.setOnClickListener(this);
        llt_learning_materials = findViewById(R.id.llt_learning_materials);
        llt_learning_materials.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        rcv_data = findViewById(R.id.rcv_data);
        llt_admin_association = findViewById(R.id.llt_admin_association);
        llt_admin_association.setOnClickListener(this);
        // Runs inside setView after rcv_data is found. A null rcv_data would fail at the first
        // RecyManager call.
        initShopAdapter();
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide: //返回界面
                finish();
                break;
            case R.id.llt_champio_ranking://冠军排行榜
                // Each header case paints exactly one bar with the select colour and the other two
                // with R.color.write, so only one header looks chosen at a time.
                view1.setBackgroundColor(getResources().getColor(R.color.study_train_item_text_select));
                view2.setBackgroundColor(getResources().getColor(R.color.write));
                view3.setBackgroundColor(getResources().getColor(R.color.write));
                type = 1;
                break;
            case R.id.llt_club_style://协会风采
                view1.setBackgroundColor(getResources().getColor(R.color.write));
                view2.setBackgroundColor(getResources().getColor(R.color.study_train_item_text_select));
                view3.setBackgroundColor(getResources().getColor(R.color.write));
                type = 2;
                break;
            case R.id.llt_learning_materials:
                view1.setBackgroundColor(getResources().getColor(R.color.write));
                view2.setBackgroundColor(getResources().getColor(R.color.write));
                view3.setBackgroundColor(getResources().getColor(R.color.study_train_item_text_select));
                type = 3;
                break;
            case R.id.llt_admin_association:
                // Opens the association screen on top of this one without finishing it.
                startActivity(new Intent(this, AdminAssociationActivity.class));
                break;
        }
    }

    private void initShopAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);
        adapterStudyTrain = new BaseQuickAdapter<StudyTrainData, BaseViewHolder>(R.layout.layout_study_train_msg_item, studyTrainDataList) {
            @Override
            protected void convert(@NotNull BaseViewHolder holder, StudyTrainData item) {
                // Each row shows only its message text from getMsg.
                holder.setText(R.id.tv_msg, item.getMsg());
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterStudyTrain);
        // The rows are added to the shared list after the adapter is attached, so nothing appears
        // until the refresh at the end.
        StudyTrainData studyTrainData1 = new StudyTrainData();
        studyTrainData1.setMsg("测试---***创业协会荣获8月社团新增业绩冠军111。");
        studyTrainDataList.add(studyTrainData1);
        StudyTrainData studyTrainData2 = new StudyTrainData();
        studyTrainData2.setMsg("测试----***创业协会荣获8月社团新增业绩冠军2222。");
        studyTrainDataList.add(studyTrainData2);
        StudyTrainData studyTrainData3 = new StudyTrainData();
        studyTrainData3.setMsg("测试---***创业协会荣获8月社团新增业绩冠军333。");
        studyTrainDataList.add(studyTrainData3);
        adapterStudyTrain.setList(studyTrainDataList);
        // notifyDataSetChanged is called explicitly, so the rows added to the shared list are
        // drawn however setList treats being given the instance it already holds.
        adapterStudyTrain.notifyDataSetChanged();
    }
}
