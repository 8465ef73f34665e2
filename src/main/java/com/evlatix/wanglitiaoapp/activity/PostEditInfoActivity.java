/*
 * Edits one text value whose label arrives as the "title" extra. When that title is "工作地点", it
 * also shows a work-area row. The row opens CityDataActivity for up to 5 area ids and shows the
 * choice through JobUtil.zoneIds2names. tv_ok returns the text as "msg" with result code 1. For
 * that title, tv_ok also requires at least one area and adds the ids as "work_cateids".
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostEditInfoActivity extends BaseActivity {
    private ImageView iv_hide;
    private ClearEditText ct_msg;
    private TextView tv_title, tv_ok, tv_msg, tv_title_msg, tv_city_info;
    private LinearLayout llt_adress_info;
    private String title;
    /**
     * Holds the area ids picked so far; it starts empty and each CityDataActivity result replaces
     * it.
     */
    private List<Integer> filter_work_cateids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_post_edit_info;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        ct_msg = findViewById(R.id.ct_msg);

        tv_msg = findViewById(R.id.tv_content2);

        tv_title_msg = findViewById(R.id.tv_title_msg);


        llt_adress_info = findViewById(R.id.llt_work_addr);
        llt_adress_info.setOnClickListener(this);

        tv_city_info = findViewById(R.id.tv_city_info);

    }

    @Override
    protected void setData() {
        // Every step of the setup sits in one try block, so any exception leaves the screen only
        // partly filled with no message.
        try {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title", null);
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
            String msg = bundle.getString("msg", null);
            ct_msg.setText(msg);
            // The hint is "请输入" followed by the title.
            ct_msg.setHint("请输入"+title);

            // This exact title decides both whether the area controls show and whether tv_ok
            // checks for areas.
            if(title.equals("工作地点")){
                llt_adress_info.setVisibility(View.VISIBLE);
                tv_title_msg.setVisibility(View.VISIBLE);
            }else {
                llt_adress_info.setVisibility(View.GONE);
                tv_title_msg.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not the result code. A non-null result under
        // CityType replaces the list with "selectedItems2" and refreshes the area text.
        if (requestCode == IntentRequestCode.CityType && null != data) {
            Bundle bundle = data.getExtras();
            filter_work_cateids = (List<Integer>) bundle.getSerializable("selectedItems2");
            tv_city_info.setText(JobUtil.zoneIds2names(filter_work_cateids));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.llt_work_addr) {
            Intent intent = new Intent(PostEditInfoActivity.this, CityDataActivity.class);
            intent.putExtra("open_type", 2);
            intent.putExtra("maxSelectedNum", 5);
            // The current ids are sent as "data" together with a limit of 5 and open_type 2.
            intent.putExtra("data", (Serializable) filter_work_cateids);
            startActivityForResult(intent, IntentRequestCode.CityType);
        } else if (id == R.id.tv_ok) {
            String msg = ct_msg.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("msg", msg);

            if(title.equals("工作地点")){
                // With no area chosen, a toast is shown and the method returns before setResult,
                // so the screen stays open.
                if(filter_work_cateids.isEmpty()){
                    ToastManager.showShortToast(PostEditInfoActivity.this,"请您选择工作区域");
                    return;
                }
                intent.putExtra("work_cateids",(Serializable) filter_work_cateids);
            }
            // Titles other than "工作地点" return only "msg".
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
