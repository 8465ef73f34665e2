/*
 * Shows a dialog whose message ends with the other party's phone number as a tappable link. The
 * constructor appends opp_phone to the layout's existing text, and setSpannableText makes that
 * number clickable; tapping it passes the number to the Dialogcallback and closes the dialog. The
 * callback must be set before the user taps, since the span calls it directly.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class ChatShowPhoneDialog {

    private Dialog dialog;
    private Button btn_update, btn_cancel;
    private TextView txt_updata, txt_updata_message, tv_msg;
    private Context context;
    private String opp_phone;
    private Dialogcallback dialogcallback;

    public ChatShowPhoneDialog(Context context, String opp_phone) {
        this.context = context;
        this.opp_phone = opp_phone;
        dialog = new Dialog(this.context, R.style.mydialog_style);
        dialog.setContentView(R.layout.chat_show_phone_dialog);
        dialog.setCancelable(true);

        txt_updata_message = dialog.findViewById(R.id.txt_updata_message);
        btn_update = dialog.findViewById(R.id.btn_update);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_msg = dialog.findViewById(R.id.tv_msg);

        setSpannableText();
    }

    public String getText() {
        return null;
    }

    public void setSpannableText() {
        String oldtext = tv_msg.getText().toString();

        // Appends the number to the layout's existing text, so the span below is placed within
        // that combined string.
        tv_msg.setText(oldtext + opp_phone);

        String t = tv_msg.getText().toString();
        // indexOf takes the first occurrence in the whole text. Example: an existing text of
        // length 4 followed by "12345" gives start 4 and end 9.
        int start = t.indexOf(opp_phone);
        int end = start + opp_phone.length();
        SpannableString spannableString = new SpannableString(t);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialogcallback.call_phone(opp_phone);
                dialog.dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_color));//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps to reach the ClickableSpan.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tap background on the link.
        tv_msg.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，
        tv_msg.setText(spannableString);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public interface Dialogcallback {
        void call_phone(String opp_phone);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
