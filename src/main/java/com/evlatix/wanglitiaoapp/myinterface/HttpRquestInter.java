/*
 * Generic callback pair: onResponse gets the typed result, onError an error string.
 */
package com.evlatix.wanglitiaoapp.myinterface;

public interface HttpRquestInter<T> {
    /*
   http请求接口回调
    */
    void onResponse(T response);//请求成功时执行

    void onError(String error);//出现异常时执行
}
