/*
 * Shows the account-cancellation agreement as a static layout. Only the back icon is bound, and
 * clicking it closes the screen.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlatix.wanglitiaoapp.R;

public class AccountDestroyProtoActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_contact_us;
    private LinearLayout llt_brief_info;
    private LinearLayout llt_business_license;
    private LinearLayout llt_zhaopin_license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_account_destroy_proto;
    }
    @Override
    protected void setView() {
        // The only view wired to onClick; the back icon's id is the one case the switch handles.
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
    }
    @Override
    protected void setData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
        }
    }
}
