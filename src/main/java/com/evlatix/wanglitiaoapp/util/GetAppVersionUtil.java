/*
 * Version helper StartActivity keeps a field of; the version values themselves are read through
 * SaveAPPData.getVersionCode/getVersionName.
 */
package com.evlatix.wanglitiaoapp.util;

public class GetAppVersionUtil {
}
