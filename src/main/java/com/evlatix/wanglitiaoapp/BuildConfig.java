package com.evlatix.wanglitiaoapp;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.evlatix.wanglitiaoapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "build_yingyongbao";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0";
}
