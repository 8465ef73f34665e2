/*
 * Shown when the other side has not replied for a while: confirm reports onConfirm (the caller
 * asks the recruiter to reply) and later reports dismiss (the caller asks again later).
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

import com.evlatix.wanglitiaoapp.R;

public class ChatToRecruitorDialog extends ShowNetBadDialog {
    public ChatToRecruitorDialog(Context context) {
        super(context, R.layout.dialog_chat_to_recruitor);
    }
}
