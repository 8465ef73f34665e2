/*
 * Explains how the phone number bound to a company account is changed. Confirm reports onClick and
 * cancel reports dismiss; without a listener either button only closes it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.evlatix.wanglitiaoapp.R;

public class ChangePhoneDialog {
    protected Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private OnClickListener onClickListener;

    public ChangePhoneDialog(Context context) {
        this(context, R.layout.dialog_change_phone);
    }

    /** The same confirm/cancel dialog on another layout, for the dialogs that differ only in their words. */
    protected ChangePhoneDialog(Context context, int layout) {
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
                onClickListener.onClick();
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick();

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
