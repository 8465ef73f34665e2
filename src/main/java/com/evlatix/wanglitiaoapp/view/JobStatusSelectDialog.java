/*
 * Shows a job-status picker whose rows come from M's JobStatus list, keeps the tapped row in
 * selected_pos, and on confirm posts that choice to the server. The constructor builds the dialog,
 * makes close and cancel dismiss it, and sends the confirm tap to setMyFindJobStatus. initAdapter
 * binds the rows and redraws the check mark after each tap. A successful response updates the
 * given TextView, M.resumeBase and the listener, then dismisses; a failed one shows the server
 * message and leaves the dialog open.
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
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 *  求职状态选择
 */
public class JobStatusSelectDialog {
    private Context context;
    private Dialog dialog;
    private TextView tv_title;
    private ImageView iv_close;
    private RecyclerView rcv_data;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private TextView tv_ok,tv_cancel;
    private OnClickListener onClickListener;

    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    private ImageView iv_selected;
    private TextView tv_showtext;
    /**
     * Zero-based row index that shows the check mark; starts as the constructor argument and
     * changes on each row tap.
     */
    private int selected_pos = 0;

    public void setBtn_cancel(String btn_cancel) {
        this.tv_cancel.setText(btn_cancel);
    }

    public void setBtn_confirm(String btn_confirm) {
        this.tv_ok.setText(btn_confirm);
    }


    /**
     * The tv_showtext argument may be null; the success handler checks for it before writing the
     * new status name.
     */
    public JobStatusSelectDialog(Context context,int selected_pos,TextView tv_showtext) {
        this.context = context;
        this.selected_pos = selected_pos;
        this.tv_showtext = tv_showtext;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_simple2_list);
        dialog.setTitle("求职状态");
        dialog.setCancelable(true);
        tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("求职状态");
        iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rcv_data = dialog.findViewById(R.id.rcv_data);
        initAdapter();


        tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // use the current selection, not the constructor argument
                if (JobStatusSelectDialog.this.selected_pos <= -1) {
                    dialog.dismiss();
                    return;
                }
                setMyFindJobStatus(JobStatusSelectDialog.this.selected_pos);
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
        recyManager.setBaseVertical(context, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 15, 15);

        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_jobstatus_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The row's index in the adapter list, used both to decide the check mark and as
                // the value a tap stores.
                int pos = adapter.getItemPosition(item);
                helper.setText(R.id.tv_title, item.optString("name"));
                iv_selected = helper.getView(R.id.iv_selected);
                // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether
                // or not they are checked.
                iv_selected.setVisibility(pos == selected_pos ? View.VISIBLE : View.INVISIBLE);
                helper.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's listener captures its own pos; rebinding every row afterwards
                        // hides the old check mark and shows the new one.
                        selected_pos = pos;
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        };
        rcv_data.setAdapter(adapter);
        // Row order here must match the order M.getStatusNameByPos uses, since both are indexed by
        // the same position.
        adapter.setList(M.getStatusList(M.StatusType.JobStatus));
        adapter.notifyDataSetChanged();
    }

    private void setMyFindJobStatus(int pos){
        Map<String, Object> params = new HashMap<String, Object>();
        // The server value is one-based: picking the first row (pos 0) sends 1, the third row
        // sends 3.
        params.put("findjob_status",pos+1);
        HttpRequest.postRequestNew(context, "https://app.jobsite.example/app/myresumestatusupdate_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int errcode, String errmsg, int count, JSONArray jList, JSONObject result) {
                if (errcode == AppConfig.SUCCESS) {
                    if (tv_showtext != null) {
                        // The name lookup takes the zero-based pos, while the stored field below
                        // takes pos+1, matching what was posted.
                        tv_showtext.setText(M.getStatusNameByPos(M.StatusType.JobStatus, pos));
                    }
                    M.resumeBase.setFieldValue("findjob_status", pos+1);
                    if (onClickListener != null) {
                        // The listener receives the zero-based position, not the posted value.
                        onClickListener.onClick(pos);
                    }
                    dialog.dismiss();
                } else {
                    ToastManager.showLongToast(context, errmsg);
                }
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


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int type);
    }
}
