/*
 * The label-editing dialog under the name the label screens use. It is EditLabelDialog2: show()
 * opens one with the title from setTypeData and the text from setTv_content, and its confirmed
 * text goes to this listener without the tag id.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

public class EditLabelDialog {
    private Context context;
    private String title = "编辑标签";
    private String content = "";
    private OnClickListener onClickListener;

    public EditLabelDialog(Context context) {
        this.context = context;
    }

    public void setTv_content(String content) {
        this.content = content;
    }

    public void setTypeData(String title) {
        this.title = title;
    }

    public void show() {
        EditLabelDialog2 dialog = new EditLabelDialog2(context, title, 0, content);
        // The listener is read at click time, since the callers set it after show().
        dialog.setOnClickListener(new EditLabelDialog2.OnClickListener() {
            @Override
            public void onClick(int tag_id, String tag_msg) {
                if (onClickListener != null) {
                    onClickListener.onClick(tag_msg);
                }
            }

            @Override
            public void dismiss() {
                if (onClickListener != null) {
                    onClickListener.dismiss();
                }
            }
        });
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(String s);

        void dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
