/*
 * Edits a job's work area and street address together. The caller's "work_zone", "work_addr" and
 * "work_cateids" extras pre-fill the form. Tapping the zone text opens CityDataActivity for up to
 * 5 area ids. A result with code 1 replaces the ids and the zone text. tv_ok returns all three
 * values with result code 1, but only when at least one area id is held.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.IntentRequestCode;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作区域
 */
public class PostEditWorkAddrActivity extends BaseActivity {
    private ImageView iv_hide;
    private ClearEditText ct_work_addr;
    private TextView  tv_ok, tv_work_zone;
    private String work_zone, work_addr;
    /**
     * Starts empty and is replaced by the caller's "work_cateids" list or by a picker result.
     */
    private List<Integer> work_cateids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_post_edit_workaddr;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        tv_work_zone = findViewById(R.id.tv_work_zone);
        tv_work_zone.setOnClickListener(this);

        ct_work_addr = findViewById(R.id.ct_work_addr);
    }

    @Override
    protected void setData() {
        try {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                work_zone = bundle.getString("work_zone", "");
                work_addr = bundle.getString("work_addr", "");
                // Overwrites the empty default with whatever the caller passed under
                // "work_cateids". Any exception in this block is swallowed and leaves the form
                // partly filled.
                work_cateids =(List) bundle.getSerializable("work_cateids");
                tv_work_zone.setText(work_zone);
                ct_work_addr.setText(work_addr);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike PostEditInfoActivity, this also requires result code 1, so a picker closed
        // without that code leaves the current areas unchanged.
        if (requestCode == IntentRequestCode.CityType && resultCode == 1) {
            Bundle bundle = data.getExtras();
            work_cateids = (List<Integer>) bundle.getSerializable("selectedItems2");
            tv_work_zone.setText(JobUtil.zoneIds2names(work_cateids));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        }  else if (id == R.id.tv_work_zone) {
            Intent intent = new Intent(PostEditWorkAddrActivity.this, CityDataActivity.class);
            intent.putExtra("open_type", 2);
            intent.putExtra("maxSelectedNum", 5);
            // The held ids go out as "data" with a limit of 5 and open_type 2.
            intent.putExtra("data", (Serializable) work_cateids);
            startActivityForResult(intent, IntentRequestCode.CityType);
        } else if (id == R.id.tv_ok) {
            String msg = ct_work_addr.getText().toString();
            // The zone label comes from the on-screen text, which a picker result may have
            // rewritten, not from the work_zone field.
            String work_zone = tv_work_zone.getText().toString();

            Intent intent = new Intent();
            intent.putExtra("work_zone", work_zone);
            intent.putExtra("work_addr", msg);
            // The intent is built first, but an empty id list shows a toast and returns before
            // setResult, so nothing is returned and the screen stays open.
            if(work_cateids.isEmpty()){
                ToastManager.showShortToast(PostEditWorkAddrActivity.this,"请您选择工作区域");
                return;
            }
            intent.putExtra("work_cateids",(Serializable) work_cateids);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }
}
