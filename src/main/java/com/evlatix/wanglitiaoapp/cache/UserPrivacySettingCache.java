/*
 * Holds the signed-in user's privacy settings (recommend_job, ...), filled by M.deServerUser
 * through setData. loadData asks the server for the user data again and keeps the privacy element,
 * which sits at index 1 for account type 1 and at index 2 for the other types (see deServerUser).
 */
package com.evlatix.wanglitiaoapp.cache;

import android.content.Context;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPrivacySettingCache implements BaseSuperCache {
    private JSONObject dataobj = null;

    @Override
    public void loadData(final Context context, final GetObjectCallback callback) {
        HttpRequest.postRequestNew(context, "https://app.example/app/getserveruser_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray data, JSONObject extraData) {
                if (code == AppConfig.SUCCESS) {
                    dataobj = data.optJSONObject(M.account_type == 1 ? 1 : 2);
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
