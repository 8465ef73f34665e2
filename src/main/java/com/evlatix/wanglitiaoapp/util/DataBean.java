/*
 * One banner page for ImageAdapter: the image Glide loads (a URL).
 */
package com.evlatix.wanglitiaoapp.util;

public class DataBean {
    public String img;
}
