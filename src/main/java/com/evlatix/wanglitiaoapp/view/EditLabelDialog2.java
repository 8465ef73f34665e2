/*
 * Lets the user edit one label's text in a non-cancelable dialog, prefilled with the current text.
 * Confirm rejects empty input and otherwise hands the tag id and the new text to the listener.
 * Cancel tells the listener and closes the dialog; the close icon only closes it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class EditLabelDialog2 {

    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private ClearEditText ct_msg;
    private ImageView iv_hide;

    public void setBtn_cancel(String msg) {
        btn_cancel.setText(msg);
    }

    public void setBtn_confirm(String msg) {
        btn_confirm.setText(msg);
    }

    /**
     * Kept only to be returned unchanged in onClick, so the caller can tell which label was
     * edited.
     */
    private int tag_id;

    @SuppressLint("SetTextI18n")
    public EditLabelDialog2(Context context, String title, int tag_id, String tag_msg) {
        this.context = context;
        this.tag_id = tag_id;

        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_edit_label2);
        dialog.setTitle(title);
        // Back and outside taps do not close the dialog; only the close icon, cancel or a valid
        // confirm do.
        dialog.setCancelable(false);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        ct_msg = dialog.findViewById(R.id.ct_msg);
        iv_hide = dialog.findViewById(R.id.iv_hide);

        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, unlike the cancel button.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }

                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String contextStr = ct_msg.getText().toString();

                // Whitespace-only text is not empty to TextUtils.isEmpty, so it passes this check.
                if (TextUtils.isEmpty(contextStr)) {
                    ToastManager.showShortToast(context, "请你输入内容");
                    return;
                }

                if (onClickListener != null) {
                    onClickListener.onClick(EditLabelDialog2.this.tag_id, contextStr);
                }
                dialog.dismiss();
            }
        });
        // Prefilled after the listeners are set; a null tag_msg leaves the field empty.
        ct_msg.setText(tag_msg);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public interface OnClickListener {
        void onClick(int tag_id, String tag_msg);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;
}
