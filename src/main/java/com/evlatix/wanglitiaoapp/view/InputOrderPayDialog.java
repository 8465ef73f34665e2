/*
 * Shows a non-cancelable payment dialog that displays an amount, an account name and a balance. It
 * reads a password from a text field and passes it to a listener. The constructor builds the
 * layout, binds the views and wires both buttons, so setTv_content and the button-text setters
 * must be called after it. Confirm requires only a non-empty entry; cancel notifies the listener's
 * dismiss before closing.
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
public class InputOrderPayDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_content;

    private ClearEditText ct_msg;
    private TextView tv_price;
    private TextView tv_account_name;
    private TextView tv_account_price;
    /**
     * May stay null; the handlers then close the dialog without reporting anything.
     */
    private OnClickListener onClickListener;

    public void setBtn_cancel(String string) {
        this.btn_cancel.setText(string);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }

    public InputOrderPayDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_order_pay);// 对应layout布局文件
        dialog.setTitle("");// 标题
        dialog.setCancelable(false);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ct_msg = (ClearEditText) dialog.findViewById(R.id.ct_msg);
        tv_price= (TextView) dialog.findViewById(R.id.tv_price);
        tv_account_name = (TextView) dialog.findViewById(R.id.tv_account_name);
        tv_account_price = (TextView) dialog.findViewById(R.id.tv_account_price);

        //设置取消按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is told of cancellation before the dialog closes, so the caller can
                // react while it is still visible.
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msg = ct_msg.getText().toString();
                // Non-empty is the only rule. Input of any length is forwarded unchanged through
                // onClick, and the dialog closes right after.
                if (TextUtils.isEmpty(msg)) {
                    ToastManager.showShortToast(context, "请您输入支付密码");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onClick(msg);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The parameter order differs from the display order: the first argument is the balance and
     * the third is the price. For setTv_content("12.50", "A", "99") the views read "99", "账户：A"
     * and "可用余额￥12.50".
     */
    public void setTv_content(String balance, String accountName, String priceStr) {
        tv_price.setText(priceStr);
        tv_account_name.setText("账户："+accountName);
        tv_account_price.setText("可用余额￥"+balance);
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
