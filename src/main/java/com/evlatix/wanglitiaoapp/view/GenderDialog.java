/*
 * Lets the user pick a gender: male reports onClick(1), female onClick(2), and cancel reports
 * dismiss. Each choice closes the dialog.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class GenderDialog {
    private Dialog dialog;
    private OnClickListener onClickListener;

    public GenderDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_gender);
        dialog.setCancelable(true);
        TextView tv_male = dialog.findViewById(R.id.tv_male);
        TextView tv_female = dialog.findViewById(R.id.tv_female);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_male.setOnClickListener(v -> choose(1));
        tv_female.setOnClickListener(v -> choose(2));
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.dismiss();
            }
            dialog.dismiss();
        });
    }

    private void choose(int gender) {
        if (onClickListener != null) {
            onClickListener.onClick(gender);
        }
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(int gender);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
