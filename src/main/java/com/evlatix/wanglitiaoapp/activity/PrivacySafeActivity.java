/*
 * Shows and edits one privacy setting, whether job recommendations are on. setData reads
 * recommend_job from the cached M.userprivacysetting object and shows it as a label. Tapping the
 * row opens RecommendJobDialog, and its choice updates the field and the label. update_user_info
 * then posts the value to the server. After a successful post the cached settings are reloaded,
 * and the activity sets result code 1 once they arrive.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.RecommendJobDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacySafeActivity extends BaseAppCompatActivity {
    private ImageView iv_hide;
    private LinearLayout llt_recommend_job;
    private TextView tv_recommend_job;

    /**
     * Holds the value last loaded or chosen, and it is what update_user_info sends. 1 means on,
     * and any other value is shown as off.
     */
    private int recommend_job=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_recommend_job = findViewById(R.id.llt_recommend_job);
        llt_recommend_job.setOnClickListener(this);
        tv_recommend_job = findViewById(R.id.tv_recommend_job);
    }

    @Override
    protected void setData() {
        // optInt returns 0 when the key is missing or its value can't be read as a number, so a
        // missing setting shows as off.
        recommend_job = M.userprivacysetting.getDataobj().optInt("recommend_job");
        if(recommend_job == 1){
            tv_recommend_job.setText("开启");
        }else{
            tv_recommend_job.setText("关闭");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide://返回
                finish();
                break;
            case R.id.llt_recommend_job:
                RecommendJobDialog recommendJobDialog = new RecommendJobDialog(this);
                recommendJobDialog.show();
                // The dialog's choice arrives in onClick. The parameter there has the same name as
                // the field, which is why the field is written through PrivacySafeActivity.this.
                recommendJobDialog.setOnClickListener(new RecommendJobDialog.OnClickListener() {
                    @Override
                    public void onClick(int recommend_job) {
                        // Any value other than 1 is stored as 0, so the field is always 0 or 1
                        // when it is sent.
                        if(recommend_job == 1){
                            PrivacySafeActivity.this.recommend_job = 1;
                            tv_recommend_job.setText("开启");
                        }else{
                            PrivacySafeActivity.this.recommend_job = 0;
                            tv_recommend_job.setText("关闭");
                        }
                        // The label and field change before the request goes out. If the request
                        // fails, only the server's message is shown.
                        update_user_info();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
        }
    }

    /**
     * Sends the current recommend_job as the only parameter. On success it shows a toast, reloads
     * the cached settings and, once they arrive, sets result 1 for a caller that started this
     * screen for a result. On any other code it toasts the server's message.
     */
    public void update_user_info() {
        Map<String, Object> params = new HashMap<>();
        params.put("recommend_job", recommend_job);
        HttpRequest.postRequestNew(this, "https://api.example/upinfo_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int recode, String msg, int count, JSONArray data, JSONObject retobj) {
                if (recode == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(PrivacySafeActivity.this, "修改成功");
                    M.userprivacysetting.loadData(PrivacySafeActivity.this, new GetObjectCallback() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            setResult(1);
                        }
                    });
                } else {
                    ToastManager.showShortToast(PrivacySafeActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_privacy_safe;
    }
}
