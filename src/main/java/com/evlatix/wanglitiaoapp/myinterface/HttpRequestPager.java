/*
 * Applies a paged HTTP response to a BasePager. It clears the list on code -5 and shows the
 * message for other failure codes. It then always passes count and list to setDataList, and last
 * reports the code to the optional Callback.
 */
package com.evlatix.wanglitiaoapp.myinterface;

import android.content.Context;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestPager {
    private Callback callback;
    private Context context;
    private BasePager basepager;

    public HttpRequestPager(Context context,BasePager basepager) {
        this.context = context;
        this.basepager=basepager;
    }

    public HttpRequestPager(Context context,BasePager basepager,Callback callback) {
        this.context = context;
        this.basepager=basepager;
        this.callback = callback;
    }

    public void onError(String error) {
        ToastManager.showShortToast(context, "网络连接失败");
    }

    public void onResponse(int code, String msg, int count, JSONArray list, JSONObject data) {
        if (code != AppConfig.SUCCESS) {
            if (code == -5) {
                this.basepager.setEmptyList();
            } else {
                ToastManager.showShortToast(context, msg);
            }
        }
        // Runs for every code, so load-more is recomputed from count even after a failure.
        this.basepager.setDataList(count,list);
        if (this.callback!=null)
            this.callback.apply(code);
    }

    public interface Callback {
        public void apply(int code);
    }

}
