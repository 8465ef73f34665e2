/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlatix.wanglitiaoapp.user.activity.util;

public class test {
}
