/*
 * Carries a single integer count, the quantity chosen for a product in an order.
 */
package com.evlatix.wanglitiaoapp.activity.shop.util;

/**
 * 商品数量选择
 */
public class OrderSelectNumberData {
    int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
