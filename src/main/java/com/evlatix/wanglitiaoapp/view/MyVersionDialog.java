/*
 * Shows an app-update prompt with a message, an update button and a cancel button, and passes the
 * user's choice to a Dialogcallback. The constructor builds the dialog, fills in the message and
 * wires both buttons; the caller then sets the callback and calls show(). Cancel closes the dialog
 * before calling exit(), while update calls updata() before closing. When isUpdate is 2, update is
 * the only button left.
 */
package com.evlatix.wanglitiaoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;

public class MyVersionDialog {

    // init params
    private Context context;//context
    private String newVersion;
    private int isUpdate;

    private Dialog dialog;
    private Button btn_cancel, btn_update;

    // call back
    private Dialogcallback dialogcallback;

    private TextView txt_updata,txt_updata_message;

    public MyVersionDialog(Context context, String newVersion, String message0,int isUpdate) {
        this.context = context;
        this.newVersion = newVersion;
        this.isUpdate = isUpdate;
        this.dialog = new Dialog(this.context, R.style.mydialog_style);
        dialog.setContentView(R.layout.myversiondialog);
        // The dialog is cancelable unless isUpdate is 2; closing it with the back key calls no
        // callback method.
        dialog.setCancelable(isUpdate != 2);
        //更新
        txt_updata_message = dialog.findViewById(R.id.txt_updata_message);
        txt_updata_message.setText(message0);

        btn_update = dialog.findViewById(R.id.btn_update);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVersionDialog.this.dismiss();
                // The callback is set only by setDialogCallback after construction, so if none was
                // set, cancel just closes the dialog.
                if (dialogcallback != null) {
                    dialogcallback.exit();
                }
            }
        });
        // forced update: hide the cancel button
        if (isUpdate==2){
            btn_cancel.setVisibility(View.GONE);
        }
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no callback set, update only closes the dialog.
                if (MyVersionDialog.this.dialogcallback != null) {
                    MyVersionDialog.this.dialogcallback.updata();
                }
                MyVersionDialog.this.dismiss();
            }
        });
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }


    public void show() {
        dialog.show();
    }
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
    public String getText() {
        return null;
    }

    // ui button oncallback
    public interface Dialogcallback {
        void dialogdo(String str);

        void updata();
        void exit();
    }
}
