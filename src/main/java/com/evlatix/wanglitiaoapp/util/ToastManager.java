/*
 * Shows a short or long toast with the given text.
 */
package com.evlatix.wanglitiaoapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    public static void showShortToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
