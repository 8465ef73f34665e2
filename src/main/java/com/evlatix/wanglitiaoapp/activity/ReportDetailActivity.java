/*
 * Shows one report that arrives as a JSON string under the "data" extra. setData parses it, fills
 * the time, category title and content views, and then builds a horizontal image row from the
 * comma-separated image paths it collected into dataList. The views found in setView must exist
 * before setData runs. A parse failure stops setData before any view is filled or the adapter is
 * created.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportDetailActivity extends BaseActivity {

    /**
     * obj holds the parsed report. Later reads use optString, so a missing mtime or content shows
     * as empty text.
     */
    private JSONObject obj;
    private int category_id;
    private int ref_jid;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private List<String> dataList = new ArrayList<>();

    @Override protected void setView() {
        findViewById(R.id.iv_hide).setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
    }

    @Override protected void setData() {
        Bundle extras = getIntent().getExtras();
        String data = extras.getString("data");
        try {
            obj = new JSONObject(data);
            // getInt throws when a key is missing or not numeric, and that lands in the catch
            // below.
            ref_jid = obj.getInt("ref_jid");
            category_id = obj.getInt("category_id");
            String imgpaths = obj.getString("imgpaths");
            // This guard is needed because "".split(",") yields one empty element. With it, an
            // empty field leaves dataList empty, while "a.jpg,b.jpg" adds two entries.
            if (imgpaths.length()>0){
                String[] imgs = imgpaths.split(",");
                for (int i = 0; i < imgs.length; i++) {
                    dataList.add(imgs[i]);
                }
            }

        } catch (Exception e) {
            ToastManager.showShortToast(this,"数据解析错误");
            return;
        }
        ((TextView)findViewById(R.id.tv_mtime)).setText(obj.optString("mtime"));

        // The title is the parent and child category names joined by a dash, both looked up from
        // category_id through M.
        String categoryName = M.getCategoryName(category_id);
        String parentCategoryName = M.getParentCategoryName(category_id);
        ((TextView)findViewById(R.id.ct_input_title)).setText(parentCategoryName+"-"+categoryName);

        ((TextView)findViewById(R.id.tv_content)).setText(obj.optString("content"));

        initAdapter();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // dataList is already filled at this point, so it is passed straight to the adapter's
        // constructor.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_report_showimg,dataList) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                ImageView img = holder.getView(R.id.iv_img);
                // Each entry is a relative path that is appended to a fixed server base address
                // before Glide loads it.
                Glide.with(ReportDetailActivity.this)
                        .load("https://api.sample.example/"+s)
                        .into(img);
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_data.setAdapter(adapter);
        // This horizontal manager is set after the RecyManager calls, so it is the one in effect
        // and the images scroll sideways.
        rcv_data.setLayoutManager(manager);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide){
            finish();
        }
    }

    @Override protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override protected int setLayout() {
        return R.layout.activity_report_detail;
    }
}
