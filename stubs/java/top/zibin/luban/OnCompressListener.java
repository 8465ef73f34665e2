/*
 * Stand-in for top.zibin.luban.OnCompressListener (Luban, not served by any registry): told on the main
 * thread when compression starts, with the resulting file, or with the failure.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
