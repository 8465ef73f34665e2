/*
 * Stands in for OkGo's entry class (com.lzy.okgo.OkGo, not served here). It holds one OkHttp client
 * and creates GET and POST requests. When the system property app.server is set (for example
 * http://127.0.0.1:18080), the client replaces scheme, host and port of every request with it and
 * keeps path and query; unset, URLs are used as written.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                String server = System.getProperty("app.server");
                if (server != null && !server.isEmpty()) {
                    HttpUrl to = HttpUrl.get(server);
                    HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    // The client needs nothing from the application; init is kept for the app's start-up call.
    public OkGo init(Application app) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
