/*
 * Presents a non-cancelable dialog that collects a recruitment tag of 2 to 5 characters and
 * delivers it to a listener. It reuses the job-skills input layout. Construction must come first,
 * because it inflates the layout, binds the views and installs both button handlers. Confirm
 * validates the length and, only on success, calls onClick and closes; cancel calls the listener's
 * dismiss and closes.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.ToastManager;

/**
 * 弹框图样式
 */
public class InputPostDescDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;

    private ClearEditText ct_input_job_msg;
    private TextView tv_title;
    /**
     * Optional: every use is null-checked, so without one the dialog closes but the text is
     * dropped.
     */
    private OnClickListener onClickListener;

    public void setBtn_cancel(String string) {
        this.btn_cancel.setText(string);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }

    public InputPostDescDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        // Shares this layout resource with the skills dialog, so it depends on the same ids
        // btn_cancel, btn_confirm, ct_input_job_msg and tv_title.
        dialog.setContentView(R.layout.dialog_input_job_skills);// 对应layout布局文件
        dialog.setTitle("招聘标签");// 标题
        dialog.setCancelable(false);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ct_input_job_msg = (ClearEditText) dialog.findViewById(R.id.ct_input_job_msg);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        //设置取消按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Cancellation reaches the listener before the dialog is dismissed.
                    onClickListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msg = ct_input_job_msg.getText().toString();
                // Checks run in the order empty, short, long. Each failure toasts and returns
                // before dismiss, so the input is kept for correction. "标签" (2 chars) passes, "新"
                // (1) fails the minimum, and "高薪包吃包住" (6) fails the maximum.
                if (TextUtils.isEmpty(msg)) {
                    ToastManager.showShortToast(context, "请您输入招聘标签内容");
                    return;
                }
                if (msg.length() < 2) {
                    ToastManager.showShortToast(context, "输入招聘标签内容错误，大于等于2个字");
                    return;
                }
                if (msg.length() > 5) {
                    ToastManager.showShortToast(context, "输入招聘标签内容不能超过5个字");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onClick(msg);
                }
                dialog.dismiss();
            }
        });
    }

    public void setTv_content(String s) {
        // s must be non-null, since equals is called on it. Any non-null value ends with the same
        // title and hint.
        if (s.equals("招聘标签")) {
            tv_title.setText("招聘标签");
            ct_input_job_msg.setHint("请您输入招聘标签");
        } else {
            tv_title.setText("招聘标签");
            ct_input_job_msg.setHint("请您输入招聘标签");
        }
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
        void onClick(String s);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
