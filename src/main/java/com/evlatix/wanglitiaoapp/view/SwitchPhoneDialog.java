/*
 * Asks whether to send the other side a request to exchange phone numbers. Confirm reports onClick
 * (the caller sends the request) and cancel reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

import com.evlatix.wanglitiaoapp.R;

public class SwitchPhoneDialog extends ChangePhoneDialog {
    public SwitchPhoneDialog(Context context) {
        super(context, R.layout.dialog_switch_phone);
    }
}
