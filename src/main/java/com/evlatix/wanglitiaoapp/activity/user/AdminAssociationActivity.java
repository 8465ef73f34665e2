/*
 * Screen for an admin-versus-association PK activity with two vertical RecyclerViews. One lists
 * members with today's and monthly push counts, and the other lists text notices; each is driven
 * by its own BaseQuickAdapter over a list field. setView binds the views, and the award row opens
 * TeamPKAwardListActivity. setData then builds both adapters, so it relies on rcv_data and
 * rcv_data_msg having been found already.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.AdminAssociationData;
import com.evlatix.wanglitiaoapp.activity.util.AdminAssociationMsgData;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员与协会PK活动界面
 */
public class AdminAssociationActivity extends BaseActivity {

    private ImageView iv_hide;
    private BaseQuickAdapter<AdminAssociationData, BaseViewHolder> adapterAdminAssociation;
    /**
     * The same list object is given to the adapter's constructor and later filled and passed to
     * setList.
     */
    private List<AdminAssociationData> adapterAdminAssociationList = new ArrayList<>();
    private RecyclerView rcv_data;
    private LinearLayout llt_team_pk_award;
    private RecyclerView rcv_data_msg;
    private List<AdminAssociationMsgData> adapterAdminAssociationMsgList = new ArrayList<>();
    private BaseQuickAdapter<AdminAssociationMsgData, BaseViewHolder> adapterAdminAssociationMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_admin_association;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        rcv_data_msg = findViewById(R.id.rcv_data_msg);
        llt_team_pk_award = findViewById(R.id.llt_team_pk_award);
        llt_team_pk_award.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Both adapters need rcv_data and rcv_data_msg from setView, so this must run after
        // setView.
        initShopAdapter();
        initMsgAdapter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                this.finish();
                break;
            case R.id.llt_team_pk_award:
                startActivity(new Intent(this, TeamPKAwardListActivity.class));

                break;
        }
    }

    /**
     * 初始化Adapter
     */
    private void initShopAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(this, rcv_data);
        mRecyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);
        // Each row binds the name, today's push and monthly push as text. The values are Strings,
        // so setText treats them as text rather than as resource ids.
        adapterAdminAssociation = new BaseQuickAdapter<AdminAssociationData, BaseViewHolder>(R.layout.layout_admin_association_user_item, adapterAdminAssociationList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AdminAssociationData item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_push_today, item.getToday_push());
                helper.setText(R.id.tv_month, item.getMonth_push());
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
        rcv_data.setAdapter(adapterAdminAssociation);
        // One entry is built here and added to the list, so the list shows one row after this
        // method. Its id is set but is not bound to any view in convert.
        AdminAssociationData adminAssociationData = new AdminAssociationData();
        adminAssociationData.setName("张三");
        adminAssociationData.setToday_push("299");
        adminAssociationData.setMonth_push("5000");
        adminAssociationData.setId("1");
        adapterAdminAssociationList.add(adminAssociationData);
        // A full redraw is requested explicitly after setList so the RecyclerView shows the added
        // row.
        adapterAdminAssociation.setList(adapterAdminAssociationList);
        adapterAdminAssociation.notifyDataSetChanged();
    }

    /**
     * 初始化Adapter
     */
    private void initMsgAdapter() {
        // Same setup as initShopAdapter, applied to the notice list: a vertical layout from
        // RecyManager and the same item decoration values.
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(this, rcv_data_msg);
        mRecyManager.setItemDecoration(rcv_data_msg, 0, 0, 20, 20);
        adapterAdminAssociationMsg = new BaseQuickAdapter<AdminAssociationMsgData, BaseViewHolder>(R.layout.layout_admin_association_user_msg_item, adapterAdminAssociationMsgList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AdminAssociationMsgData item) {
                // Each notice row shows only the msg text.
                helper.setText(R.id.tv_msg, item.getMsg());
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
        rcv_data_msg.setAdapter(adapterAdminAssociationMsg);
        // A single notice is added, so the second list also shows one row.
        AdminAssociationMsgData mData = new AdminAssociationMsgData();
        mData.setMsg("***创业协会荣登8月社团新增业绩亚军。");
        adapterAdminAssociationMsgList.add(mData);
        adapterAdminAssociationMsg.setList(adapterAdminAssociationMsgList);
        adapterAdminAssociationMsg.notifyDataSetChanged();
    }
}
