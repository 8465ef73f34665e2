/*
 * Asks for a part-time job's pay as free text, prefilled with the current text. Confirm needs a
 * non-empty text and passes it to onClick; cancel reports dismiss. Back and outside taps do not
 * close it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class InputPriceJobDialog {
    private Dialog dialog;
    private OnClickListener onClickListener;

    public InputPriceJobDialog(Context context, String msg) {
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_price_job);
        dialog.setCancelable(false);
        EditText et_price = dialog.findViewById(R.id.et_price);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
        et_price.setText(msg);
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.dismiss();
            }
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            String price = et_price.getText().toString();
            if (TextUtils.isEmpty(price)) {
                ToastManager.showShortToast(context, "请您输入工价");
                return;
            }
            if (onClickListener != null) {
                onClickListener.onClick(price);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(String msg);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
