/*
 * Shows a cancelable dialog that lists job-hunt categories in a RecyclerView: three fixed entries
 * first, then categories fetched from the server. Each row is a JSONObject whose id decides both
 * its label and its click behaviour. A negative id opens SendPostTypeInfoActivity for a result on
 * the host activity; any other id closes the dialog and reports the id and label to the listener.
 * dataList is shared by the fixed-entry setup, the adapter and the network callback, which all
 * append to it and redisplay it. It needs an Activity rather than a plain Context because
 * startActivityForResult is called on it.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.SendPostTypeInfoActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框图样式
 */
public class JobHuntListDialog {
    private Activity activity;
    private Dialog dialog;
    protected Button btn_cancel;
    protected Button btn_confirm;

    private RecyclerView rcv_data;
    private ImageView iv_close;
    /**
     * Backing list handed to the adapter when it is created. Entries with ids 0, -1 and -2 go in
     * first, and server entries follow them.
     */
    private List<JSONObject> dataList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    private OnClickListener onClickListener;

    public void setBtn_cancel(String string) {
        this.btn_cancel.setText(string);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }

    public JobHuntListDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_job_hunt_list);// 对应layout布局文件
        dialog.setTitle("选择分类");// 标题
        // Unlike the input dialogs, the back key and outside taps close it, and so does iv_close.
        // None of these paths notifies the listener.
        dialog.setCancelable(true);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        rcv_data = (RecyclerView) dialog.findViewById(R.id.rcv_data);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // initAdapter uses rcv_data, so it must run after the views are found.
        initAdapter();
    }

    public void setTv_content(String s) {
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(activity, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);

        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_job_hunt_list_item, dataList) {
            protected void convert(BaseViewHolder holder, JSONObject item) {
                // Label rule: an id below 1 (the fixed 0, -1 and -2 rows) uses the row's own
                // "category" text, and an id of 1 or more is resolved through M.getCategoryName. A
                // row without "id" reads as 0 via optInt, so it also uses its "category" field.
                int id = item.optInt("id");
                String category;
                if (id < 1) {
                    category = item.optString("category");
                } else {
                    category = M.getCategoryName(id);
                }
                holder.setText(R.id.tv_title, category);
                View iv_more = holder.getView(R.id.iv_more);
                // The more arrow shows for ids 1 and below, that is the three fixed rows and a
                // server row with id 1. It is hidden for ids of 2 and up.
                iv_more.setVisibility(id <= 1 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A negative id (the two resume rows) leaves the dialog open and starts a
                        // selection screen. An id of 0 or more goes to onClickBack.
                        if (id < 0) {
                            // An empty preselection, passed as the "data" extra. ArrayList is
                            // Serializable, which is what lets the cast succeed.
                            List<JSONObject> mSelectData = new ArrayList<>();
                            switch (id) {
                                case -1:
                                    Intent mIntent3 = new Intent(activity, SendPostTypeInfoActivity.class);
                                    mIntent3.putExtra("title", "岗位类型");
                                    mIntent3.putExtra("type", 1);
                                    mIntent3.putExtra("open_type", 2);
                                    mIntent3.putExtra("maxSelectedNum", 1);
                                    mIntent3.putExtra("data", (Serializable) mSelectData);
                                    // The result returns to the host activity under request code
                                    // 111 with type 1. The -2 branch uses 222 and type 2, so the
                                    // activity can tell the two apart by code.
                                    activity.startActivityForResult(mIntent3, 111);
                                    break;
                                case -2:
                                    Intent mIntent2 = new Intent(activity, SendPostTypeInfoActivity.class);
                                    mIntent2.putExtra("title", "岗位类型");
                                    mIntent2.putExtra("type", 2);
                                    mIntent2.putExtra("open_type", 2);
                                    mIntent2.putExtra("maxSelectedNum", 1);
                                    mIntent2.putExtra("data", (Serializable) mSelectData);
                                    activity.startActivityForResult(mIntent2, 222);
                                    break;
                            }
                        } else {
                            // For the fixed "不限岗位" row this reports id 0 together with that text.
                            onClickBack(id, category);
                        }
                    }
                });
            }
        };
        rcv_data.setAdapter(adapter);

        // The fixed entries are built before getData runs, so they always come before the server
        // rows. JSONObject.put declares JSONException, which is rethrown here as an unchecked
        // exception.
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("id", 0);
            jsonObject0.put("category", "不限岗位");
            dataList.add(jsonObject0);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", -1);
            jsonObject1.put("category", "全职简历");
            dataList.add(jsonObject1);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("id", -2);
            jsonObject2.put("category", "兼职简历");
            dataList.add(jsonObject2);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        adapter.setList(dataList);
        adapter.notifyDataSetChanged();
        // The request starts at construction, so the server rows may appear after show() once the
        // response arrives.
        getData();
    }

    /**
     * Dismisses before calling back, so the listener runs with the dialog already closed.
     */
    private void onClickBack(int id, String category) {
        dialog.dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(id, category);
        }
    }

    private void getData() {
        String url = "https://app.jobsite.example/app/jobhuntcategorylist_async.wlt";
        HttpRequest.getRequetsNew(activity, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray data, JSONObject jsonObject) {
                // Appends to the existing list rather than replacing it, so the three fixed rows
                // stay at the top.
                for (int i = 0; i < data.length(); i++) {
                    dataList.add(data.optJSONObject(i));
                }
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }
        });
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


    /**
     * Receives the chosen id and its displayed label. It is never called for negative ids.
     */
    public interface OnClickListener {
        void onClick(int category_id, String category_name);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
