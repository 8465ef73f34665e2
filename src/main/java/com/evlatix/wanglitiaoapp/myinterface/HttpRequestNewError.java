/*
 * Same response callback as HttpRequestNew, plus onError, which receives an error string on
 * failure.
 */
package com.evlatix.wanglitiaoapp.myinterface;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HttpRequestNewError {
    void onResponse(int code, String msg, int count, JSONArray list, JSONObject data);
    void onError(String error);
}
