/*
 * Shows a non-cancelable dialog for editing a list of education entries in a RecyclerView and, on
 * confirm, saving them to the server for one want_id record. Entries live in edcationsList as JSON
 * objects holding an index and a name. Each row's text watcher writes edits back into that list by
 * index, and the add button appends blank entries. update_data reads the list to build the
 * comma-joined string it posts and returns. The caller registers an OnClickListener to receive
 * that string on confirm, or a dismiss notice on cancel, and both buttons always close the dialog
 * afterwards.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdcationInputDialog {
    private Context context;
    private Dialog dialog;
    private EdcationInputDialog.OnClickListener onClickListener;
    private TextView tv_content;
    protected Button btn_cancel;
    protected Button btn_confirm;
    private RecyclerView rcv_data;
    private ImageView iv_add;
    /**
     * Row model; each entry's index must equal its list position, because the row watcher writes
     * back with set(index, ...).
     */
    private List<JSONObject> edcationsList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Sent as want_id with every save.
     */
    private int want_id;

    public EdcationInputDialog(Context context, int want_id, List<String> list) {
        this.context = context;
        this.want_id = want_id;

        // Each given name becomes one entry whose index is its position, so a list of two names
        // yields indices 0 and 1.
        for (int i = 0; i < list.size(); i++) {
            JSONObject edcationJSObj = new JSONObject();
            try {
                edcationJSObj.put("index", i);
                edcationJSObj.put("name", list.get(i));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            edcationsList.add(edcationJSObj);
        }

        // With no names given, one blank entry is added so the dialog always shows at least one
        // editable row.
        if (edcationsList.isEmpty()) {
            JSONObject edcationJSObj = new JSONObject();
            try {
                edcationJSObj.put("index", edcationsList.size());
                edcationJSObj.put("name", "");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            edcationsList.add(edcationJSObj);
        }

        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_edcation);
        dialog.setTitle("添加教育经历");
        // The back key and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);

        tv_content = dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        rcv_data = dialog.findViewById(R.id.rcv_data);
        iv_add = dialog.findViewById(R.id.iv_add);

        // Four or more initial entries hide the add button from the start.
        if (edcationsList.size() >= 4) {
            iv_add.setVisibility(View.GONE);
        }

        initAdapter1();

        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null)
                onClickListener.dismiss();

            dialog.dismiss();
        });
        // update_data starts the save and returns at once, so the listener gets the joined string
        // before the server has answered.
        btn_confirm.setOnClickListener(v -> {
            String inputData = update_data();
            if (onClickListener != null) 
                onClickListener.onClick(inputData);
            dialog.dismiss();  // 在回调完成后再dismiss
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edcationsList.size() + 1 >= 4) {
                    iv_add.setVisibility(View.GONE);
                }
                // The new blank entry takes the current size as its index, which keeps index equal
                // to position.
                JSONObject edcationJSObj = new JSONObject();
                try {
                    edcationJSObj.put("index", edcationsList.size());
                    edcationJSObj.put("name", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                edcationsList.add(edcationJSObj);
                // The adapter is reloaded and fully redrawn so the new row appears with its
                // numbered title.
                adapter.setList(edcationsList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setBtn_cancel(String btn_cancel) {
        this.btn_cancel.setText(btn_cancel);
    }

    public void setBtn_confirm(String btn_confirm) {
        this.btn_confirm.setText(btn_confirm);
    }

    public void setTv_content(String tv_content) {

        this.tv_content.setText(tv_content);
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

    public void setOnClickListener(EdcationInputDialog.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Sets up a vertical list with no item spacing and binds it to edcationsList.
     */
    private void initAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(context, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_add_education_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                // Captured once per bind so the watcher below writes to this row's slot in
                // edcationsList.
                int idx = item.optInt("index");
                // Titles are one-based: the entry with index 0 shows as entry 1.
                holder.setText(R.id.tv_title, "教育经历" + (item.optInt("index") + 1));
                ClearEditText ct = (ClearEditText) holder.getView(R.id.ct_education_name);
                Object oldWatcher = ct.getTag(R.id.ct_education_name);
                if (oldWatcher instanceof TextWatcher) {
                    ct.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                holder.setText(R.id.ct_education_name, "" + item.optString("name"));
                TextWatcher addressTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Replaces the whole entry with a fresh object holding the trimmed text,
                        // so the typed text is kept in edcationsList and survives when rows are
                        // rebound.
                        JSONObject edcationJSObj = new JSONObject();
                        String contentStr = ct.getText().toString().trim();
                        try {
                            edcationJSObj.put("index", idx);
                            edcationJSObj.put("name", contentStr);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        edcationsList.set(idx, edcationJSObj);
                    }
                };

                ct.addTextChangedListener(addressTextWatcher);
                ct.setTag(R.id.ct_education_name, addressTextWatcher);
            }
        };
        rcv_data.setAdapter(adapter);
        adapter.setList(edcationsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the non-empty names with commas, skipping blanks without leaving empty slots: names A,
     * blank and B give A,B. It posts that string with want_id asynchronously, shows the server's
     * error message as a long toast on a non-success status, and returns the string without
     * waiting for the reply.
     */
    private String update_data() {
        StringBuilder eduStringBuilder = new StringBuilder();
        int eduCount = 0;
        for (int i = 0; i < edcationsList.size(); i++) {
            String edcationName = edcationsList.get(i).optString("name");
            if (!edcationName.equals("")) {
                // A comma goes before every kept name except the first.
                if (eduCount > 0) {
                    eduStringBuilder.append(",");
                }
                eduStringBuilder.append(edcationName);
                eduCount += 1;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("want_id", want_id);
        params.put("edcations", eduStringBuilder.toString());

        HttpRequest.postRequestNew(context, "https://app.example/app/myresumewantedcations_async.wlt",
                params, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg_err, int total_page, JSONArray data, JSONObject obj_data) {
                if (status_code != AppConfig.SUCCESS) {
                    ToastManager.showLongToast(context, msg_err);
                }
            }
        });
        return eduStringBuilder.toString();
    }

    /**
     * onClick receives the comma-joined names, not a position; dismiss is called only from the
     * cancel button.
     */
    public interface OnClickListener {
        void onClick(String position);

        void dismiss();
    }


}
