/*
 * Shows a static introduction page from its layout; the only interaction is the back icon, which
 * closes the activity. setData loads nothing and the status bar is flagged to have a background.
 */
package com.evlatix.wanglitiaoapp.activity.aboutus;

import android.view.View;
import android.widget.ImageView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsIntroduceActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_aboutus_introduce;
    }

    @Override
    protected void setView() {
        ImageView iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }
    @Override
    protected boolean isStatusBarHasBg(){
        return true;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.iv_hide){
            finish();
        }
    }
}
