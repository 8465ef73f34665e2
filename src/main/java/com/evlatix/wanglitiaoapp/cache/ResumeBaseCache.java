/*
 * Holds the user's resume base record as one JSON object, filled either by M.deServerUser through
 * setData or by loadData from the server. getDataobj returns that same object, so edits made
 * through setFieldValue or the returned object are seen by every caller.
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

/**
 * 用于缓存简历基本信息
 */
public class ResumeBaseCache implements BaseSuperCache {

    /**
     * Null until setData or a successful loadData runs, and null again after clearData.
     */
    private JSONObject dataobj = null;

    @Override
    public void loadData(final Context context, final GetObjectCallback callback) {
        // On success, element 0 replaces the held object and is passed to the callback. On
        // failure, the server message is shown and the old data stays.
        HttpRequest.getRequetsNew(context, "https://app.example/app/myresumebaseinfo_async.wlt", new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int total, JSONArray data,JSONObject extraData) {
                if (status == AppConfig.SUCCESS) {
                    dataobj=data.optJSONObject(0);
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
    public void setData(JSONObject dataobj) {
        this.dataobj = dataobj;

    }

    @Override
    public void clearData() {
        this.dataobj = null;
    }


    public JSONObject getDataobj(){
        return dataobj;
    }

    /**
     * Writes into the held object, so data must already be set. JSONException is rethrown
     * unchecked.
     */
    public void setFieldValue(String fieldname,Object value){
        try {
            dataobj.put(fieldname,value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only when sex is non-zero and name, phone and jizhu_addr are non-empty; missing keys
     * read as 0 or empty and fail the check. The held object must not be null.
     */
    public boolean isInputOk() {
        int sex = dataobj.optInt("sex");
        String name = dataobj.optString("name");
        String Hphone = dataobj.optString("phone");
        String live_addr = dataobj.optString("jizhu_addr");

        return sex!=0
                && !name.isEmpty()
                && !Hphone.isEmpty()
                &&!live_addr.isEmpty();
    }
}
