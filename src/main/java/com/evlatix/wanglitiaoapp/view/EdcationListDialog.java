/*
 * Shows a cancelable three-column grid of choices from which the user picks at most one, and
 * reports the picked position when confirmed. Items are JSON objects supplied through setDataList
 * and labelled by their keyword field. selected_pos holds the choice: tapping an item toggles it,
 * and the adapter reads it on every bind to highlight that item. The confirm text passes
 * selected_pos to the registered listener and closes the dialog, while the close icon and the
 * cancel text only close it.
 */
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
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EdcationListDialog {
    private Context context;
    private Dialog dialog;
    private EdcationListDialog.OnClickListener onClickListener;
    private ImageView iv_close;
    private TextView tv_ok;
    private TextView tv_cancel;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private RecyclerView rcv_data;
    private List<JSONObject> dataList = new ArrayList<>();
    /**
     * Key read from every item for its label; always keyword.
     */
    private String field_name;
    /**
     * -1 means nothing is selected; other values are adapter positions.
     */
    private int selected_pos = -1;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    public EdcationListDialog(Context context) {
        this.context = context;
        field_name = "keyword";
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_education_list);
        dialog.setTitle("最高学历");

        dialog.setCancelable(true);

        iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rcv_data = dialog.findViewById(R.id.rcv_data);
        initAdapter();

        tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener can receive -1 when nothing is selected.
                if (onClickListener != null) {
                    onClickListener.onClick(selected_pos);
                }
                dialog.dismiss();
            }
        });
        tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public void setBtn_cancel(String btn_cancel) {

        this.tv_cancel.setText(btn_cancel);
    }

    public void setBtn_confirm(String btn_confirm) {

        this.tv_ok.setText(btn_confirm);
    }

    /**
     * Preselects an item; the value is only read when rows are bound, so it shows on the next
     * bind, such as the first display or a setDataList call.
     */
    public void selectedPos(int pos) {
        this.selected_pos = pos;
    }

    public void setOnClickListener(EdcationListDialog.OnClickListener listener) {

        onClickListener = listener;
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setGridBase(context, rcv_data, 3);
        recyManager.setItemDecoration(rcv_data, 10, 10, 15, 15);
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_education_list_item, dataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                String education_name = item.optString(field_name);
                // The row's position is looked up from the item itself rather than from the
                // holder.
                int position = getItemPosition(item);
                holder.setText(R.id.tv_title, education_name);
                TextView tv = holder.getView(R.id.tv_title);
                if (selected_pos == position) {
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.send_btn_bg));
                    tv.setTextColor(context.getResources().getColor(R.color.write));
                } else {
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.admin_label_gb));
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                }

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the selected item clears the choice, and tapping another moves
                        // it there; with item 2 selected, tapping 2 gives -1 and tapping 4 gives
                        // 4.
                        selected_pos = selected_pos == position ? -1 : position;
                        // A full redraw is needed so the old item loses its highlight as well as
                        // the new one gaining it.
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        };

        rcv_data.setAdapter(adapter);
    }

    /**
     * Replaces the items and redraws them; selected_pos is kept, so a choice made on an earlier
     * list still points at the same position in the new one.
     */
    public void setDataList(List<JSONObject> dataList) {
        this.dataList = dataList;
        adapter.setList(this.dataList);
        adapter.notifyDataSetChanged();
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
        void onClick(int position);

        void dismiss();
    }


}
