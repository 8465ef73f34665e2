/*
 * Asks for the bill code that the ticked orders are sent with. Confirm needs a non-empty code and
 * passes it to onClick; cancel reports dismiss. Back and outside taps do not close it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class InputOrderIdDialog {
    private Dialog dialog;
    private OnClickListener onClickListener;

    public InputOrderIdDialog(Context context) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_order_id);
        dialog.setCancelable(false);
        EditText et_order_id = dialog.findViewById(R.id.et_order_id);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.dismiss();
            }
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            String orderId = et_order_id.getText().toString();
            if (TextUtils.isEmpty(orderId)) {
                ToastManager.showShortToast(context, "请您输入账单编号");
                return;
            }
            if (onClickListener != null) {
                onClickListener.onClick(orderId);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(String orderId);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
