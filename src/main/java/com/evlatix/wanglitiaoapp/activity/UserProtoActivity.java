/*
 * Displays the activity_user_proto layout as a static page. Its only wired action is the hide
 * icon, which closes the screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlatix.wanglitiaoapp.R;

public class UserProtoActivity extends BaseActivity {

    private ImageView iv_hide;

    private LinearLayout llt_zhaopin_license;
    private LinearLayout llt_business_license;
    private LinearLayout llt_contact_us;
    private LinearLayout llt_brief_info;

    @Override
    protected int setLayout() {
        return R.layout.activity_user_proto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {

        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.iv_hide) {
            finish();
        }
    }
}
