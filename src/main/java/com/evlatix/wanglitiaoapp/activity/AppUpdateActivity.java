/*
 * Shows the app_update_dialog layout and nothing else; it has no handlers or data of its own.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evlatix.wanglitiaoapp.R;

public class AppUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog);
    }
}
