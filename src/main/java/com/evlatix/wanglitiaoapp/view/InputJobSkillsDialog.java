/*
 * Shows a non-cancelable input dialog that collects a short text of 2 to 5 characters and hands it
 * to a caller-supplied listener. The constructor inflates the layout, binds the views and wires
 * both buttons, so setBtn_cancel, setBtn_confirm and setTv_content only work after construction.
 * The confirm handler validates the text and, only when it passes, calls onClick and closes. The
 * cancel handler calls the listener's dismiss and closes.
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
public class InputJobSkillsDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;

    private ClearEditText ct_input_job_msg;
    private TextView tv_title;
    /**
     * Optional: both button handlers null-check it, so without one the dialog still closes but the
     * entered text goes nowhere.
     */
    private OnClickListener onClickListener;

    public void setBtn_cancel(String string) {
        this.btn_cancel.setText(string);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }

    public InputJobSkillsDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_job_skills);// 对应layout布局文件
        dialog.setTitle("岗位技能");// 标题
        // The back key and outside taps cannot close it, so it closes only through the two buttons
        // or through dismiss and hide.
        dialog.setCancelable(false);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ct_input_job_msg = (ClearEditText) dialog.findViewById(R.id.ct_input_job_msg);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        //设置取消按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The listener hears about cancellation while the dialog is still showing,
                    // before it closes.
                    onClickListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msg = ct_input_job_msg.getText().toString();
                // Checks run in the order empty, too short, too long. Each failure shows a toast
                // and returns before dismiss, so the dialog stays open with the text kept. Lengths
                // count UTF-16 chars: "设计" (2) passes, "a" (1) fails the second check, and
                // "产品经理助理" (6) fails the third.
                if (TextUtils.isEmpty(msg)) {
                    ToastManager.showShortToast(context, "请您输入岗位技能内容");
                    return;
                }
                if (msg.length() < 2) {
                    ToastManager.showShortToast(context, "输入岗位技能内容错误，大于等于2个字");
                    return;
                }
                if (msg.length() > 5) {
                    ToastManager.showShortToast(context, "输入岗位技能内容不能超过5个字");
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
        // s must not be null, because equals is called on it. Only the exact text "岗位卖点" selects
        // the selling-point title and hint; any other value gets the skills wording.
        if (s.equals("岗位卖点")) {
            tv_title.setText("岗位卖点");
            ct_input_job_msg.setHint("请您输入岗位卖点");
        } else {
            tv_title.setText("岗位技能");
            ct_input_job_msg.setHint("请您输入岗位技能");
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
