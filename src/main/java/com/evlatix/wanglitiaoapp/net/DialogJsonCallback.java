/*
 * An OkGo string callback that shows a loading dialog while a request runs, but only when it is
 * built with an Activity. onStart shows the dialog, and onFinish and onSuccess cancel it unless
 * the Activity has been destroyed.
 */
package com.evlatix.wanglitiaoapp.net;

import android.app.Activity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.evlatix.wanglitiaoapp.view.LoadDialog;

public class DialogJsonCallback extends StringCallback
{


    private LoadDialog alertDialog;

    private Activity activity;


    /**
     * Leaves both the activity and the dialog null, so every hook skips the dialog.
     */
    public DialogJsonCallback(){
        //没有activity，只能不显示loading

    }


    //构造方法内 创建dialog
    public DialogJsonCallback(Activity context)
    {

        this.activity = context;
        // One dialog is created per callback instance and reused across starts.
        alertDialog = new LoadDialog(context, true, "请稍后...");

    }


    //网络请求 开始
    @Override
    public void onStart(Request<String, ? extends Request> request)
    {
        super.onStart(request);
        // Avoids calling show again if the dialog is already visible.
        if (alertDialog != null && !alertDialog.isShowing()) //添加此 dialog
        {
            alertDialog.show();
        }
    }

    @Override //网络请求 结束
    public void onFinish()
    {
        super.onFinish();
        // Skips cancelling once the Activity is destroyed.
        if (this.activity != null && !this.activity.isDestroyed())
        {
            if (alertDialog != null && alertDialog.isShowing()) //不显示此 dialog
            {
                alertDialog.cancel();
            }
        }
    }

    @Override
    public void onSuccess(Response<String> response)
    {
        // A null dialog (from the no-arg constructor) short-circuits before the activity is
        // dereferenced.
        if (alertDialog != null && !this.activity.isDestroyed() && alertDialog.isShowing())
        {
            alertDialog.cancel();
        }
    }




}
