/*
 * Stands in for OkGo's StringCallback (com.lzy.okgo.callback.StringCallback, not served here): the
 * reply body is read as text.
 */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }
}
