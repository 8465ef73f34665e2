/*
 * Wrapper that BaseActivity.toJsonData serialises with Gson to put a value under "data".
 */
package com.evlatix.wanglitiaoapp.activity.util;

public class ToJsonListtDataT<T> {
    private T data;

    public void setData(T data) {
        this.data = data;
    }
}
