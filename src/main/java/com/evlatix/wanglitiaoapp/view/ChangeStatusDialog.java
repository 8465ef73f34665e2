/*
 * Shows a dialog for changing a status: the caller fills in a set of labelled options with
 * setTv_content, the user picks one label and types a message, and confirm hands both to the
 * listener. The chosen option's id is parsed to an int and kept in status, which stays 0 until a
 * label is clicked. Confirm refuses to proceed while the message is empty or status is still 0.
 * The options come from a fixed table keyed by the stat code passed to setTv_content, so that
 * method must run before show for any labels to appear.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.LabelSystemAppInfo;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class ChangeStatusDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel, btn_confirm;
    private TextView tv_content;
    private OnClickListener onClickListener;
    private ImageView iv_hide;
    private LabelsView labels1;
    /**
     * Id of the selected option; 0 means nothing selected, and no option id parses to 0.
     */
    private int status = 0;

    /**
     * Options currently offered; the label click handler searches it by title to find the id.
     */
    private List<LabelSystemAppInfo> labelSystemAppInfosList = new ArrayList<>();

    public ChangeStatusDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_change_statues);
        dialog.setTitle("更新信息");
        // Cancelable, so the back key or a touch outside closes it without calling the listener.
        dialog.setCancelable(true);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        // ct_msg is declared further down the class; field assignment here does not depend on
        // declaration order.
        ct_msg = dialog.findViewById(R.id.ct_msg);
        iv_hide = dialog.findViewById(R.id.iv_hide);
        labels1 = dialog.findViewById(R.id.labels1);

        // Closes the dialog directly without notifying the listener.
        iv_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                // Only notifies the listener; this handler does not dismiss the dialog itself,
                // leaving that to the listener's dismiss.
                onClickListener.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() { // 确定
            @Override
            public void onClick(View v) {
                // Checks run in order, message first and then selection; each failure shows a
                // toast and returns, keeping the dialog open.
                String msg = ct_msg.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    ToastManager.showShortToast(context, "请输入内容");
                    return;
                }
                if (status == 0) {
                    ToastManager.showShortToast(context, "请选择操作");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onClick(msg, status);
                }
                dialog.dismiss();
            }
        });
        labels1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object o, int i) {
                // The label's data object is the LabelSystemAppInfo passed to setLabels.
                LabelSystemAppInfo article = (LabelSystemAppInfo) o;

                // Matches by title rather than by position i; the loop does not stop at a match,
                // so if two options shared a title the last one's id would be kept.
                for (int idx = 0; idx < labelSystemAppInfosList.size(); idx++) {
                    String category_name = labelSystemAppInfosList.get(idx).getTitle();
                    if (article.getTitle().equals(category_name)) {
                        // Example: after setTv_content with stat 10, clicking the label titled
                        // "待面试" sets status to 5.
                        status = Integer.parseInt(labelSystemAppInfosList.get(idx).getId());
                    }
                }
            }
        });
    }

    public void setBtn_cancel(String cancel) {
        btn_cancel.setText(cancel);
    }

    public void setBtn_confirm(String confirm) {
        btn_confirm.setText(confirm);
    }

    private ClearEditText ct_msg;
    private RadioButton rb_female, rb_male;

    /**
     * Sets the message text, then appends the options for stat and shows them as labels. Codes
     * other than 10, 11, 20, 21 and 30 add nothing. Every case ends with the options with ids "2"
     * and "3", and every case except 30 includes id "1".
     */
    public void setTv_content(String content, int stat) {
        tv_content.setText(content);
        // Options are appended to whatever the list already holds rather than replacing it.
        switch (stat) {
            case 10:
                // Each option pairs a display title with a numeric id kept as a string and parsed
                // to an int only when its label is clicked.
                LabelSystemAppInfo appInfo2 = new LabelSystemAppInfo();
                appInfo2.setTitle("无需面试");
                appInfo2.setId("4");
                labelSystemAppInfosList.add(appInfo2);

                LabelSystemAppInfo appInfo3 = new LabelSystemAppInfo();
                appInfo3.setTitle("待面试");
                appInfo3.setId("5");
                labelSystemAppInfosList.add(appInfo3);

                LabelSystemAppInfo appInfo4 = new LabelSystemAppInfo();
                appInfo4.setTitle("不符合");
                appInfo4.setId("1");
                labelSystemAppInfosList.add(appInfo4);

                LabelSystemAppInfo appInfo5 = new LabelSystemAppInfo();
                appInfo5.setTitle("取消");
                appInfo5.setId("2");
                labelSystemAppInfosList.add(appInfo5);

                LabelSystemAppInfo appInfo6 = new LabelSystemAppInfo();
                appInfo6.setTitle("其他");
                appInfo6.setId("3");
                labelSystemAppInfosList.add(appInfo6);

                break;

            case 11:
                LabelSystemAppInfo appInfo12 = new LabelSystemAppInfo();
                appInfo12.setTitle("待录取");
                appInfo12.setId("6");
                labelSystemAppInfosList.add(appInfo12);

                LabelSystemAppInfo appInfo13 = new LabelSystemAppInfo();
                appInfo13.setTitle("已录取");
                appInfo13.setId("7");
                labelSystemAppInfosList.add(appInfo13);

                LabelSystemAppInfo appInfo14 = new LabelSystemAppInfo();
                appInfo14.setTitle("不符合");
                appInfo14.setId("1");
                labelSystemAppInfosList.add(appInfo14);

                LabelSystemAppInfo appInfo15 = new LabelSystemAppInfo();
                appInfo15.setTitle("取消");
                appInfo15.setId("2");
                labelSystemAppInfosList.add(appInfo15);

                LabelSystemAppInfo appInfo16 = new LabelSystemAppInfo();
                appInfo16.setTitle("其他");
                appInfo16.setId("3");
                labelSystemAppInfosList.add(appInfo16);

                break;

            case 20:
                LabelSystemAppInfo appInfo7 = new LabelSystemAppInfo();
                appInfo7.setTitle("已录取");
                appInfo7.setId("7");
                labelSystemAppInfosList.add(appInfo7);

                LabelSystemAppInfo appInfo8 = new LabelSystemAppInfo();
                appInfo8.setTitle("不符合");
                appInfo8.setId("1");
                labelSystemAppInfosList.add(appInfo8);

                LabelSystemAppInfo appInfo9 = new LabelSystemAppInfo();
                appInfo9.setTitle("取消");
                appInfo9.setId("2");
                labelSystemAppInfosList.add(appInfo9);

                LabelSystemAppInfo appInfo10 = new LabelSystemAppInfo();
                appInfo10.setTitle("其他");
                appInfo10.setId("3");
                labelSystemAppInfosList.add(appInfo10);

                break;

            case 21:
                LabelSystemAppInfo appIn = new LabelSystemAppInfo();
                appIn.setTitle("已上岗");
                appIn.setId("8");
                labelSystemAppInfosList.add(appIn);

                LabelSystemAppInfo appIn1 = new LabelSystemAppInfo();
                appIn1.setTitle("放鸽子");
                appIn1.setId("9");
                labelSystemAppInfosList.add(appIn1);

                LabelSystemAppInfo appIn22 = new LabelSystemAppInfo();
                appIn22.setTitle("爽约");
                appIn22.setId("10");
                labelSystemAppInfosList.add(appIn22);

                LabelSystemAppInfo appInfo11 = new LabelSystemAppInfo();
                appInfo11.setTitle("不符合");
                appInfo11.setId("1");
                labelSystemAppInfosList.add(appInfo11);

                LabelSystemAppInfo appInfo17 = new LabelSystemAppInfo();
                appInfo17.setTitle("取消");
                appInfo17.setId("2");
                labelSystemAppInfosList.add(appInfo17);

                LabelSystemAppInfo appInfo18 = new LabelSystemAppInfo();
                appInfo18.setTitle("其他");
                appInfo18.setId("3");
                labelSystemAppInfosList.add(appInfo18);

                break;

            case 30:
                LabelSystemAppInfo appIn2 = new LabelSystemAppInfo();
                appIn2.setTitle("自离");
                appIn2.setId("11");
                labelSystemAppInfosList.add(appIn2);

                LabelSystemAppInfo appIn3 = new LabelSystemAppInfo();
                appIn3.setTitle("劝退");
                appIn3.setId("12");
                labelSystemAppInfosList.add(appIn3);

                LabelSystemAppInfo appInfo31 = new LabelSystemAppInfo();
                appInfo31.setTitle("取消");
                appInfo31.setId("2");
                labelSystemAppInfosList.add(appInfo31);

                LabelSystemAppInfo appInfo32 = new LabelSystemAppInfo();
                appInfo32.setTitle("其他");
                appInfo32.setId("3");
                labelSystemAppInfosList.add(appInfo32);

                break;
        }

        // The provider shows each option's title; the whole LabelSystemAppInfo stays attached as
        // the label's data for the click handler.
        labels1.setLabels(labelSystemAppInfosList, new LabelsView.LabelTextProvider<LabelSystemAppInfo>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelSystemAppInfo data) {
                return data.getTitle();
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

    public void setOnClickListener(OnClickListener onclicklistener) {
        onClickListener = onclicklistener;
    }

    /**
     * onClick receives the typed message and the selected status id; dismiss is what the cancel
     * button calls.
     */
    public interface OnClickListener {
        void onClick(String text, int s);

        void dismiss();
    }
}
