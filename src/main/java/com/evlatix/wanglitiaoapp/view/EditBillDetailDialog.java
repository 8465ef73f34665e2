/*
 * Edits one bill's award figures in a dialog, seeded from the caller's user name and award object.
 * When the constructor runs it fills the fields and wires the buttons, then fetches the rate
 * points from the server; once they arrive, and whenever 毛利 is edited, countOtherAward turns 毛利
 * into the platform, referrer, store-manager and adviser amounts. On confirm, the six required
 * fields are checked in order, packed into a CreateJsonEditBillDetail, turned into JSON with Gson,
 * and passed to the listener with the selected ids and the notes.
 */
package com.evlatix.wanglitiaoapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.util.CreateJsonEditBillDetail;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditBillDetailDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_content;
    private String user_name;
    private Set<Integer> selectedIds;
    protected Button btn_cancel;
    protected Button btn_confirm;

    private JSONObject award;

    private EditText ed_name;
    private ClearEditText ct_notes;
    private EditText ed_maoli;
    private EditText ed_pingtai;
    private EditText ed_houke;
    private EditText ed_jieda;
    private EditText ed_jiandu;
    private EditText ed_yewu;

    private EditText ed_tuijianren;
    private EditText ed_dianzhang;
    private EditText ed_guwen;

    /**
     * The four rate fields start at 0 and are set only by the server response, so until it arrives
     * every derived amount shows 0.0.
     */
    private float pingtai;// 平台点
    private float tuijianren;// 推荐人点
    private float dianzhang;// 店长点
    private float guwen;// 顾问点

    public void setBtn_cancel(String msg) {
        btn_cancel.setText(msg);
    }

    @SuppressLint("SetTextI18n")
    public void setBtn_confirm(String msg) {
        btn_confirm.setText(msg);
    }

    @SuppressLint("SetTextI18n")
    public EditBillDetailDialog(Context context, String user_name, Set<Integer> selectedIds, JSONObject award) {
        this.context = context;
        this.user_name = user_name;
        this.selectedIds = selectedIds;
        this.award = award;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_edit_bill_detail);
        dialog.setTitle("编辑账单信息");
        dialog.setCancelable(true);

        tv_content = dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        ct_notes = dialog.findViewById(R.id.ct_notes);

        ed_tuijianren = dialog.findViewById(R.id.ed_tuijianren);
        ed_dianzhang = dialog.findViewById(R.id.ed_dianzhang);
        ed_guwen = dialog.findViewById(R.id.ed_guwen);

        ed_name = dialog.findViewById(R.id.ed_name);
        ed_maoli = dialog.findViewById(R.id.ed_maoli);
        ed_pingtai = dialog.findViewById(R.id.ed_pingtai);
        ed_houke = dialog.findViewById(R.id.ed_houke);
        ed_jieda = dialog.findViewById(R.id.ed_jieda);
        ed_jiandu = dialog.findViewById(R.id.ed_jiandu);
        ed_yewu = dialog.findViewById(R.id.ed_yewu);

        ed_name.setText(user_name);
        // optInt gives 0 for a missing key, so an award object without these keys shows 0 in each
        // field.
        ed_maoli.setText(String.valueOf(award.optInt("maoli")));
        ed_houke.setText(String.valueOf(award.optInt("houke")));
        ed_jieda.setText(String.valueOf(award.optInt("jieda")));
        ed_jiandu.setText(String.valueOf(award.optInt("jiandu")));
        ed_yewu.setText(String.valueOf(award.optInt("yewu")));

        // The watcher is attached after the initial setText calls, so filling the fields here does
        // not trigger countOtherAward.
        ed_maoli.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                countOtherAward();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the cancel before the dialog closes; with no listener
                // set, the dialog simply closes.
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in this order and stop at the first empty field, showing its
                // toast and leaving the dialog open.
                String maoli = ed_maoli.getText().toString();
                if (TextUtils.isEmpty(maoli)) {
                    ToastManager.showShortToast(context, "毛利不能为空");
                    return;
                }
                // This local pingtai is the text of the platform field and hides the float rate
                // field of the same name inside this handler.
                String pingtai = ed_pingtai.getText().toString();
                if (TextUtils.isEmpty(pingtai)) {
                    ToastManager.showShortToast(context, "平台单价不能为空");
                    return;
                }
                String houke = ed_houke.getText().toString();
                if (TextUtils.isEmpty(houke)) {
                    ToastManager.showShortToast(context, "获客不能为空");
                    return;
                }
                String jieda = ed_jieda.getText().toString();
                if (TextUtils.isEmpty(jieda)) {
                    ToastManager.showShortToast(context, "解答不能为空");
                    return;
                }
                String jiandu = ed_jiandu.getText().toString();
                if (TextUtils.isEmpty(jiandu)) {
                    ToastManager.showShortToast(context, "监督不能为空");
                    return;
                }
                String yewu = ed_yewu.getText().toString();
                if (TextUtils.isEmpty(yewu)) {
                    ToastManager.showShortToast(context, "业务不能为空");
                    return;
                }
                // Notes are optional: an empty string is passed on unchecked.
                String notes = ct_notes.getText().toString();


                // Only the six validated values go into the JSON; the referrer, store-manager and
                // adviser amounts are shown but not sent.
                CreateJsonEditBillDetail createJsonEditBillDetail = new CreateJsonEditBillDetail();
                createJsonEditBillDetail.setMaoli(maoli + "");
                createJsonEditBillDetail.setDingzhang(pingtai + "");
                createJsonEditBillDetail.setHouke(houke + "");
                createJsonEditBillDetail.setJieda(jieda + "");
                createJsonEditBillDetail.setJiandu(jiandu + "");
                createJsonEditBillDetail.setYewu(yewu + "");
                String json = new Gson().toJson(createJsonEditBillDetail);
                // The dialog closes after confirm even when no listener is set, so the input is
                // then discarded.
                if (onClickListener != null) {
                    onClickListener.onClick(selectedIds, json, notes);
                }
                dialog.dismiss();
            }
        });

        // The request starts as soon as the dialog is built, even before show() is called.
        getConfigInfoData();
    }


    @SuppressLint("SetTextI18n")
    private void countOtherAward() {
        String maoli = ed_maoli.getText().toString().trim();
        if (TextUtils.isEmpty(maoli)) {
            ed_pingtai.setText(String.valueOf(0));
            ed_tuijianren.setText(String.valueOf(0));
            ed_dianzhang.setText(String.valueOf(0));
            ed_guwen.setText(String.valueOf(0));
        } else {
            // The text is parsed as a whole int, so the field must hold digits only.
            int intMaoli = Integer.parseInt(maoli);
            ed_pingtai.setText(String.valueOf(intMaoli * pingtai / 100));
            ed_tuijianren.setText(String.valueOf(intMaoli * tuijianren / 100));
            ed_dianzhang.setText(String.valueOf(intMaoli * dianzhang / 100));
            ed_guwen.setText(String.valueOf(intMaoli * guwen / 100));
        }
    }

    public void setTv_content(String msg) {
        tv_content.setText(msg);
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

    public interface OnClickListener {
        void onClick(Set<Integer> selectedIds, String data, String mDescribe);

        void dismiss();
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    /**
     * 获取各个点数
     */
    private void getConfigInfoData() {
        HashMap<String, Object> params = new HashMap<>();
        String url = "https://service.example/app/jobawardrate_async.wlt";
        HttpRequest.getRequetsNew((Activity) context, url, params, new HttpRequestNew() {

            @Override
            public void onResponse(int code, String msg, int count, JSONArray data,
                                   JSONObject json) {
                if (code == AppConfig.SUCCESS) {
                    // Only the first element of data is read; a missing key gives 0 from optInt.
                    JSONObject jsonObject = data.optJSONObject(0);
                    // 平台点
                    pingtai = jsonObject.optInt("pingtai");// 平台
                    tuijianren = jsonObject.optInt("tuijianren");// 推荐人
                    dianzhang = jsonObject.optInt("dianzhang");// 店长
                    guwen = jsonObject.optInt("guwen");// 顾问
                    // Recomputes right away so a 毛利 already in the field gets amounts based on the
                    // rates just received.
                    countOtherAward();
                } else {
                    // On a non-success code the rates stay 0 and the server's message is shown.
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }
}
