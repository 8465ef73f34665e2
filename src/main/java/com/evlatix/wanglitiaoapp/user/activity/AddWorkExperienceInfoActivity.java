/*
 * Edits a single block of work-experience text and returns it to whoever opened this screen for a
 * result. The starting text comes from the msg extra in setData, which relies on setView having
 * already bound ct_msg. tv_ok sends the text back under msg with result code 123. iv_hide leaves
 * without a result.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

public class AddWorkExperienceInfoActivity extends BaseActivity {

    private ImageView iv_hide;
    private ClearEditText ct_msg;
    private TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {
        // The opening intent must carry extras, and the current text is read from the msg key.
        Bundle bundle= getIntent().getExtras();
        String msg= bundle.getString("msg");
        ct_msg.setText(msg);

    }

    @Override
    protected void setView() {
        iv_hide= findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        ct_msg= findViewById(R.id.ct_msg);
        tv_ok= findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_work_experience_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                String strDes= ct_msg.getText().toString();
                // A blank box keeps the screen open and shows a toast. A lone space is not blank
                // here and would be sent back.
                if(TextUtils.isEmpty(strDes)){
                    ToastManager.showShortToast(this, "请你输入工作内容");
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("msg", strDes);
                // Result code 123 sets this screen apart from AddProjectMsgActivity, which returns
                // 1234 with the same msg key.
                setResult(123, intent);
                finish();
                break;

        }

    }
}
