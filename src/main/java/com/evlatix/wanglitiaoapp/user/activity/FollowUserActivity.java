/*
 * Displays the activity_follow_user layout and nothing more. Its data, view and click hooks are
 * all empty, so taps on the screen are never handled here.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

public class FollowUserActivity extends BaseActivity {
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
        return R.layout.activity_follow_user;
    }
}
