/*
 * Asks the club admin to accept or refuse a member's request; setTv_content names the member.
 * Agree reports onClick and refuse reports dismiss, so it cannot be closed any other way.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class AdminClubsMemberInfoDialog {
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_content;
    private OnClickListener onClickListener;

    public AdminClubsMemberInfoDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_admin_clubs_member_info);
        dialog.setCancelable(false);
        tv_content = dialog.findViewById(R.id.tv_content);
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

    public void setTv_content(String name) {
        tv_content.setText("是否同意 " + name + " 加入社团？");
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
