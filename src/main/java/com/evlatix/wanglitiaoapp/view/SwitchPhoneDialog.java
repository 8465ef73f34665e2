/*
 * Asks whether to send the other side a request to exchange phone numbers. Confirm reports onClick
 * (the caller sends the request) and cancel reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.evlatix.wanglitiaoapp.R;

public class SwitchPhoneDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private OnClickListener onClickListener;

    public SwitchPhoneDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_switch_phone);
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
