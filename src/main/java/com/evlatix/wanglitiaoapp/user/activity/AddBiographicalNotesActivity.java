/*
 * Shows the activity_add_biographical_notes layout with no input handling of its own. The iv_hide
 * image is found in setView once the layout exists and is wired to onClick, where a tap simply
 * finishes the activity.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

public class AddBiographicalNotesActivity extends BaseActivity {
    private ImageView iv_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setView() {
        iv_hide= findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_biographical_notes;
    }

    @Override
    public void onClick(View view) {
        // No other view registers this listener, so any id other than iv_hide falls through and
        // nothing happens.
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;

        }

    }
}
