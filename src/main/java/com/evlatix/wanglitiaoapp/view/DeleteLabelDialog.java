/*
 * Asks to confirm a delete; the title names what is deleted. Confirm reports onClick and cancel
 * reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class DeleteLabelDialog extends ChangePhoneDialog {
    public DeleteLabelDialog(Context context, String title) {
        super(context, R.layout.dialog_delete_label);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
    }
}
