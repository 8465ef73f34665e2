/*
 * AppCompatActivity counterpart of BaseActivity, for the screens that need fragments or the
 * support date picker. onCreate hides the title if the subclass asked (setShowTitle before
 * super.onCreate), inflates setLayout(), adds the activity to AppManager, keeps portrait, styles
 * the status bar like BaseActivity (transparent under the content when isStatusBarHasBg, else
 * filled with R.color.write, dark icons on a light colour), then calls setView and setData in that
 * order. onDestroy removes the AppManager entry.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.AppManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {
    public Context context;
    private boolean isShowTitle = true;// 显示或取消显示标题栏

    protected abstract void setView();

    protected abstract void setData();

    protected abstract int setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature can only be requested before the content is set.
        if (!isShowTitle) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(setLayout());
        context = this;
        AppManager.getAppManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        if (isStatusBarHasBg()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.write));
        }
        int mUIFlags = window.getDecorView().getSystemUiVisibility();
        if (ColorUtils.calculateLuminance(ContextCompat.getColor(this, R.color.write)) >= 0.5) {
            mUIFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            mUIFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(mUIFlags);

        setView();
        setData();
    }

    protected boolean isStatusBarHasBg() {
        return false;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
