/*
 * Tells the user that loading failed on a bad network. Retry reports onConfirm and exit reports
 * dismiss; back and outside taps do not close it, so one of the two is always reported.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.evlatix.wanglitiaoapp.R;

public class ShowNetBadDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private OnClickListener onClickListener;

    public ShowNetBadDialog(Context context) {
        this(context, R.layout.dialog_show_net_bad);
    }

    /** The same confirm/dismiss dialog on another layout. */
    protected ShowNetBadDialog(Context context, int layout) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.dismiss();
            }
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onConfirm();
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onConfirm();

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
