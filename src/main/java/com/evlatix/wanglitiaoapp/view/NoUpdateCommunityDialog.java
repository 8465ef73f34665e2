/*
 * Asks to confirm keeping the current community instead of changing it; setTv_content sets the
 * line under the question. OK reports onOkAuthorisation and cancel reports onNoAuthorisation.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class NoUpdateCommunityDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_content;
    private OnClickListener onClickListener;

    public NoUpdateCommunityDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_no_update_community);
        dialog.setCancelable(false);
        tv_content = dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onNoAuthorisation();
            }
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onOkAuthorisation();
            }
            dialog.dismiss();
        });
    }

    public void setTv_content(String s) {
        tv_content.setText(s);
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onOkAuthorisation();

        void onNoAuthorisation();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
