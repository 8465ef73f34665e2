/*
 * Declares a callback that receives a parsed response: code, message, count, list and data object.
 */
package com.evlatix.wanglitiaoapp.myinterface;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HttpRequestNew {
    void onResponse(int code, String msg, int count, JSONArray list, JSONObject data);
}
