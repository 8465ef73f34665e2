/*
 * Wraps one GetPageData object as the shared params section of the data sent with an order.
 */
package com.evlatix.wanglitiaoapp.activity.shop.util;

/**
 * 设置提交数据
 */
public class SetOrderVaueData {
    //公用参数
    GetPageData params;

    public GetPageData getParams() {
        return params;
    }

    public void setParams(GetPageData params) {
        this.params = params;
    }
}
