/*
 * Static screen that inflates activity_my_rights and only reacts to the back image, which finishes
 * the activity; setData loads nothing.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

public class MyRightsActivity extends BaseActivity {

    private ImageView iv_hide;
    @Override
    protected int setLayout() {
        return R.layout.activity_my_rights;
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    /**
     * Only iv_hide is registered with this listener in setView, so any other id falls through the
     * switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
        }
    }
}
