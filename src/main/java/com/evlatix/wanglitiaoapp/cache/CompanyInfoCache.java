/*
 * Holds one company JSON object, filled by loadData or setData and dropped by clearData. On a
 * success code, loadData keeps the array's first element and passes it to the callback. Otherwise
 * it toasts the message and keeps the old object. setFieldValue and isInputOk read the held object
 * directly, so it must be loaded first.
 */
package com.evlatix.wanglitiaoapp.cache;

import android.content.Context;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoCache implements BaseSuperCache {
    private JSONObject dataobj = null;

    @Override
    public void loadData(Context context,GetObjectCallback callback) {
        HttpRequest.getRequetsNew(context, "https://app.example/app/cominfomine_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int total, JSONArray array, JSONObject obj) {
                if (code == AppConfig.SUCCESS) {
                    // optJSONObject yields null for an empty array, so both the cache and the
                    // callback can get null.
                    dataobj = array.optJSONObject(0);
                    if (callback != null) {
                        callback.onSuccess(dataobj);
                    }
                } else {
                    ToastManager.showLongToast(context,msg);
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

    public void setFieldValue(String field,Object value) {
        try {
            dataobj.put(field,value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isInputOk() {//信息录入完毕
        int sex = dataobj.optInt("sex");
        String name = dataobj.optString("name","");
        String phone = dataobj.optString("phone","");
        String jizhu_addr = dataobj.optString("jizhu_addr","");
        // A missing sex reads as 0, so it counts as not entered, like an empty name, phone or
        // jizhu_addr.
        return sex != 0 && !name.isEmpty() && !phone.isEmpty() && !jizhu_addr.isEmpty() ? true:false;
    }
}
