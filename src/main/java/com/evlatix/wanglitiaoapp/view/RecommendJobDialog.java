/*
 * Lets the user switch job recommendations on or off: on reports onClick(1), off onClick(0), and
 * cancel reports dismiss. Each choice closes the dialog.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class RecommendJobDialog {
    private Dialog dialog;
    private OnClickListener onClickListener;

    public RecommendJobDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_recommend_job);
        dialog.setCancelable(true);
        TextView tv_open = dialog.findViewById(R.id.tv_open);
        TextView tv_close = dialog.findViewById(R.id.tv_close);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_open.setOnClickListener(v -> choose(1));
        tv_close.setOnClickListener(v -> choose(0));
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.dismiss();
            }
            dialog.dismiss();
        });
    }

    private void choose(int recommend_job) {
        if (onClickListener != null) {
            onClickListener.onClick(recommend_job);
        }
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(int recommend_job);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
