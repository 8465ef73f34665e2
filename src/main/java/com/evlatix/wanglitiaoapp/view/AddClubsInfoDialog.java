/*
 * Asks to confirm joining a club. Confirm reports onClick (the caller sends the join request) and
 * cancel reports dismiss.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

import com.evlatix.wanglitiaoapp.R;

public class AddClubsInfoDialog extends ChangePhoneDialog {
    public AddClubsInfoDialog(Context context) {
        super(context, R.layout.dialog_add_clubs_info);
    }
}
