/*
 * Edits one free-text work-content entry and hands it back to the caller as an activity result.
 * setData fills the box from the msg extra, so ct_msg must already have been found by setView.
 * Tapping tv_ok returns the text under the same msg key with result code 1234. iv_hide closes the
 * screen without setting a result.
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

/**
 * 添加工作内容
 */
public class AddProjectMsgActivity extends BaseActivity {

    private ImageView iv_hide;
    private ClearEditText ct_msg;
    private TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {
        // Expects the launching intent to carry extras, with the text to edit stored under msg.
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
        return R.layout.activity_add_project_msg;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_ok:
                String strDes= ct_msg.getText().toString();
                // Empty input is rejected with a toast and the screen stays open. Text made only
                // of spaces is not empty, so it passes this check.
                if(TextUtils.isEmpty(strDes)){
                    ToastManager.showShortToast(this, "请你输入工作内容");
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("msg", strDes);
                // The caller must test for result code 1234 to pick up the edited text from the
                // msg extra.
                setResult(1234, intent);
                finish();
                break;

        }

    }
}
