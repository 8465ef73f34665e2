/*
 * Shows a single-choice list dialog. Each row is a JSON object labelled by its field_name value,
 * and a mark shows on the row at selected_pos. Tapping a row moves the selection and redraws the
 * list. OK passes selected_pos to the OnClickListener and closes the dialog. Cancel and the close
 * icon close it without calling the listener. The selection is a position in the adapter, starting
 * from the value the caller passes in.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SimpleListDialog2 {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel, btn_confirm;
    private TextView tv_title, tv_ok, tv_cancel;
    private OnClickListener onClickListener;
    private ImageView iv_close, iv_selected;
    /**
     * -1 marks no row. If the user never taps a row, OK reports the starting value unchanged.
     */
    private int selected_pos = -1;
    //返回的列表信息
    private RecyclerView rcv_data;
    private String field_name = "name";
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private List<JSONObject> dataList = new ArrayList<>();

    public SimpleListDialog2(Context context, int selected_pos, String type_name,String field_name) {
        this.context = context;
        this.selected_pos = selected_pos;
        // This is the key each row's label is read from; optString shows "" for objects without
        // it.
        this.field_name = field_name;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_simple2_list);
        dialog.setTitle(type_name);
        dialog.setCancelable(true);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(type_name);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleListDialog2.this.dialog.dismiss();
            }
        });

        rcv_data = (RecyclerView) dialog.findViewById(R.id.rcv_data);
        // Must come after rcv_data is found, because initAdapter attaches the adapter to it.
        initAdapter();
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Reports a position, not an object, so the caller looks it up in the list it
                    // passed to setDataList; it can be -1.
                    onClickListener.onClick(selected_pos);
                }
                SimpleListDialog2.this.dialog.dismiss();
            }
        });
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleListDialog2.this.dialog.dismiss();
            }
        });
    }

    public void setTv_content(String txt) {
    }

    public void setBtn_cancel(String txt) {
        tv_cancel.setText(txt);
    }

    public void setBtn_confirm(String txt) {
        tv_ok.setText(txt);
    }

    /**
     * selected_pos is kept, so it now points into the new list. Example: with selected_pos 2, the
     * third new item is marked, or no row if the new list is shorter.
     */
    public void setDataList(List<JSONObject> dataList) {
        this.dataList = dataList;
        adapter.setList(dataList);
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(context, rcv_data);
        mRecyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);
        // Created with no data; the list is supplied through setList below and in setDataList.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_simple_list_item2) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject obj) {
                String type_name = obj.optString(field_name);
                /*/ 获取当前item的  position*/
                int position = adapter.getItemPosition(obj);
                helper.setText(R.id.tv_title, type_name);
                iv_selected = helper.getView(R.id.iv_selected);
                // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned
                // whether or not the row is marked.
                iv_selected.setVisibility(position == selected_pos ? View.VISIBLE : View.INVISIBLE);
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full refresh redraws every row, so the old mark clears. Example:
                        // selected 0, tap row 2, and the mark moves to row 2.
                        selected_pos = position;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rcv_data.setAdapter(adapter);
        adapter.setList(dataList);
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

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int selected_pos);

        void dismiss();
    }
}
