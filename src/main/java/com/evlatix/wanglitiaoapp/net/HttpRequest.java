/*
 * Sends every API call as an HTTP POST through OkGo and always adds the stored session token
 * (sess), the package name (packname) and the app version (appver) ahead of the caller's own
 * parameters. Public overloads that take a Map<String, Object> turn the values into strings with
 * makeParams2, then hand off to a worker that builds and runs the request. Workers differ in the
 * listener interface they report to and in how they read the reply. Some map the whole body with
 * Gson into a class the caller supplies. Others split a JSON envelope into code, msg, count, data
 * and ext, and most of these open UserLoginActivity on code -2 instead of calling back.
 */
package com.evlatix.wanglitiaoapp.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlatix.wanglitiaoapp.MyApplication;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestFragment;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNewError;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    /**
     * Issues a POST, not a GET. The reply body is mapped with Gson straight into classz and passed
     * to requestInter with no envelope parsing or code check.
     */
    public static <T> void getRequets(final Context context, final String action, Map<String, String> params, final Class classz, final HttpRquestInter<T> requestInter) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        // The token is looked up on every call, so each request carries whatever SaveAPPData
        // returns at that moment.
        String mySess = SaveAPPData.getMyToken(context);
        OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(params)
                .execute(new DialogJsonCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        try {
                            // Transport failures pass the raw error body to the listener. Any
                            // exception the listener throws is printed and swallowed.
                            requestInter.onError(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void onSuccess(Response<String> response) {
                        // There is no try here: a body that Gson cannot map, or a listener
                        // exception, is thrown out of this callback. postRequest catches and logs
                        // the same case instead.
                        requestInter.onResponse((T) new Gson().fromJson(response.body(),classz));
                    }
                });
    }

    /**
     * Gives no listener, so getRequetsNew2 sends the request and discards the reply.
     */
    public static void getRequetsNew(final Context context, final String action, Map<String, Object> params){
        Map<String, String> params2 = new HashMap<>();
        // Each value is converted with plain toString. Unlike makeParams2, there is no special
        // handling for null, Set or List.
        for(Map.Entry<String, Object> param : params.entrySet()){
            params2.put(param.getKey(), param.getValue().toString());
        }
        getRequetsNew2(context, action, params2, null);
    }

    /**
     * Posts only the three common parameters, because the caller's map is empty.
     */
    public static void getRequetsNew(final Context context, final String action, final HttpRequestNew request){
        Map<String, String> params = new HashMap<>();
        getRequetsNew2(context, action, params, request);
    }

    /**
     * Flattens mixed-type parameters into form fields and returns a new HashMap, leaving the input
     * map unchanged. Null becomes an empty string, a Set or List becomes comma-joined text, and
     * anything else uses its toString.
     */
    public static Map<String, String> makeParams2(Map<String, Object> params) {
        Map<String, String> params2 = new HashMap<>();
        for(Map.Entry<String, Object> param : params.entrySet()){
            // A null value is kept as an empty string, so the key is still sent.
            if (param.getValue() == null) {
                params2.put(param.getKey(), "");
            } else if (param.getValue() instanceof Set) {
                String setString = param.getValue().toString();
                // Collection toString gives "[a, b, c]". Cutting the first and last characters and
                // then every space yields "a,b,c". Spaces inside elements are removed as well, so
                // "x y" becomes "xy". An empty set gives "", and a HashSet keeps its own iteration
                // order.
                setString = setString.substring(1, setString.length() - 1);
                setString = setString.replace(" ", "");
                params2.put(param.getKey(), setString);
            } else if (param.getValue() instanceof List) {
                // Flattened the same way as a Set: Arrays.asList(1, 2, 3) prints "[1, 2, 3]" and
                // is sent as "1,2,3", keeping list order.
                String listString = param.getValue().toString();
                listString = listString.substring(1, listString.length() - 1);
                listString = listString.replace(" ", "");
                params2.put(param.getKey(), listString);
            } else {
                // Numbers, booleans and strings go through toString; for example, Integer 5 is
                // sent as "5".
                params2.put(param.getKey(), param.getValue().toString());
            }
        }
        return params2;
    }

    /**
     * Flattens the values with makeParams2, then uses the HttpRequestNew envelope worker.
     */
    public static void getRequetsNew(final Context context, final String action, Map<String, Object> params, final HttpRequestNew request){
        getRequetsNew2(context, action, makeParams2(params), request);
    }

    /**
     * Same flattening, routed to the worker that reports to an HttpRequestFragment listener.
     */
    public static void getRequetsFragments(final Context context, final String action, Map<String, Object> params, final HttpRequestFragment request){
        getRequetFragments2(context, action, makeParams2(params), request);
    }

    /**
     * Same flattening, routed to the pager worker that reports to an HttpRequestPager listener.
     */
    public static void getRequetPager(final Context context, final String action, Map<String, Object> params, final HttpRequestPager request){
        getRequetPager2(context, action, makeParams2(params), request);
    }

    /**
     * Envelope worker for HttpRequestNew. A network error only shows a toast and never reaches the
     * listener. On success the body is parsed as a JSON object and dispatched by its code.
     */
    public static void getRequetsNew2(final Context context,final String action, Map<String, String> params, final HttpRequestNew request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        // The request is built first and run separately. The three common fields are added before
        // the caller's map, which is merged in last.
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess", mySess)
                .params("packname", packageName)
                .params("appver", appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    // Every transport failure shows this one toast, whatever the cause. A toast
                    // failure is printed rather than thrown.
                    ToastManager.showShortToast(context, "网络连接超时，请检查您的网络");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onSuccess(Response<String> response) {
                // With a null listener, for example from the fire-and-forget overload, the whole
                // reply is ignored, including the -2 login redirect.
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        // A body that is not a JSON object is rethrown unchecked, so it escapes
                        // the OkGo callback instead of reaching the listener.
                        throw new RuntimeException(e);
                    }
                    // optInt yields 0 when code is missing or cannot be read as a number. So a
                    // bare {} reaches the listener as code 0, with msg "" (optString's default)
                    // and count 0.
                    int code = jsonObject.optInt("code");
                    // -2: session no longer valid, send the user to login
                    if (code == -2) {
                        Intent mIntent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    // optJSONArray and optJSONObject return null when the field is absent or has
                    // another type, so listeners must handle null data and ext.
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    // Every code except -2, including -32, reaches the listener here; it is left
                    // to interpret them.
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }


    /**
     * Same flow as getRequetsNew2, but it reports to an HttpRequestPager listener. Network errors
     * go to the listener's onError (when one exists) instead of a toast.
     */
    private static void getRequetPager2(final Context context, final String action, Map<String, String> params, final HttpRequestPager request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess", mySess)
                .params("packname", packageName)
                .params("appver", appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    // The null check keeps a missing listener from failing here; any exception
                    // from onError is printed and swallowed.
                    if (request != null) {
                        request.onError(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onSuccess(Response<String> response) {
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    int code = jsonObject.optInt("code");
                    // Redirects to login on -2 like the other envelope workers. This worker does
                    // not filter -32.
                    if (code == -2) {
                        Intent mIntent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }

    /**
     * Same as getRequetPager2 except that it reports to an HttpRequestFragment listener.
     */
    private static void getRequetFragments2(final Context context, final String action, Map<String, String> params, final HttpRequestFragment request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess", mySess)
                .params("packname", packageName)
                .params("appver", appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    if (request != null) {
                        request.onError(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onSuccess(Response<String> response) {
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    int code = jsonObject.optInt("code");
                    if (code == -2) {
                        Intent mIntent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }

    //带返回类型
    public static <T> void postRequest(final Context context,final String action, Map<String, String> params, final Class classz, final HttpRquestInter<T> requestInter) {
        // Same POST and Gson mapping as getRequets. Here a mapping or listener failure in
        // onSuccess is caught and logged with the URL, the target class and the raw body. In that
        // case the listener gets no callback at all.
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        try {
                            requestInter.onError(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            requestInter.onResponse((T) new Gson().fromJson(response.body(), classz));
                        } catch (Exception e) {
                            Log.d("Exception", "postRequest, action:" + action + ", classz:" + classz.getName() + ", response:" + (String)response.body());
                        }
                    }
                });
    }

    /**
     * @param context
     * @param action URL
     * @param request 公用接口返回类
     */
    public static void postRequestNew(final Context context, final String action, final HttpRequestNew request) {
        // Delegates with an empty map, so only sess, packname and appver are posted.
        postRequestNew(context, action, new HashMap<>(), request);
    }


    public static void postRequestNew(final Context context, final String action, Map<String, Object> params, final HttpRequestNew request) {
        // Flattens the values with makeParams2, then uses the worker that also drops code -32.
        postRequestNew2(context, action, makeParams2(params), request);
    }

    public static void postRequestPager(final Context context, final String action, Map<String, Object> params, final HttpRequestPager request) {
        // Flattens the values with makeParams2, then uses the pager worker that filters both -2
        // and -32.
        postRequestPager2(context, action, makeParams2(params), request);
    }

    /**
     * Envelope worker behind postRequestNew. As in getRequetsNew2, a network error only shows a
     * toast. On success, codes -2 and -32 both stop before the listener.
     */
    public static void postRequestNew2(final Context context,final String action, Map<String, String> params, final HttpRequestNew request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        try {
                            // No listener method is called on failure, so callers using this path
                            // learn of network errors only through this toast.
                            ToastManager.showShortToast(context, "网络连接超时，请检查您的网络");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    public void onSuccess(Response<String> response) {
                        if (request != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            int code = jsonObject.optInt("code");
                            if (code == -2) {
                                Intent mIntent = new Intent(context, UserLoginActivity.class);
                                context.startActivity(mIntent);
                                return;
                            }
                            // responses with code -32 are dropped without a callback
                            if (code == -32) {
                                return;
                            }
                            String msg = jsonObject.optString("msg");
                            int count = jsonObject.optInt("count");
                            JSONArray data = jsonObject.optJSONArray("data");
                            JSONObject ext = jsonObject.optJSONObject("ext");
                            request.onResponse(code, msg, count, data, ext);
                        }
                    }
                });
    }

    /**
     * Like postRequestNew2, but the HttpRequestNewError listener is also told about network
     * errors, after the toast.
     */
    public static void postRequestNewError(final Context context,final String action, Map<String, Object> params, final HttpRequestNewError request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(makeParams2(params));
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    ToastManager.showShortToast(context, "网络连接失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so it runs after the toast attempt even if the toast
                // failed.
                request.onError(response.body());
            }

            public void onSuccess(Response<String> response) {
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Redirects on -2 and silently drops -32, matching postRequestNew2.
                    int code = jsonObject.optInt("code");
                    if (code == -2) {
                        Intent mIntent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    if (code == -32) {
                        return;
                    }
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }

    /**
     * Does no code filtering at all: -2 and -32 reach the listener like any other code, so the
     * caller decides whether to send the user to login.
     */
    public static void postRequestNewErrorAll(final Context context,final String action, Map<String, Object> params, final HttpRequestNewError request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(makeParams2(params));
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    ToastManager.showShortToast(context, "网络连接失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request.onError(response.body());
            }

            public void onSuccess(Response<String> response) {
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // No redirect here. For example, {"code":-2,"msg":"x"} is delivered as
                    // onResponse(-2, "x", 0, null, null).
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }


    /**
     * Pager worker behind postRequestPager. Errors go to onError when a listener exists. On
     * success, -2 opens login and -32 is dropped before onResponse.
     */
    private static void postRequestPager2(final Context context,final String action, Map<String, String> params, final HttpRequestPager request) {
        String packageName = context.getPackageName();
        String appver = MyApplication.getAppVersion(context) + "";
        String mySess = SaveAPPData.getMyToken(context);
        PostRequest<String> req = OkGo.<String>post(action)
                .params("sess",mySess)
                .params("packname",packageName)
                .params("appver",appver)
                .params(params);
        req.execute(new DialogJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                try {
                    if (request != null) {
                        request.onError(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onSuccess(Response<String> response) {
                if (request != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    int code = jsonObject.optInt("code");
                    if (code == -2) {
                        Intent mIntent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(mIntent);
                        return;
                    }
                    // Code -32 ends the callback silently; the listener hears nothing for it.
                    if (code == -32) {
                        return;
                    }
                    String msg = jsonObject.optString("msg");
                    int count = jsonObject.optInt("count");
                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    request.onResponse(code, msg, count, data, ext);
                }
            }
        });
    }

}
