/*
 * Shows a cancelable customer-service dialog whose message can turn the service phone number into
 * a tappable link. The constructor inflates the layout and finds its views, and setSpannableText
 * then restyles the number inside tv_msg's text. The link hands a number to the callback given to
 * setDialogCallback and closes the dialog, so that callback must be set before the user can tap
 * it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;

/**
 * 联系客服的dialog  新样式自定义Dialog
 */

public class CustomerServiceDialog {
    private Context context;
    private TextView txt_updata;
    private TextView txt_updata_message;
    private Button btn_update;
    private Button btn_cancel;
    private TextView tv_msg;
    private Dialog dialog;
    private String isUpdate = null;
    private Dialogcallback dialogcallback;

    public CustomerServiceDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.mydialog_style);
        dialog.setContentView(R.layout.customer_service_dialog);
        dialog.setCancelable(true);
        txt_updata_message = dialog.findViewById(R.id.txt_updata_message);
        btn_update = dialog.findViewById(R.id.btn_update);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_msg = dialog.findViewById(R.id.tv_msg);
    }

    /**
     * Finds the first occurrence of the phone constant in the text already in tv_msg and spans
     * exactly that range; if it starts at offset 5 and is 12 characters long, the span covers 5 up
     * to 17.
     */
    public void setSpannableText(){
        String s = tv_msg.getText().toString();
        int star = s.indexOf(SaveAPPData.CUSTOMER_SERVICE_PHONE);
        int end = star + SaveAPPData.CUSTOMER_SERVICE_PHONE.length();
        SpannableString spStr = new SpannableString(s);
        ClickableSpan clickableSpanTjx = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {//不写这个方法就是一般般的字符串
                super.updateDrawState(ds);

                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);//去掉下划线
            }

            // Passes a fixed number string, not the matched text, to the callback, then closes the
            // dialog.
            @Override
            public void onClick(View view) {
                dialogcallback.call_phone("0000-0000000");
                dialog.dismiss();
            }
        };
        // Exclusive on both ends, so text later inserted at either edge does not become clickable.
        spStr.setSpan(clickableSpanTjx, star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tv_msg.setHighlightColor(0);//去除点击后的默认高亮颜色
        tv_msg.setText(spStr);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Unlike dismiss, hide only makes the window invisible, so a later show can bring it back.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public String getText() {
        return isUpdate;
    }

    public interface Dialogcallback {
        void call_phone(String phone);
    }
}
