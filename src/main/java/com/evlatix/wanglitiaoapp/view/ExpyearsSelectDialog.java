/*
 * Presents the industry-experience options as a single-choice list and returns the chosen index
 * through a listener. The selection lives only in selected_pos: the constructor seeds it, a row
 * tap overwrites it and redraws the list, and each bind shows the check icon only on the row whose
 * position matches. OK reports the index only when it is 0 or more, so a caller can pass -1 to
 * open with nothing chosen.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;

import org.json.JSONObject;

public class ExpyearsSelectDialog {
	private Dialog dialog;
	protected Button btn_cancel;
	protected Button btn_confirm;
	private TextView tv_ok,tv_cancel,tv_title;
	private OnClickListener onClickListener;
	private Context context;
	private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
	/**
	 * Index of the chosen row, or a negative value for none; read by the binder and the OK handler
	 * and written by row taps.
	 */
	private int selected_pos;
	private ImageView iv_selected,iv_close;
	private RecyclerView rcv_data;
	
	public void setBtn_cancel(String str){
		tv_cancel.setText(str);
	}

	public void setBtn_confirm(String str){
		tv_ok.setText(str);
	}
	
	public ExpyearsSelectDialog(Context context,int selected_pos)
	{
		this.context = context;
		this.selected_pos = selected_pos;
		dialog = new Dialog(context, R.style.mydialog_style);
		dialog.setContentView (R.layout.dialog_simple2_list);
		dialog.setTitle ("行业经验");
		dialog.setCancelable (true);
		// 初始化控件 绑定监听
		tv_title = dialog.findViewById (R.id.tv_title);
		tv_title.setText("行业经验");
		iv_close = dialog.findViewById (R.id.iv_close);
		iv_close.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				dialog.dismiss ();
			}
		});

		rcv_data = dialog.findViewById (R.id.rcv_data);

		initAdapter ();

		tv_ok = dialog.findViewById (R.id.tv_ok);
		tv_ok.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				// With no valid selection or no listener, OK still closes the dialog but reports
				// nothing; e.g. opened with -1 and then a tap on row 2, it calls onClick(2).
				if (onClickListener != null && ExpyearsSelectDialog.this.selected_pos > -1)
				{
					onClickListener.onClick (ExpyearsSelectDialog.this.selected_pos);
				}
				dialog.dismiss();
			}
		});
		tv_cancel = dialog.findViewById (R.id.tv_cancel);
		tv_cancel.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				dialog.dismiss ();
			}
		});
	}
	
	private void initAdapter() {
		RecyManager recyManager = new RecyManager ();
		recyManager.setBaseVertical (context,rcv_data);
		recyManager.setItemDecoration (rcv_data,0,0,15,15);
		adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_expyears_list_item) {
			@Override
			protected void convert(BaseViewHolder holder, JSONObject item) {
				// The position is looked up per item at bind time and captured by the tap handler
				// below, so a tap stores the index of the row it belongs to.
				int position = adapter.getItemPosition (item);
				holder.setText (R.id.tv_title,item.optString ("name"));
				iv_selected = holder.getView (R.id.iv_selected);
				if (position == selected_pos){
					iv_selected.setVisibility (View.VISIBLE);
				}else{
					iv_selected.setVisibility (View.INVISIBLE);
				}

				holder.getView (R.id.llt_item).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick(View view) {
						selected_pos = position;
						// The full redraw is what moves the check icon: the old row rebinds as
						// invisible and the new one as visible.
						adapter.notifyDataSetChanged ();
					}
				});
			}
		};
		rcv_data.setAdapter (adapter);
		
		// Rows are the JSONObjects returned by M.getStatusList for ExpYears; only each object's
		// name field is shown.
		adapter.setList (M.getStatusList (M.StatusType.ExpYears));
		adapter.notifyDataSetChanged ();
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
		void onClick(int selected_pos);
	}
}
