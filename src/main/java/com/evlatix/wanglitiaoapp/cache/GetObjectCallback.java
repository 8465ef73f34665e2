/*
 * Carries only success; in CompanyInfoCache a failed load shows a toast and never calls back.
 */
package com.evlatix.wanglitiaoapp.cache;

import org.json.JSONObject;

public interface GetObjectCallback {//异步回调，将请求的json回调给调用者
    public void onSuccess(JSONObject data);
}
