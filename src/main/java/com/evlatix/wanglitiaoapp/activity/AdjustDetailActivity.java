/*
 * Shows one earlier submission passed in as the JSON string extra "data": title, mtime, content,
 * reply and a horizontal strip of images. "imgpaths" is a comma-separated string split into
 * dataList before the adapter is built, and each entry is loaded with Glide after a base URL is
 * prefixed.
 */
package com.evlatix.wanglitiaoapp.activity;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustDetailActivity extends BaseActivity {
    private ImageView iv_hide;

    //图片播放
    private RecyclerView rcv_data;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private List<String> dataList =new ArrayList<>();

    //标题,时间，内容，回复
    private TextView tv_title, tv_mtime, tv_reply, tv_content;
    private JSONObject obj = null;
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);
        tv_title = findViewById(R.id.tv_title);
        tv_mtime = findViewById(R.id.tv_mtime);
        tv_reply = findViewById(R.id.tv_reply);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void setData() {
        String data = getIntent().getExtras().getString("data");
        try {
            obj = new JSONObject(data);
            // getString throws when "imgpaths" is missing, and that becomes a RuntimeException, so
            // the screen cannot open without the key; the text fields use optString and show an
            // empty string when absent.
            String imgpaths = obj.getString("imgpaths");
            // An empty string is skipped because splitting it would give one empty entry;
            // "a.jpg,b.jpg" gives two entries.
            if (imgpaths.length() > 0){
                String[] urlPaths =  imgpaths.split(",");
                for (int i = 0; i < urlPaths.length; i++) {
                    dataList.add(urlPaths[i]);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        tv_mtime.setText(obj.optString("mtime"));
        tv_title.setText(obj.optString("title"));
        tv_content.setText(obj.optString("content"));
        tv_reply.setText(obj.optString("reply"));

        // Must run after dataList is filled, since the adapter receives the list when it is
        // constructed.
        initAdapter();
    }
    private void initAdapter() {
    RecyManager recyManager = new RecyManager();
    recyManager.setBaseVertical(this,rcv_data);
    recyManager.setItemDecoration(rcv_data,0,0,0,0);

    adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_report_showimg,dataList) {
        @Override
        protected void convert(BaseViewHolder holder, String urlPath) {
            ImageView iv_img = holder.getView(R.id.iv_img);
            // 使用Glide加载网络图片
            Glide.with(AdjustDetailActivity.this).load("https://api.example/"+urlPath).into(iv_img);

        }
    };

        //设置数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcv_data.setAdapter(adapter);
        rcv_data.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_adjust_detail;
    }
}
