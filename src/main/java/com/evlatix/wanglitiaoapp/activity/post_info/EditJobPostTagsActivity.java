/*
 * Edits the remark attached to a job application: the title, the content and agent_id arrive as
 * extras from the launching intent, and the title and content fill the two input boxes. The
 * category tag is chosen on AddTypeLabelActivity, started with request code 1, and returned
 * through onActivityResult as tag_text and tag_id. Pressing OK reads both boxes, checks that the
 * title, content, agent_id and tag_id are all present, and posts the four values through
 * HttpRequest.postRequestNew. A success status closes the screen; any other status shows the
 * server message and the screen stays open.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置发布信息中的备注分类标签名称
 */
public class EditJobPostTagsActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_add_type;
    private TextView tv_ok;
    private ClearEditText ct_input_title,ct_input_msg;
    private String tag_text; //标签名称
    /**
     * Only onActivityResult assigns this, so it stays 0 until a tag is picked on this screen, and
     * 0 blocks submission.
     */
    private int tag_id; //标签id
    private String re_title; //备注标题
    private String re_catename; //备注内容
    /**
     * Stays 0 when the launching intent carries no agent_id, and 0 blocks submission in onClick.
     */
    private int agent_id; //申请id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_notes_label;
    }

    @Override
    protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_add_type = findViewById(R.id.tv_add_type);
        tv_add_type.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        ct_input_title = findViewById(R.id.ct_input_title);
        ct_input_msg = findViewById(R.id.ct_input_msg);

        // getExtras() can return null; the exception is swallowed, leaving agent_id at 0 and both
        // remark strings null.
        try {
            Bundle bundle = getIntent().getExtras();
            agent_id = bundle.getInt("agent_id");
            re_title = bundle.getString("re_title");
            re_catename = bundle.getString("re_catename");
        }catch (Exception e){ }
        ct_input_title.setText(re_title);
        ct_input_msg.setText(re_catename);

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed in onClick; resultCode is not checked, so a null
        // data intent throws inside the try and the previously chosen tag stays.
        if (requestCode == 1){
            try {
                Bundle bundle = data.getExtras();
                tag_text = bundle.getString("tag_text");
                tag_id = bundle.getInt("tag_id");
                tv_add_type.setText(tag_text);
            }catch (Exception e){}
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                // The box contents replace the values from the intent, so changeLabelData always
                // sends what is on screen.
                re_title = ct_input_title.getText().toString();
                re_catename = ct_input_msg.getText().toString();
                // The checks run in order, and only the first failing one shows a toast before
                // returning; nothing is sent.
                if (TextUtils.isEmpty(re_title)){
                    ToastManager.showShortToast(EditJobPostTagsActivity.this,"请输入岗位备注名称");
                    return;
                }
                if (TextUtils.isEmpty(re_catename)){
                    ToastManager.showShortToast(EditJobPostTagsActivity.this,"请添加岗位简述");
                    return;
                }
                if (agent_id==0){
                    ToastManager.showShortToast(EditJobPostTagsActivity.this,"申请ID不能为空");
                    return;
                }
                if (tag_id==0){
                    ToastManager.showShortToast(EditJobPostTagsActivity.this,"自定义岗位分类ID不能为空");
                    return;
                }
                changeLabelData();
                break;
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_add_type: //添加标签
                Intent intent = new Intent(this,AddTypeLabelActivity.class);
                intent.putExtra("type","31");
                startActivityForResult(intent,1);
                break;
        }
    }

    //更改或设置岗位名称
    private void changeLabelData() {
        // Every value here has already passed the checks in onClick, so none is empty or 0.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("agent_id",agent_id);
        paramsMap.put("tag_id",tag_id);
        paramsMap.put("re_title",re_title);
        paramsMap.put("re_catename",re_catename);
        HttpRequest.postRequestNew(this, "https://app.jobapp.example/app/jobagentupdate_async.wlt", paramsMap, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String mess, int allPage, JSONArray data, JSONObject jsonObject) {
                // finish() is called without setResult, so the launching screen receives no result
                // data.
                if (status == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(EditJobPostTagsActivity.this, "修改成功");
                    finish();
                }else {
                    ToastManager.showLongToast(EditJobPostTagsActivity.this, mess);
                }
            }
        });
    }
}
