/*
 * Shows a sign-up form with name, phone, a sex choice and a spinner of helper names loaded over
 * the network. setTv_content stores agent_id and starts the load in getTypeData. On success, that
 * load refills the parallel name and record lists behind the spinner. Confirm validates the input,
 * resolves the selected name to its record's mid, and reports everything to the OnClickListener
 * before dismissing.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddJobOrderDialog {

	protected Button btn_confirm;
	protected Button btn_cancel;
	private Context context;
	private Dialog dialog;
	private TextView tv_content;
	private RadioButton rb_male;
	private RadioButton rb_female;
	private ImageView iv_hide;
	private ClearEditText ct_name;
	private ClearEditText ct_phone;
	/**
	 * Starts at 1 and changes only on radio clicks, so 1 is sent if neither button is tapped.
	 */
	private int sex = 1;
	private Spinner sp_data;
	/**
	 * Never reset, so a mid found on an earlier confirm tap remains if a later lookup finds no
	 * match. 0 means no match has been found yet.
	 */
	private int jieda_mid = 0;
	private int agent_id = 0;
	private String helper_name;

	private ArrayAdapter<String> adapter;
	private List<String> helpersNameList = new ArrayList<>();
	/**
	 * Index-aligned with helpersNameList: entry i here is the record whose name is entry i there.
	 */
	private List<JSONObject> helpersList = new ArrayList<>();


	public AddJobOrderDialog(Context context) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.mydialog_style);
		this.dialog.setContentView(R.layout.dialog_add_registration);
		this.dialog.setTitle("添加报名信息");
		dialog.setCancelable(true);

		tv_content = dialog.findViewById(R.id.tv_content);
		btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_confirm = dialog.findViewById(R.id.btn_confirm);
		ct_name = dialog.findViewById(R.id.ct_com_name);
		ct_phone = dialog.findViewById(R.id.ct_phone);
		rb_male = dialog.findViewById(R.id.rb_male);
		rb_female = dialog.findViewById(R.id.rb_female);
		iv_hide = dialog.findViewById(R.id.iv_hide);
		sp_data = dialog.findViewById(R.id.sp_data);

		rb_male.setText("男");
		rb_female.setText("女");

		rb_male.setOnClickListener(v -> {
			sex = 1;
		});

		rb_female.setOnClickListener(v -> {
			sex = 2;
		});

		// Closes the dialog without notifying the listener, unlike the cancel button.
		iv_hide.setOnClickListener(v -> {
			dialog.dismiss();
		});

		btn_cancel.setOnClickListener(v -> {
			// Calls the listener without a null check, so setOnClickListener must come first.
			// Closing is left to the listener.
			onClickListener.dismiss();
		});

		btn_confirm.setOnClickListener(v -> {
			String name = ct_name.getText().toString();
			String phone = ct_phone.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastManager.showShortToast(context, "请输入姓名");
				return;
			}
			// Only the length is checked, so any 11 characters pass, while a 10-digit number is
			// rejected.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				ToastManager.showShortToast(context, "请输入报名电话");
				return;
			}
			// Maps the selected name back to its record; with duplicate names the last match wins.
			// For example, names [A, B] with B selected hit i = 1 and take the mid from
			// helpersList.get(1).
			for (int i = 0; i < helpersList.size(); i++) {
				if (helper_name.equals(helpersNameList.get(i))) {
					JSONObject o = helpersList.get(i);
					jieda_mid = o.optInt("mid");
				}
			}
			// optInt yields 0 when a record has no usable mid, so such an entry counts as no
			// choice.
			if (jieda_mid == 0) {
				ToastManager.showShortToast(context, "请您选择解答顾问");
				return;
			}
			if (onClickListener != null) {
				onClickListener.onClick(name, phone, sex, jieda_mid);
			}
			dialog.dismiss();
		});

		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, helpersNameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_data.setAdapter(adapter);
		sp_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Keeps the name rather than the index; confirm maps it back to a record.
				helper_name = helpersNameList.get(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	public void setBtn_cancel(String btn_cancel) {
		this.btn_cancel.setText(btn_cancel);
	}

	public void setBtn_confirm(String btn_confirm) {
		this.btn_confirm.setText(btn_confirm);
	}

	public void setTv_content(String tv_content, int agent_id) {
		this.tv_content.setText(tv_content);
		this.agent_id = agent_id;
		getTypeData();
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

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private OnClickListener onClickListener;

	public interface OnClickListener {
		void dismiss();

		void onClick(String name, String phone, int sex, int jiedaid);
	}

	/**
	 * Sends type=1 and the stored agent_id. On failure, the server's message is toasted and the
	 * old lists stay.
	 */
	private void getTypeData() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", 1);
		map.put("agent_id", agent_id);
		HttpRequest.getRequetsNew(context, "https://app.jobs.example/app/jobagenthelpers_async.wlt", map, new HttpRequestNew() {
			@Override
			public void onResponse(int code, String errorMessage, int page, JSONArray data_list, JSONObject data_object) {
				if (code == AppConfig.SUCCESS) {
					// Clearing both lists before refilling keeps them aligned and stops repeated
					// loads from stacking duplicates.
					helpersList.clear();
					helpersNameList.clear();
					for (int i = 0; i < data_list.length(); i++) {
						JSONObject optJSONObject = data_list.optJSONObject(i);
						helpersList.add(optJSONObject);
						helpersNameList.add(optJSONObject.optString("name"));
					}
					// The adapter holds helpersNameList itself, so this notification is what makes
					// the spinner show the new names.
					adapter.notifyDataSetChanged();
				} else {
					ToastManager.showShortToast(context, errorMessage);
				}
			}
		});
	}
}
