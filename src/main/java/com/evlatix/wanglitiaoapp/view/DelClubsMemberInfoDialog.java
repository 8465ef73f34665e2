/*
 * Asks to confirm removing a member from a club; the caller names the action on the confirm
 * button. Confirm reports onClick and cancel reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

import com.evlatix.wanglitiaoapp.R;

public class DelClubsMemberInfoDialog extends ChangePhoneDialog {
    public DelClubsMemberInfoDialog(Context context) {
        super(context, R.layout.dialog_del_clubs_member_info);
    }

    public void setBtn_confirm(String string) {
        this.btn_confirm.setText(string);
    }
}
