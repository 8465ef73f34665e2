/*
 * Edits the "advantage" text of one job-wanted entry taken from M.resumeWantPager and posts it to
 * the server. setView reads the entry index from the intent extras, loads that entry, keeps its
 * want_id and prefills the edit box; setData does nothing. Saving rejects empty text, then sends
 * want_id and the text. On success the loaded JSON object gets the new text, result code 1 is set
 * and the screen closes; on failure the server message is shown.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优势
 */
public class MyAdvantageActivity extends BaseActivity {


    private ImageView iv_hide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_my_advantage;
    }


    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        ct_msg = findViewById(R.id.ct_msg);

        tv_save_data = findViewById(R.id.tv_save_data);
        tv_save_data.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Defaults to 0 when the extra is absent, so a missing index edits the first entry.
        data_idx = bundle.getInt("data_idx", 0);

        dataobj = M.resumeWantPager.getDataByIdx(data_idx);
        // The server identifies the entry by want_id; optInt yields 0 when the key is missing.
        want_id = dataobj.optInt("want_id");
        String advantage = dataobj.optString("advantage");
        ct_msg.setText(advantage);
    }

    private ClearEditText ct_msg;

    /**
     * Holds -1 only until setView overwrites it with the extra or 0.
     */
    private int data_idx = -1;
    private JSONObject dataobj = null;

    private int want_id;

    private TextView tv_save_data;

    @Override
    protected void setData() {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_hide) {
            finish();

        } else if (id == R.id.tv_save_data) {
            String msg = ct_msg.getText().toString();
            // Only an empty string is rejected here; whitespace-only text passes and is sent.
            if (TextUtils.isEmpty(msg)) {
                ToastManager.showShortToast(this, "请您输入内容");
                return;
            }
            sendData(msg);
        }
    }

    private void sendData(String advantage) {
        Map<String, Object> map = new HashMap<>();
        map.put("want_id", want_id);
        map.put("advantage", advantage);
        HttpRequest.postRequestNew(this, "https://app.example/app/myresumewantadvantage_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int what, String msg, int code, JSONArray dataArray, JSONObject dataObj) {
                if (what == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(MyAdvantageActivity.this, "更新成功");
                    try {
                        // The local object changes only after the server confirms, so the shown
                        // entry matches what was saved; any JSONException is rethrown unchecked.
                        dataobj.put("advantage", advantage);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Result code 1 tells the caller the entry changed; no data Intent is
                    // attached.
                    setResult(1);
                    finish();

                } else {
                    ToastManager.showLongToast(MyAdvantageActivity.this, msg);
                }
            }
        });

    }
}
