/*
 * Wraps a Dialog that asks for an account and a password. Confirm checks that both fields are
 * non-empty, hands them to the registered Dialogcallback's ok, then dismisses. Cancel calls cancel
 * and dismisses. Call setDialogCallback before the user can tap; with no callback, either button
 * only closes the dialog.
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

public class AccountCancellationDialog {

	private TextView txt_updata_message;
	private Button btn_update;
	private Button btn_cancel;
	private Context context;
	private Dialog dialog;
	private String isUpdate = null;
	private TextView txt_updata;
	private TextView tv_msg;
	private ClearEditText ct_password;
	private ClearEditText ct_phone;

	private Dialogcallback dialogcallback;

	public String getText() {
		return null;
	}

	/**
	 * 接口回调
	 */
	public interface Dialogcallback {
		void cancel();//取消
		/**
		 * Receives both values exactly as typed, untrimmed, and only when each one is non-empty.
		 */
		void ok(String account, String psw);//注销
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public AccountCancellationDialog(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.mydialog_style);
		this.dialog.setContentView(R.layout.account_cancellation_dialog);
		// Back presses and outside taps do not close it, so it leaves only through the buttons or
		// a dismiss or hide call.
		dialog.setCancelable(false);

		txt_updata_message = (TextView) dialog
				.findViewById(R.id.txt_updata_message);
		btn_update = (Button) dialog.findViewById(R.id.btn_update);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		tv_msg = (TextView) dialog.findViewById(R.id.tv_content2);
		ct_password = dialog.findViewById(R.id.ct_password);
		ct_phone = dialog.findViewById(R.id.ct_phone);


		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialogcallback != null) {
					dialogcallback.cancel();
				}
				dismiss();
			}
		});

		// 确认
		btn_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = ct_phone.getText().toString();
				String psw = ct_password.getText().toString();
				// The account is checked first, so with both fields empty only the account toast
				// shows. Either failure returns early and leaves the dialog open.
				if (TextUtils.isEmpty(account)){
					ToastManager.showShortToast(context,"请输入账号");
					return;
				}
				if (TextUtils.isEmpty(psw)){
					ToastManager.showShortToast(context,"请输入密码");
					return;
				}
				if (dialogcallback != null) {
					dialogcallback.ok(account,psw);
				}
				dismiss();
			}
		});
	}

	/**
	 * 属性设置。
	 * @param message 提示信息
	 */
	public void setMessage(String title,String content,String message,
						   String isUpdate) {
		// Only message reaches a view; title and content are not shown anywhere.
		txt_updata_message.setText(message);
		this.isUpdate = isUpdate;
	}

	/** ⑥--显示 */
	public void show() {
		dialog.show();
	}

	/** ⑦--隐藏 */
	public void hide() {
		// Dialog.hide only makes it invisible, so a later show can bring it back; dismiss tears it
		// down.
		dialog.hide();
	}

	/** ⑧--消失 */
	public void dismiss() {
		dialog.dismiss();
	}
}
