/*
 * Gives the local file path of a photo picked from the album.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import android.content.Context;
import android.net.Uri;

import com.evlatix.wanglitiaoapp.util.FileUtil;

public class AlbumUtils {
    public static String getRealPathFromURI(Context context, Uri uri) {
        return FileUtil.getPathFromUri(context, uri);
    }
}
