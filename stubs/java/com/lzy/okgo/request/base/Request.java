/*
 * Stands in for OkGo's base request (com.lzy.okgo.request.base.Request, not served here). It
 * collects the url, a tag and the parameters, and execute runs the call with OkHttp the way OkGo
 * does: onStart on the main thread before the call, the HTTP call on OkHttp's thread, then
 * onSuccess or onError followed by onFinish on the main thread. As in OkGo, a null value is not
 * added, a later value replaces an earlier one under the same key, and 404 or 5xx is an error.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                params(param.getKey(), param.getValue());
            }
        }
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    public void execute(final AbsCallback<T> callback) {
        runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            } catch (Throwable t) {
                callback.onError(Response.<T>error(t));
                callback.onFinish();
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(callback, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        int code = response.code();
                        if (code == 404 || code >= 500) {
                            postError(callback, new IOException("HTTP " + code + " " + response.message()));
                            return;
                        }
                        final T body = callback.convertResponse(response);
                        runOnUiThread(() -> {
                            callback.onSuccess(Response.success(body));
                            callback.onFinish();
                        });
                    } catch (Throwable t) {
                        postError(callback, t);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private void postError(final AbsCallback<T> callback, final Throwable t) {
        runOnUiThread(() -> {
            callback.onError(Response.<T>error(t));
            callback.onFinish();
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
