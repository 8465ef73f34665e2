/*
 * Shows a static about screen from the activity_about layout. Its only behaviour is the iv_hide
 * image, which closes the screen. setView must run after the layout is inflated because it looks
 * the button up by id and registers this activity as its listener.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

/**
 * 关于网络跳
 * */
public class AboutActivity extends BaseActivity {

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
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View view) {
        // Only iv_hide is registered with this listener, so it is the only id that ever reaches
        // this switch.
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;

        }

    }
}
