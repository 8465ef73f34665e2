/*
 * Receives a JSON array result once an asynchronous load succeeds.
 */
package com.evlatix.wanglitiaoapp.cache;

import org.json.JSONArray;

public interface GetArrayCallback {
    void onSuccess(JSONArray jsonArray);
}
