/*
 * A small prompt dialog with one text field, used either to add a community member by phone number
 * or to add a group by name. setMsg picks the title and hint for the mode, and the two buttons
 * report the outcome to a listener and then close the dialog.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class GroupingInfoDialog {
	private Dialog dialog;
	private TextView tv_title;
	protected Button btn_cancel;
	protected Button btn_confirm;
	private OnClickListener onClickListener;
	private Context context;
	private ClearEditText ct_msg;
	
	public void setBtn_cancel(String str){
		btn_cancel.setText(str);
	}

	public void setBtn_confirm(String str){
		btn_confirm.setText(str);
	}
	
	public GroupingInfoDialog(Context context)
	{
		this.context = context;
		dialog = new Dialog(context, R.style.mydialog_style);
		dialog.setContentView (R.layout.dialog_grouping);
		dialog.setTitle ("添加社群用户");
		dialog.setCancelable (true);
		// 初始化控件 绑定监听
		tv_title = dialog.findViewById (R.id.tv_title);
		ct_msg = dialog.findViewById (R.id.ct_msg);
		btn_cancel = dialog.findViewById (R.id.btn_cancel);
		btn_confirm = dialog.findViewById (R.id.btn_confirm);
		// Cancel calls the listener's dismiss and confirm calls its onClick, each before closing;
		// both still close the dialog when no listener is set.
		btn_cancel.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				if (onClickListener != null)
				{
					onClickListener.dismiss ();
				}
				dialog.dismiss ();
			}
		});

		btn_confirm.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				if (onClickListener != null)
				{
					onClickListener.onClick ();
				}
				dialog.dismiss();
			}
		});
	}



	/**
	 * type 1 selects the member prompt; any other value, including 0 or a negative, selects the
	 * group prompt.
	 */
	public void setMsg(int type){
		if (type == 1){
			tv_title.setText ("添加社群用户");
			ct_msg.setHint ("请输入求职者手机号");
		}else{
			tv_title.setText ("添加分组");
			ct_msg.setHint ("请输入组名");
		}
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
		void dismiss();
		void onClick();
	}
}
