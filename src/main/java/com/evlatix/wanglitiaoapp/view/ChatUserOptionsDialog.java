/*
 * Options for one chat partner, opened by a long press in the message list: delete reports onDel,
 * hide reports onHide, and cancel only closes the dialog.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class ChatUserOptionsDialog {
    private Dialog dialog;
    private OnClickListener onClickListener;

    public ChatUserOptionsDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_chat_user_options);
        dialog.setCancelable(true);
        TextView tv_del = dialog.findViewById(R.id.tv_del);
        TextView tv_hide = dialog.findViewById(R.id.tv_hide);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_del.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onDel();
            }
            dialog.dismiss();
        });
        tv_hide.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onHide();
            }
            dialog.dismiss();
        });
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onDel();

        void onHide();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
