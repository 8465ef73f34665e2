package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.LabelSystemAppInfo;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.enterprise.util.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a three-column grid of options in a dialog, built from LabelSystemAppInfo entries passed
 * to setEducationMsg. Tapping an item makes it the only selected one and records its index, title
 * and id in shared fields; the adapter then redraws so the chosen item is highlighted. Confirm
 * passes those three values to the listener and closes the dialog, while cancel and the close icon
 * just close it. If nothing was tapped, confirm reports position 0 and null title and id.
 */
public class EnterpriseNumberListDialog {


    /**
     * The adapter's data list; item clicks and setEducationMsg both change it in place.
     */
    private List<AccountInfo> accountInfoArrayList = new ArrayList<>();

    /**
     * Together with statusTitle and education_type_id, this holds the last tapped item and is read
     * only on confirm.
     */
    private int position;

    private String statusTitle = null;
    private List<LabelSystemAppInfo> educationList = new ArrayList<>();
    private String education_type_id = null;
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_get_code;
    private TextView tv_create_account;
    private ImageView iv_close;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<AccountInfo, BaseViewHolder> adapterAccountInfo;
    private ImageView iv_ok;

    private TextView tv_ok;
    private TextView tv_cancel;

    public void setBtn_cancel(String msg) {
        tv_cancel.setText(msg);
    }

    public void setBtn_confirm(String msg) {
        tv_ok.setText(msg);
    }


    public EnterpriseNumberListDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_enterprise_number_list);
        dialog.setTitle("人员规模");
        // Cancelable, so back or an outside tap closes the dialog without calling the listener.
        dialog.setCancelable(true);

        iv_close = dialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rcv_data = dialog.findViewById(R.id.rcv_data);
        // Must run before setEducationMsg, which uses the adapter created here.
        initAdapter();


        tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Sends whatever was last tapped; with no tap this is 0, null, null.
                    onClickListener.onClick(position, statusTitle, education_type_id);
                }

                dialog.dismiss();
            }
        });

        tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    private void initAdapter() {

        RecyManager recyManager = new RecyManager();
        recyManager.setGridBase(context, rcv_data, 3);
        // The grid's column count comes from here, 3, not from the layout.
        recyManager.setItemDecoration(rcv_data, 10, 10, 15, 15);

        adapterAccountInfo = new BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.layout_enterprise_number_list_item, accountInfoArrayList) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, AccountInfo item) {
                holder.setText(R.id.tv_title, item.getTitle());
                // The index is captured when the row is bound; the click handler uses it to find
                // which list entry to select.
                int my_position = adapterAccountInfo.getItemPosition(item);
                TextView tv_title = holder.getView(R.id.tv_title);
                // The is_select flag decides the look: the selected item gets the send-button
                // background and white text, the others the label background and black text.
                if (item.isIs_select()) {
                    tv_title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.send_btn_bg));
                    tv_title.setTextColor(context.getResources().getColor(R.color.write));
                } else {
                    tv_title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.admin_label_gb));
                    tv_title.setTextColor(context.getResources().getColor(R.color.black));
                }

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through every entry so exactly one stays selected; for example
                        // tapping index 2 of 5 sets entry 2 true and entries 0, 1, 3 and 4 false.
                        for (int i = 0; i < accountInfoArrayList.size(); i++) {
                            if (i == my_position) {
                                statusTitle = accountInfoArrayList.get(i).getTitle();
                                education_type_id = accountInfoArrayList.get(i).getId();
                                position = i;
                                accountInfoArrayList.get(i).setIs_select(true);
                            } else {
                                accountInfoArrayList.get(i).setIs_select(false);
                            }
                        }

                        // A full refresh is needed because the previously selected item, anywhere
                        // in the list, must lose its highlight.
                        adapterAccountInfo.notifyDataSetChanged();
                    }
                });

            }

        };
        rcv_data.setAdapter(adapterAccountInfo);


    }

    public void setEducationMsg(List<LabelSystemAppInfo> educationList) {
        // Entries are added to the existing list, so each call adds to what is already shown
        // rather than replacing it; only id and title are copied.
        for (int i = 0; i < educationList.size(); i++) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setId(educationList.get(i).getId());
            accountInfo.setTitle(educationList.get(i).getTitle());
            accountInfoArrayList.add(accountInfo);
        }


        adapterAccountInfo.setList(accountInfoArrayList);
        adapterAccountInfo.notifyDataSetChanged();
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
        void onClick(int position, String companyJibie, String education_id);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;
}
