/*
 * Shows a single-choice list of salary entries in a dialog and reports the chosen entry to a
 * listener set by the caller. The constructor inflates the layout, wires the close, OK and cancel
 * controls and builds the adapter, so a caller only needs to set a listener and call show().
 * Tapping a row marks only that entry as selected and stores its index and title in shared fields.
 * The OK button hands those two fields to the listener and then closes the dialog.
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
import com.evlatix.wanglitiaoapp.enterprise.util.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpectedSalaryListDialog {
	private Dialog dialog;
	private TextView tv_get_code,tv_create_account;
	protected Button btn_cancel;
	protected Button btn_confirm;
	private TextView tv_ok,tv_cancel;
	private OnClickListener onClickListener;
	private Context context;
	private BaseQuickAdapter<AccountInfo, BaseViewHolder> adapterAccountInfo;
	private ImageView iv_ok,iv_close;
	private RecyclerView rcv_data;
	/**
	 * Backing list shared by the adapter and the row-tap handler; each entry's is_select flag
	 * decides whether its row shows the check icon.
	 */
	private List<AccountInfo> accountInfoArrayList = new ArrayList<>();
	/**
	 * statusTitle and position are set only by a row tap, so until one happens OK reports a null
	 * title with position 0.
	 */
	private String statusTitle = null;
	private int position;

	public void setBtn_cancel(String str){
		tv_cancel.setText(str);
	}

	public void setBtn_confirm(String str){
		tv_ok.setText(str);
	}

	public ExpectedSalaryListDialog(Context context)
	{
		this.context = context;
		dialog = new Dialog(context, R.style.mydialog_style);
		dialog.setContentView (R.layout.dialog_expected_salary_list);
		dialog.setTitle ("期望工资");
		dialog.setCancelable (true);
		// 初始化控件 绑定监听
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
				// OK forwards the last tapped index and title even when no row was tapped; with no
				// listener set it just closes the dialog.
				if (onClickListener != null)
				{
					onClickListener.onClick (position,statusTitle);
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
		adapterAccountInfo = new BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.layout_expected_salary_list_item, accountInfoArrayList) {
			@Override
			protected void convert(BaseViewHolder holder, AccountInfo item) {
				holder.setText (R.id.tv_number,item.getTitle ());
				iv_ok = holder.getView (R.id.iv_ok);
				// INVISIBLE rather than GONE keeps the icon's space in the row, so the layout does
				// not shift when the selection moves.
				if(item.isIs_select ()){
					iv_ok.setVisibility (View.VISIBLE);
				}else{
					iv_ok.setVisibility (View.INVISIBLE);
				}
				// The index is captured when the row is bound and used by its tap handler; every
				// tap redraws all rows through notifyDataSetChanged, so each handler is rebound
				// with a current index.
				int my_position = adapterAccountInfo.getItemPosition (item);
				holder.getView (R.id.llt_item).setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick(View view) {
						// Clears every other flag so at most one entry is selected; e.g. tapping
						// row 3 leaves only entry 3 true, sets position to 3 and copies entry 3's
						// title into statusTitle.
						for(int i = 0; i < accountInfoArrayList.size (); i ++){
							if (i == my_position){
								accountInfoArrayList.get (i).setIs_select (true);
								statusTitle = accountInfoArrayList.get (i).getTitle ();
								position = i;
							}else{
								accountInfoArrayList.get (i).setIs_select (false);
							}
						}
						// A full redraw is needed because the previously checked row must also
						// rebind to hide its icon.
						adapterAccountInfo.notifyDataSetChanged ();
					}
				});
			}
		};
		rcv_data.setAdapter (adapterAccountInfo);

		for(int i = 0; i < 50; i++){
			AccountInfo info = new AccountInfo ();
			info.setId ("1");
			info.setTitle (i+"");
			accountInfoArrayList.add (info);
		}

		adapterAccountInfo.setList (accountInfoArrayList);
		adapterAccountInfo.notifyDataSetChanged ();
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
		void onClick(int position, String statusTitle);
	}

	public void setTv_content(String content){

	}
}
