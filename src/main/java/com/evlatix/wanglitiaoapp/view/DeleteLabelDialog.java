/*
 * Asks to confirm a delete; the title names what is deleted. Confirm reports onClick and cancel
 * reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class DeleteLabelDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private OnClickListener onClickListener;

    public DeleteLabelDialog(Context context, String title) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_delete_label);
        dialog.setCancelable(false);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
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
