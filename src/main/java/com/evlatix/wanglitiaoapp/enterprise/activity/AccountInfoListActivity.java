/*
 * Shows account entries in a vertical RecyclerView through a BaseQuickAdapter bound to a list of
 * AccountInfoDes. Through BaseActivity hooks, setView finds the views and wires the close icon,
 * and setData builds the adapter. The list is filled locally with ten sample entries; no request
 * is made.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.enterprise.util.AccountInfoDes;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息列表
 */
public class AccountInfoListActivity extends BaseActivity {
    /**
     * The same list object is given to the adapter's constructor and again through setList.
     */
    private List<AccountInfoDes> WAccountDesInfoList = new ArrayList<>();
    private BaseQuickAdapter<AccountInfoDes, BaseViewHolder> adapterWAccountDesInfo;
    private RecyclerView rcv_data;
    private ImageView iv_hide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_account_info_list;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        // The activity is the click listener, and onClick finishes it when the close icon is
        // tapped.
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
    }

    @Override
    protected void setData() {
        // Depends on rcv_data, which setView assigns.
        initAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);

        adapterWAccountDesInfo = new BaseQuickAdapter<AccountInfoDes, BaseViewHolder>(R.layout.layout_account_info_des_item, WAccountDesInfoList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, AccountInfoDes accountInfoDes) {
                baseViewHolder.setText(R.id.tv_name, accountInfoDes.getName());
                baseViewHolder.setText(R.id.tv_phone, accountInfoDes.getPhone());
                baseViewHolder.setText(R.id.tv_id, accountInfoDes.getId());
                baseViewHolder.setText(R.id.tv_post, accountInfoDes.getPost_name());
                // The price is written to ed_price, so it shows as that field's text.
                baseViewHolder.setText(R.id.ed_price, accountInfoDes.getPrice());

                // A sex value of 1 shows 男, and any other value, including 0, shows 女.
                if (accountInfoDes.getSex() == 1)
                    baseViewHolder.setText(R.id.tv_sex, "男");
                else
                    baseViewHolder.setText(R.id.tv_sex, "女");
            }
        };

        rcv_data.setAdapter(adapterWAccountDesInfo);


        // 示例数据
        for (int i = 0; i < 10; i++) {
            AccountInfoDes des = new AccountInfoDes();
            // Ids run from 1 to 10 as strings; for example, i = 0 gives "1".
            des.setId((i + 1) + "");
            des.setSex(1);
            des.setName("张三");
            des.setPhone("156*5245");
            des.setPost_name("快递员");
            des.setPrice("122");
            WAccountDesInfoList.add(des);
        }

        // Pushes the ten sample entries to the adapter so they are displayed.
        adapterWAccountDesInfo.setList(WAccountDesInfoList);
        adapterWAccountDesInfo.notifyDataSetChanged();
    }
}
