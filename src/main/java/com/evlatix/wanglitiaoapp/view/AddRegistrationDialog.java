/*
 * Shows a sign-up form with name, phone, sex and a spinner of helper names. setTv_content stores
 * agent_id and makes getTypeData fetch a typed GetJoborderaddData response. That response fills
 * the spinner's names and a matching list of GetJobAgentheData records, each pairing a mid with
 * its name. Confirm validates the input, looks up the chosen name's id among those records, and
 * passes name, phone, sex and id to the OnClickListener before dismissing.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Activity;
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
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetJobAgentheData;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetJoborderaddData;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class AddRegistrationDialog {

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
	 * Starts at 1 and only radio clicks change it, so 1 is reported when neither is tapped.
	 */
	private int is_sex = 1;
	private Spinner sp_data;
	private String jiedaguwen_name = "";
	/**
	 * Never cleared, so an id found on an earlier confirm tap survives a later lookup that finds
	 * nothing. Empty means no match yet.
	 */
	private String jieda_mid = "";
	private String agent_id = "";

	private ArrayAdapter<String> jiedaguwenAdapter;
	private List<String> jiedaguwen_data_List = new ArrayList<>();
	/**
	 * Index-aligned with jiedaguwen_data_List. Each record's title is the spinner text and its id
	 * is the mid as text.
	 */
	private List<GetJobAgentheData> jiedaguwen_data_job_List = new ArrayList<>();


	public AddRegistrationDialog(Context context) {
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
			is_sex = 1;
		});

		rb_female.setOnClickListener(v -> {
			is_sex = 2;
		});

		iv_hide.setOnClickListener(v -> {
			dialog.dismiss();
		});

		btn_cancel.setOnClickListener(v -> {
			// Calls the listener without a null check and does not dismiss here, so
			// setOnClickListener must come first.
			onClickListener.dismiss();
		});

		btn_confirm.setOnClickListener(v -> {
			String name = ct_name.getText().toString();
			String phone = ct_phone.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastManager.showShortToast(context, "请输入姓名");
				return;
			}
			// Only the length is tested: exactly 11 characters pass, digits or not.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				ToastManager.showShortToast(context, "请输入报名电话");
				return;
			}
			// Matches by the spinner's selected position, which indexes both aligned lists, so
			// duplicate names still resolve to the record the user chose.
			for (int i = 0; i < jiedaguwen_data_job_List.size(); i++) {
				if (i == sp_data.getSelectedItemPosition()) {
					jieda_mid = jiedaguwen_data_job_List.get(i).getId();
				}
			}
			if (TextUtils.isEmpty(jieda_mid)) {
				ToastManager.showShortToast(context, "请您选择解答顾问");
				return;
			}
			if (onClickListener != null) {
				onClickListener.onClick(name, phone, is_sex, jieda_mid);
			}
			dialog.dismiss();
		});

		jiedaguwenAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, jiedaguwen_data_List);
		jiedaguwenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_data.setAdapter(jiedaguwenAdapter);
		sp_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Stores the name; confirm looks up the record by the selected position.
				jiedaguwen_name = jiedaguwen_data_List.get(i);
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

	public void setTv_content(String tv_content, String agent_id) {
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

		void onClick(String name, String phone, int sex, String jiedamid);
	}

	private void getTypeData() {
		// agent_id is appended to the query as given, after type=1.
		String url = "https://app.jobs.example/app/jobagenthelpers_async.wlt?type=1&agent_id=" + agent_id;
		// Casts context to Activity, so a non-Activity context throws ClassCastException here.
		HttpRequest.getRequets((Activity) context, url, null, GetJoborderaddData.class, new HttpRquestInter<GetJoborderaddData>() {

			@Override
			public void onError(String errorMessage) {
				// A network failure leaves the current lists and spinner as they were.
				ToastManager.showShortToast(context, "网络连接失败");
			}

			@Override
			public void onResponse(GetJoborderaddData data) {
				if (data.getCode() == AppConfig.SUCCESS) {
					// Both lists are cleared together before refilling, so indices stay paired and
					// repeated loads do not pile up.
					jiedaguwen_data_job_List.clear();
					jiedaguwen_data_List.clear();
					for (int i = 0; i < data.getData().size(); i++) {
						// Appending "" turns each value into a String, so a null name becomes the
						// text null.
						jiedaguwen_data_List.add(data.getData().get(i).getName() + "");
						GetJobAgentheData jobagentheData = new GetJobAgentheData();
						jobagentheData.setId(data.getData().get(i).getMid() + "");
						jobagentheData.setTitle(data.getData().get(i).getName() + "");
						jiedaguwen_data_job_List.add(jobagentheData);
					}
					// The adapter wraps jiedaguwen_data_List directly, so this call is what
					// refreshes the spinner.
					jiedaguwenAdapter.notifyDataSetChanged();
				} else {
					ToastManager.showLongToast(context, data.getMsg());
				}
			}
		});
	}
}
