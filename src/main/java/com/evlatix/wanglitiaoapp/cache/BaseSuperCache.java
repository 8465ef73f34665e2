/*
 * Global data holder contract: loadData fetches asynchronously into a callback; setData replaces
 * and clearData drops the held object.
 */
package com.evlatix.wanglitiaoapp.cache;

import android.content.Context;

import org.json.JSONObject;

/*
用于存储全局数据的父模板
 */
public interface BaseSuperCache {
    public void loadData(Context context, GetObjectCallback callback);
    public void setData(JSONObject obj);
    public void clearData();
}
