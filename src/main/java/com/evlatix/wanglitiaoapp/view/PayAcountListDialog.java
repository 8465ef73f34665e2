/*
 * Shows a dialog listing company accounts, given as JSON objects, with a link to create a new
 * account. Tapping a row closes the dialog and passes that row's compay_id, compay_name and phone
 * to the OnClickListener. Tapping the link closes it and starts CreateAccountActivity with the
 * current open_type. setDatatype picks the mode: 1 hides the list and relabels the link, any other
 * value shows the list. setDataList fills the adapter only for types other than 1.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.enterprise.activity.CreateAccountActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayAcountListDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel, btn_confirm;
    private TextView tv_create_account;
    private OnClickListener onClickListener;
    private ImageView iv_close;
    /**
     * Read at click time and passed unchanged as the open_type extra, so setDatatype can change it
     * after construction.
     */
    private int open_type = 1;//1.零钱提现 2.账户结款
    //返回的列表信息
    private RecyclerView rcv_data;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private List<JSONObject> compayList = new ArrayList<>();

    public PayAcountListDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_account_list);
        dialog.setTitle("创建账户");
        dialog.setCancelable(true);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAcountListDialog.this.dialog.dismiss();
            }
        });

        rcv_data = (RecyclerView) dialog.findViewById(R.id.rcv_data);
        // Must run after rcv_data is found, because initAdapter sets up that view and attaches the
        // adapter to it.
        initAdapter();
        tv_create_account = (TextView) dialog.findViewById(R.id.tv_create_account);
        tv_create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the activity starts. The context must be able to start
                // an activity: FLAG_ACTIVITY_NEW_TASK is not set, so a non-Activity context would
                // need it.
                PayAcountListDialog.this.dialog.dismiss();
                Intent intent = new Intent(context, CreateAccountActivity.class);
                intent.putExtra("open_type", PayAcountListDialog.this.open_type);
                intent.putExtra("opt_type", 1);
                context.startActivity(intent);
            }
        });
    }
    public void setBtn_cancel(String txt) {
        btn_cancel.setText(txt);
    }

    public void setBtn_confirm(String txt) {
        btn_confirm.setText(txt);
    }

    private void initAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(context, rcv_data);
        mRecyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);
        // The adapter starts out backed by compayList. With org.json, a missing key gives "" from
        // optString and 0 from optInt.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_account_info_item, compayList) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                helper.setText(R.id.tv_title, obj.optString("compay_name"));
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before telling the listener, so the listener can open
                        // other UI without this dialog on top.
                        PayAcountListDialog.this.dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(obj.optInt("compay_id"), obj.optString("compay_name"), obj.optString("phone"));
                        }
                    }
                });
            }
        };
        rcv_data.setAdapter(adapter);
    }

    /**
     * Type 1 hides the list and shows the other label, since no rows are listed in that mode; any
     * other value shows the list with the "create account" label.
     */
    public void setDatatype(int types) {
        open_type = types;
        if (types == 1) {
            rcv_data.setVisibility(View.GONE);
            tv_create_account.setText("添加银行卡");
        } else {
            tv_create_account.setText("创建账户");
            rcv_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * types is separate from open_type. For 1, dataList is ignored. Otherwise the stored list is
     * replaced and given to the adapter. Example: setDataList(2, a list of three objects) shows
     * three rows.
     */
    public void setDataList(int types, List<JSONObject> dataList) {
        switch (types) {
            case 1:

                break;
            default:
                compayList = dataList;
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
                break;
        }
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

    public interface OnClickListener {
        void onClick(int compay_id, String compay_name, String phone_no);

        void dismiss();
    }
}
