/*
 * Shown when the other side has not replied for a while: confirm reports onConfirm (the caller
 * asks the recruiter to reply) and later reports dismiss (the caller asks again later).
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.evlatix.wanglitiaoapp.R;

public class ChatToRecruitorDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private OnClickListener onClickListener;

    public ChatToRecruitorDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_chat_to_recruitor);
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
