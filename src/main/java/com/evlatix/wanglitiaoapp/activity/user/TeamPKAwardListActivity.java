/*
 * Displays the activity_team_pkaward_list layout and nothing else: setData, setView and onClick
 * are all empty, so the screen binds no data and reacts to no clicks.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.os.Bundle;
import android.view.View;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

/**
 * 战队pk奖励
 */
public class TeamPKAwardListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void setData() {

    }
    @Override
    protected int setLayout() {
        return R.layout.activity_team_pkaward_list;
    }

    @Override
    protected void setView() {

    }

    @Override
    public void onClick(View v) {

    }
}
