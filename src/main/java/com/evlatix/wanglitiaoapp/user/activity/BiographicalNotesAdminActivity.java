/*
 * Shows the activity_biographical_notes_admin layout only. setData, setView and onClick are all
 * empty, so no views are bound and the screen has no behaviour of its own.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

public class BiographicalNotesAdminActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setView() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_biographical_notes_admin;
    }
}
