/*
 * Constants of SPUtils: the preferences file it uses and the value its getters return for a
 * missing key.
 */
package com.evlatix.wanglitiaoapp.config;

public class Constant {
    public static final String SPKEY = "app_config";
    public static final int BACKERROR = -1;
}
