/*
 * Edits the interview or onboarding notice for one job and saves it to the server. The constructor
 * requests the stored notice for job_id and puts it in the input when the reply succeeds. Confirm
 * checks the text length, posts job_id with the text, and only after a successful reply notifies
 * the listener and closes. A failed reply leaves the dialog open with the text still in place.
 * Because the dialog is not cancelable, the close icon and the buttons are the only ways to
 * dismiss it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputInterreviewWordDialog {
	private Dialog dialog;
	protected Button btn_cancel;
	protected Button btn_confirm;
	private OnClickListener onClickListener;
	private Context context;
	private ClearEditText ct_input_job_msg;
	/**
	 * job_id keys every request; id is filled in from the loaded notice.
	 */
	private int job_id,id;
	private TextView tv_title;
	private ImageView iv_close;
	
	public void setBtn_cancel(String str){
		btn_cancel.setText(str);
	}
	
	public void setBtn_confirm(String str){
		btn_confirm.setText(str);
	}
	
	public InputInterreviewWordDialog(Context context, int job_id)
	{
		this.context = context;
		this.job_id = job_id;
		dialog = new Dialog(context, R.style.mydialog_style);
		dialog.setContentView (R.layout.dialog_interview_word);
		dialog.setTitle ("面试/上岗通知");
		dialog.setCancelable (false);

		btn_cancel = dialog.findViewById (R.id.btn_cancel);
		btn_confirm = dialog.findViewById (R.id.btn_confirm);
		ct_input_job_msg = dialog.findViewById (R.id.ct_input_job_msg);
		tv_title = dialog.findViewById (R.id.tv_title);

		iv_close = dialog.findViewById (R.id.iv_close);
		iv_close.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				dialog.dismiss ();
			}
		});

		btn_cancel.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {

				if (onClickListener != null)
				{
					String inputJobMsg = ct_input_job_msg.getText ().toString ();
					Map<String, Object> params = new HashMap<> ();
					params.put ("job_id", job_id);
					params.put ("msg", inputJobMsg);

					HttpRequest.getRequetsNew (context, "https://api.jobs.example/app/interviewsave_async.wlt", params, new com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew () {
						@Override
						public void onResponse(int code, String msg, int count, JSONArray datas, JSONObject data) {
							if (code == AppConfig.SUCCESS) {
								onClickListener.onSave (inputJobMsg);
								dialog.dismiss ();
							}
						}
					});
				}
			}
		});

		btn_confirm.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				String inputJobMsg = ct_input_job_msg.getText ().toString ();
				// Checks run in order and stop at the first failure with a toast: empty text, then
				// fewer than 2 characters, then more than 500. For example, a 1-character entry
				// gets the minimum-length message and no request is sent.
				if(TextUtils.isEmpty(inputJobMsg)){
					ToastManager.showShortToast(context, "请您输入内容");
					return;
				}
				if(inputJobMsg.length()<2){
					ToastManager.showShortToast(context, "输入内容错误，大于等于2个字");
					return;
				}
				if(inputJobMsg.length()> 500){
					ToastManager.showShortToast(context, "输入内容不能超过500个字");
					return;
				}
				Map<String, Object> params = new HashMap<> ();
				params.put ("job_id", job_id);
				params.put ("msg", inputJobMsg);

				HttpRequest.getRequetsNew (context, "https://api.jobs.example/app/interviewsave_async.wlt", params, new com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew () {
					@Override
					public void onResponse(int code, String msg, int count, JSONArray datas, JSONObject data) {
						// Only a reply code equal to AppConfig.SUCCESS closes the dialog; any
						// other code changes nothing, so the user can edit and try again.
						if (code == AppConfig.SUCCESS) {
							if (onClickListener != null) {
								onClickListener.onClick (inputJobMsg);
							}
							dialog.dismiss ();
						}
					}
				});
			}
		});

		// The load starts from the constructor, and a successful reply overwrites whatever the
		// input holds at that moment with the stored msg.
		Map<String, Object> params = new HashMap<> ();
		params.put ("job_id", job_id);
		HttpRequest.getRequetsNew (context, "https://api.jobs.example/app/interviewinfo_async.wlt", params, new com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew () {
			@Override
			public void onResponse(int code, String msg, int count, JSONArray datas, JSONObject data) {
				if (code == AppConfig.SUCCESS) {
					// Only the first element of datas is read: its id is kept and its msg becomes
					// the input text.
					JSONObject object = datas == null ? null : datas.optJSONObject (0);
					if (object != null) {
						id = object.optInt ("id");
						String jobMsg = object.optString ("msg");
						ct_input_job_msg.setText (jobMsg);
					}
				}
			}
		});//刷新界面数据

	}


	public void dismiss()
	{
		dialog.dismiss ();
	}
	
	public void show()
	{
		dialog.show();
	}
	
	public void hide()
	{
		dialog.hide ();
	}
	
	public void setOnClickListener(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
	
	//回调接口
	public interface OnClickListener
	{
		/**
		 * onSave follows a successful send from the cancel button and onClick one from confirm;
		 * both receive the text that was sent.
		 */
		void onSave(String msg);
		void onClick(String msg);
	}
}
