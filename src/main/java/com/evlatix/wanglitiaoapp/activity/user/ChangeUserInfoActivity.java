/*
 * Lets the user edit one profile text value and returns it to the screen that opened it. The
 * caller passes "title", "content" and "open_type" extras, which setView shows and stores. Save
 * trims the field, puts it under "msg" and returns it with a result code chosen by openType. Type
 * 6 must first pass IdCardCheckUtil, otherwise a toast is shown and the screen stays open.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.util.IdCardCheckUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

/**
 * 修改个人信息
 */
public class ChangeUserInfoActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_title;
    private TextView tv_saveData;
    private ClearEditText ct_msg;
    /**
     * Result codes sent back on save, one for each openType from 1 to 6; the caller has to compare
     * against these same numbers.
     */
    private int CHANGE_NAME = 444;
    private int CHANGE_SET_NAME = 454;
    private int CHANGE_SET_SEX = 494;
    private int CHANGE_SET_Permanent_Residence = 491;
    private int CHANGE_SET_current_address = 194;
    private int CHANGE_SET_CARD_ID = 641;
    /**
     * Keeps 1 only when reading the extras throws, so a failed read still saves under CHANGE_NAME.
     */
    private int openType = 1; //当前修改的类型

    @Override
    protected int setLayout() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_saveData = findViewById(R.id.tv_saveData);
        tv_saveData.setOnClickListener(this);
        ct_msg = findViewById(R.id.ct_msg);
        // getExtras() can be null when no extras were sent; the exception is swallowed, so the
        // views keep their layout defaults and openType stays 1.
        try {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            openType = bundle.getInt("open_type");
            tv_title.setText(title);
            ct_msg.setText(content);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_saveData: {
                // Trimmed so that surrounding spaces reach neither the caller nor the ID-card
                // check.
                String msg = ct_msg.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("msg", msg);

                // Example: open_type 4 returns code 491 with the typed text. A value outside 1–6
                // matches no branch, so the screen closes with no result set.
                if (openType == 1) {
                    setResult(CHANGE_NAME, intent);
                } else if (openType == 2) {
                    setResult(CHANGE_SET_NAME, intent);
                } else if (openType == 3) {
                    setResult(CHANGE_SET_SEX, intent);
                } else if (openType == 4) {
                    setResult(CHANGE_SET_Permanent_Residence, intent);
                } else if (openType == 5) {
                    setResult(CHANGE_SET_current_address, intent);
                } else if (openType == 6) { //检查身份证合法性
                    // Returning before finish() keeps the screen open so the user can correct the
                    // number.
                    if (!IdCardCheckUtil.checkIdCard(msg)) {
                        ToastManager.showShortToast(this, "身份证号码格式不正确");
                        return;
                    }
                    setResult(CHANGE_SET_CARD_ID, intent);
                }
                finish();
                break;
            }
        }
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected void setData() {

    }

}
