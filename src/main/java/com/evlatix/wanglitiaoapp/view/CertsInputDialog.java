/*
 * Shows a dialog where the user edits a list of certificate names and saves them for one want_id.
 * The constructor turns the given strings into JSONObject rows holding an "index" and a "name",
 * finds the views, wires the buttons, and calls initAdapter1 to bind the rows to the RecyclerView.
 * Each row's text watcher writes the edited name back into certsList at that row's index, so
 * certsList is the one state shared by the add button, the adapter and update_data. On confirm,
 * update_data joins the non-empty names with commas, starts an asynchronous save, and returns the
 * joined string at once, so the listener gets it before the server has answered.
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

public class CertsInputDialog {
    private Context context;
    private Dialog dialog;
    private TextView tv_content;
    protected Button btn_cancel, btn_confirm;
    private OnClickListener onClickListener;

    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    private RecyclerView rcv_data;
    private ImageView iv_add;

    /**
     * Stored only to be sent as the "want_id" parameter with the joined certificate names.
     */
    private int want_id;

    /**
     * Rows bound by the adapter; each row's "index" equals its position in this list, which the
     * text watchers rely on when they call set(idx, ...).
     */
    private List<JSONObject> certsList = new ArrayList<>();

    public CertsInputDialog(Context context, int want_id, List<String> certsStringList) {
        this.context = context;
        this.want_id = want_id;
        // Example: ["A", "B"] becomes {index 0, name "A"} and {index 1, name "B"}.
        for (int i = 0; i < certsStringList.size(); i++) {
            JSONObject js = new JSONObject();
            try {
                js.put("index", i);
                js.put("name", certsStringList.get(i));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            certsList.add(js);
        }
        // An empty input still gets one blank row, so the dialog always shows at least one field
        // to type into.
        if (certsList.isEmpty()) {
            JSONObject js = new JSONObject();
            try {
                js.put("index", certsList.size());
                js.put("name", "");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            certsList.add(js);
        }

        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_input_cert);
        dialog.setTitle("添加资格证书");
        dialog.setCancelable(false);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        rcv_data = dialog.findViewById(R.id.rcv_data);
        iv_add = dialog.findViewById(R.id.iv_add);
        // Hides the add button when the starting rows already number four or more.
        if (certsList.size() >= 4) {
            iv_add.setVisibility(View.GONE);
        }
        // Runs after rcv_data has been found, because the adapter setup configures that view.
        initAdapter1();
        btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }
                dialog.dismiss();

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() { // 确定
            @Override
            public void onClick(View v) {
                // update_data both builds the result and starts the save request; the string is
                // returned before the request finishes.
                String retStr = update_data();
                if (onClickListener != null) {
                    onClickListener.onClick(retStr);
                }
                dialog.dismiss();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count includes the row about to be added: with three rows a fourth row
                // appears and the button is hidden.
                if (certsList.size() + 1 >= 4) {
                    iv_add.setVisibility(View.GONE);
                }
                JSONObject js = new JSONObject();
                try {
                    // The new row's index is its position, keeping index equal to position for the
                    // watchers.
                    js.put("index", certsList.size());
                    js.put("name", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                certsList.add(js);

                // Rebinds every row so the new blank row appears.
                adapter.setList(certsList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setBtn_cancel(String cancel) {
        btn_cancel.setText(cancel);
    }

    public void setBtn_confirm(String confirm) {
        btn_confirm.setText(confirm);
    }

    public void setTv_content(String content) {
        tv_content.setText(content);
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

    public void setOnClickListener(OnClickListener onclicklistener) {
        onClickListener = onclicklistener;
    }

    public interface OnClickListener {
        void onClick(String text);

        void dismiss();
    }

    /**
     * Sets rcv_data to a vertical layout with zero item spacing through RecyManager, then creates
     * the adapter that binds each JSONObject row to layout_add_cert_item and hands it certsList.
     */
    private void initAdapter1() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(context, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_add_cert_item) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // Captured for the watcher below, so edits in this field go back to this row's own
                // slot.
                int idx = item.optInt("index");
                // Titles are 1-based: index 0 is shown as "证书1".
                helper.setText(R.id.tv_title, "证书" + (item.optInt("index") + 1));
                ClearEditText ct;
                ct = helper.getView(R.id.ct_cert_name);
                Object oldWatcher = ct.getTag(R.id.ct_cert_name);
                if (oldWatcher instanceof TextWatcher) {
                    ct.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                helper.setText(R.id.ct_cert_name, item.optString("name"));
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        JSONObject js = new JSONObject();
                        // Text is trimmed before storing: "  x " is stored as "x", and all-space
                        // input becomes an empty name, which update_data skips.
                        String str = ct.getText().toString().trim();
                        try {
                            js.put("index", idx);
                            js.put("name", str);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Replaces the whole row at idx with a new object; certsList is what
                        // update_data later reads.
                        certsList.set(idx, js);
                    }
                };
                ct.addTextChangedListener(watcher);
                ct.setTag(R.id.ct_cert_name, watcher);
            }
        };
        rcv_data.setAdapter(adapter);
        adapter.setList(certsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the non-empty names, adding a comma only when cnt shows a name is already appended.
     * Example: names "A", "", "B" give "A,B"; if every name is empty the result is "".
     */
    private String update_data() {
        StringBuilder retStr = new StringBuilder();
        int cnt = 0;
        for (int i = 0; i < certsList.size(); i++) {
            String certName = certsList.get(i).optString("name");
            if (!certName.equals("")) {
                if (cnt > 0) {
                    retStr.append(",");
                }
                retStr.append(certName);
                cnt++;
            }
        }
        // want_id goes as an int and certs as the joined string.
        Map<String, Object> params = new HashMap<>();
        params.put("want_id", want_id);
        params.put("certs", retStr.toString());

        HttpRequest.postRequestNew(context, "https://app.example/app/myresumewantcerts_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String message, int total, JSONArray data, JSONObject resp) {
                // Only failures are reported, as a long toast of the server's message; success is
                // silent.
                if (status != AppConfig.SUCCESS) {
                    ToastManager.showLongToast(context, message);
                }
            }
        });
        return retStr.toString();
    }
}
