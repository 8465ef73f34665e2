/*
 * Holds the signed-in user's own info record (name, nick, icon, sex, level, invite_code, ...),
 * filled by M.deServerUser through setData or refreshed by loadData from the server.
 */
package com.evlatix.wanglitiaoapp.cache;

import android.content.Context;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoCache implements BaseSuperCache {
    private JSONObject dataobj = null;

    @Override
    public void loadData(final Context context, final GetObjectCallback callback) {
        // On success element 0 replaces the held object; otherwise the message is shown and the
        // old data stays.
        HttpRequest.getRequetsNew(context, "https://app.example/app/myinfo_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray data, JSONObject extraData) {
                if (code == AppConfig.SUCCESS) {
                    dataobj = data.optJSONObject(0);
                    if (callback != null) {
                        callback.onSuccess(dataobj);
                    }
                } else {
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }

    @Override
    public void setData(JSONObject obj) {
        dataobj = obj;
    }

    @Override
    public void clearData() {
        dataobj = null;
    }

    public JSONObject getDataobj() {
        return dataobj;
    }
}
