/*
 * Shows a first-run consent dialog that back and outside taps cannot close, whose agree and cancel
 * buttons hand the decision to a DialogCallback. Inside the content text, the user-agreement and
 * privacy-policy titles become blue underlined links that each open their own screen. Since the
 * two buttons are the only way out, the caller should set the callback before show().
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.PrivacyPolicyActivity;
import com.evlatix.wanglitiaoapp.activity.UserProtoActivity;

public class FirstInstallDialog {

	private Dialog dialog;

	private Context context;

	private TextView btn_cancel,btn_comfirm;

	private DialogCallback dialogcallback;

	public FirstInstallDialog(Context context) {
		this.context = context;
		dialog = new Dialog(this.context, R.style.mydialog_style);
		dialog.setContentView(R.layout.firstinstall_dialog);
		dialog.setCancelable(false);
		btn_comfirm = (TextView) dialog.findViewById(R.id.tv_agree);
		btn_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog before calling exit, whereas agree below calls comfirm
				// first and then closes.
				dismiss();
				if(dialogcallback!=null) {
					dialogcallback.exit();
				}
			}
		});
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogcallback!=null) {
					dialogcallback.comfirm();
				}
				dismiss();
			}
		});
		// The link text comes from the layout, so the spans are placed by searching that string
		// rather than by fixed offsets.
		TextView tv_dialog_content_manager=dialog.findViewById(R.id.tv_content);
		String str = tv_dialog_content_manager.getText().toString();
		SpannableString spannableString = new SpannableString(str);

		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				// context is cast to Activity to start the screen, so the dialog has to be built
				// with an Activity.
				Intent intent = new Intent(context, UserProtoActivity.class);
				((Activity) context).startActivity(intent);
			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Calling super first keeps the default link styling, then the color and underline
				// are set explicitly on top of it.
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(true);
			}
		};
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(context, PrivacyPolicyActivity.class);
				((Activity) context).startActivity(intent);
			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(true);
			}
		};

		// Each span starts where indexOf finds the bracketed title and covers its full length,
		// brackets included, so both titles must appear in the layout text. EXCLUSIVE_EXCLUSIVE
		// keeps the span from growing if text is inserted at its edges.
		int startIndex = str.indexOf("《用户协议》");
		spannableString.setSpan(clickableSpan1, startIndex, startIndex + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int startIndex2 = str.indexOf("《隐私政策》");
		spannableString.setSpan(clickableSpan2, startIndex2, startIndex2 + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_dialog_content_manager.setText(spannableString);
		// Without LinkMovementMethod the ClickableSpans are drawn but do not respond to taps.
		tv_dialog_content_manager.setMovementMethod(LinkMovementMethod.getInstance());
}
	public void setDialogCallback(DialogCallback dialogcallback) {
		this.dialogcallback = dialogcallback;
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
	/**
	 * exit is called after a cancel and comfirm after an agree; nothing else in this class invokes
	 * them.
	 */
	public interface DialogCallback {
		void exit();
		void comfirm();
	}
}
