/*
 * Shows a note-entry dialog with two buttons and passes the typed note to an OnClickListener. The
 * constructor prefills the note with content and wires the buttons and the two close icons.
 * setType chooses the header and the button labels, and also stores msg_type, which the cancel
 * handler reads when it is clicked. Confirm needs a non-empty note and reports it through onClick.
 * Cancel reports through dismiss and needs a note only for types 2 and 3. The close icons close
 * the dialog without telling the listener.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.ToastManager;

public class NotesMsgInputDialog {
    private Context context;
    private Dialog dialog;
    protected Button btn_cancel, btn_confirm;
    private TextView tv_content;
    private OnClickListener onClickListener;
    private ClearEditText ct_notes_msg;
    private ImageView iv_close,iv_close2;
    /**
     * Stays 1 until setType is called, so by default cancel accepts an empty note; setType handles
     * values 1 to 4.
     */
    private int msg_type=1;
    private LinearLayout llt_remark_title,llt_title;
    private TextView tv_title;
    public NotesMsgInputDialog(Context context, String title, String content) {
        this.context = context;
        dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setContentView(R.layout.dialog_notes_msg);
        dialog.setTitle(title);
        // Not cancelable: the back key and outside taps do not close it, so the only ways out are
        // the buttons and the close icons.
        dialog.setCancelable(false);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ct_notes_msg = (ClearEditText) dialog.findViewById(R.id.ct_notes_msg);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close2 = (ImageView) dialog.findViewById(R.id.iv_close2);
        llt_remark_title = (LinearLayout) dialog.findViewById(R.id.llt_remark_title);
        llt_title = (LinearLayout) dialog.findViewById(R.id.llt_title);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotesMsgInputDialog.this.dialog.dismiss();
            }
        });
        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotesMsgInputDialog.this.dialog.dismiss();
            }
        });
        // for types 2 and 3 a note is required before declining
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is read at click time, so it includes the user's edits to the prefilled
                // content.
                String notes = ct_notes_msg.getText().toString();
                if (msg_type==2  || msg_type==3) {

                    if (TextUtils.isEmpty(notes)) {
                        // Returning here leaves the dialog open so the user can type a note; the
                        // listener is not called.
                        ToastManager.showShortToast(context, "请您输入备注消息");
                        return;
                    }
                }
                if (NotesMsgInputDialog.this.onClickListener != null) {
                    NotesMsgInputDialog.this.onClickListener.dismiss(notes);
                }
                // The listener gets the note first, and the dialog closes after it returns.
                NotesMsgInputDialog.this.dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notes = ct_notes_msg.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a note of spaces
                // passes the check.
                if (TextUtils.isEmpty(notes)) {
                    ToastManager.showShortToast(context, "请您输入备注消息");
                    return;
                }
                if (NotesMsgInputDialog.this.onClickListener != null) {
                    NotesMsgInputDialog.this.onClickListener.onClick(notes);
                }
                NotesMsgInputDialog.this.dialog.dismiss();
            }
        });
        ct_notes_msg.setText(content);
    }
    public void setBtn_cancel(String txt) {
        btn_cancel.setText(txt);
    }

    public void setBtn_confirm(String txt) {
        btn_confirm.setText(txt);
    }

    /**
     * Also sets the button labels, so call setBtn_cancel or setBtn_confirm after setType or their
     * text is overwritten. Other values only change msg_type. Example: after setType(2), cancel
     * with an empty note shows a toast and stays open; after setType(4), the same click calls
     * dismiss("") and closes.
     */
    public void setType(int type) {
        msg_type = type;
        switch (type) {
            case 1:
                llt_remark_title.setVisibility(View.VISIBLE);
                llt_title.setVisibility(View.GONE);
                btn_cancel.setText("取消");
                btn_confirm.setText("确定");
                break;
            case 2:/*成为本岗位专业顾问*/
                llt_remark_title.setVisibility(View.GONE);
                llt_title.setVisibility(View.VISIBLE);
                tv_title.setText("是否同意成为本岗位的专业解答顾问");
                btn_cancel.setText("拒绝");
                btn_confirm.setText("同意");
                break;
              case 3:/*成为本岗位督导*/
                llt_remark_title.setVisibility(View.GONE);
                llt_title.setVisibility(View.VISIBLE);
                tv_title.setText("是否同意成为本岗位的督导");
                btn_cancel.setText("拒绝");
                btn_confirm.setText("同意");
                break;
              case 4:/*成为本岗位代班*/
                llt_remark_title.setVisibility(View.VISIBLE);
                llt_title.setVisibility(View.GONE);
                tv_title.setText("他申请该岗位为代理");
                btn_cancel.setText("拒绝");
                btn_confirm.setText("同意");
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

    /**
     * onClick comes from the confirm button and dismiss from the cancel button; the close icons
     * call neither.
     */
    public interface OnClickListener {
        void onClick(String notes);
        void dismiss(String notes);
    }
}
