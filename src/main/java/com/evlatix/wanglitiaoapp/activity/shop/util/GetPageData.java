/*
 * The shared params section of the data sent with an order; no caller sets any member yet.
 */
package com.evlatix.wanglitiaoapp.activity.shop.util;

public class GetPageData {
}
