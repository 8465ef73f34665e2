/*
 * Shows a non-cancelable picker in which three check boxes act as a single-choice group, and
 * reports the choice as an integer code. Each box's click handler checks its own box, unchecks the
 * other two and stores its code in is_accont. Confirm passes that code to the listener and closes;
 * cancel calls the listener's dismiss and closes. is_accont is the only state the handlers share.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.evlatix.wanglitiaoapp.R;

/**
 * 弹框图样式
 */
public class InvestmentTypeDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private CheckBox cb_no_account;
    private CheckBox cb_account;
    private CheckBox cb_all_account;

    private OnClickListener onClickListener;
    /**
     * The codes are cb_no_account 1, cb_account 2 and cb_all_account 0. Starting at 1 means that
     * confirming without tapping any box reports the cb_no_account code, whatever the boxes'
     * checked state in the layout.
     */
    private int is_accont=1;
    public void setBtn_cancel(String string) {
        this.btn_cancel.setText(string);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }

    public InvestmentTypeDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_investment_type_item_list);// 对应layout布局文件
        dialog.setTitle("请选择");// 标题
        dialog.setCancelable(false);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        cb_no_account = (CheckBox) dialog.findViewById(R.id.cb_no_account);
        cb_account = (CheckBox) dialog.findViewById(R.id.cb_account);
        cb_all_account = (CheckBox) dialog.findViewById(R.id.cb_all_account);
        cb_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so tapping an already
                // checked box would leave it unchecked. Forcing true here keeps the tapped box
                // checked and clears the other two.
                cb_account.setChecked(true);
                cb_no_account.setChecked(false);
                cb_all_account.setChecked(false);
                is_accont = 2;
            }
        });
        cb_no_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_account.setChecked(false);
                cb_no_account.setChecked(true);
                cb_all_account.setChecked(false);
                is_accont = 1;
            }
        });
        cb_all_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_account.setChecked(false);
                cb_no_account.setChecked(false);
                cb_all_account.setChecked(true);
                is_accont = 0;
            }
        });

        //设置取消按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Reports the code stored by the last tapped box. For example, tapping
                    // cb_all_account and then confirming passes 0.
                    onClickListener.onClick(is_accont);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Has an empty body, so calling it changes nothing on screen.
     */
    public void setTv_content(String s) {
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
        /**
         * Receives the code 0, 1 or 2 described on is_accont.
         */
        void onClick(int s);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
