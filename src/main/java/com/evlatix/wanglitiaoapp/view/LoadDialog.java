package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

/**
 * The wait dialog shown while a request runs: a spinner above the tip text. It is built in code,
 * cannot be closed by a touch outside, and closes with back only when cancelable.
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, boolean cancelable, String tipMsg) {
        super(context, R.style.mydialog_style);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        TextView tv_tip = new TextView(context);
        tv_tip.setText(tipMsg);
        tv_tip.setTextColor(Color.DKGRAY);
        layout.addView(tv_tip);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
