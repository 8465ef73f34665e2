/*
 * The first-install agreement dialog under the name StartActivity uses. It is FirstInstallDialog
 * itself (same layout, links and buttons); only the callback is StartActivity's form: agree
 * reports ok and cancel reports exit.
 */
package com.evlatix.wanglitiaoapp.view;

import android.content.Context;

public class AgreementDialog extends FirstInstallDialog {

    public AgreementDialog(Context context) {
        super(context);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        setDialogCallback(new DialogCallback() {
            @Override
            public void exit() {
                dialogcallback.exit();
            }

            @Override
            public void comfirm() {
                dialogcallback.ok("agree");
            }
        });
    }

    public interface Dialogcallback {
        void ok(String command);

        void exit();
    }
}
