/*
 * Explains, before the system asks, why a permission is needed: the title names the permission and
 * setContent gives the reason. Agree reports onAgree and refuse reports onReject; back and outside
 * taps do not close it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class AuthorisationDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_content;
    private OnClickListener onClickListener;

    public AuthorisationDialog(Context context, String title) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_authorisation);
        dialog.setCancelable(false);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_content = dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onReject();
            }
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onAgree();
            }
            dialog.dismiss();
        });
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onAgree();

        void onReject();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
