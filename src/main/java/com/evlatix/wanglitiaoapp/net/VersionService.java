/*
 * onStartCommand turns the url extra into an OkHttp request and hands it to the client from
 * OkGo.getInstance(), so the download runs on OkHttp's callback thread while onStartCommand
 * returns at once. The callbacks stream the body into a fixed file and post progress events. Every
 * ending path, whether a bad URL, a network failure or a finished copy, calls stopSelf with this
 * start's id.
 */
package com.evlatix.wanglitiaoapp.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusCode;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version whose address getVistionUtil passes in the extra "url" into
 * update.apk in the app's files dir, through OkGo's client. While it runs, the percentage done
 * (0-100) is posted as an Event with code DOWNLOAD_APP; 100 means the file is complete, -1 that the
 * download failed. The service stops itself when the download ends either way.
 */
public class VersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra becomes the text "null", which HttpUrl.parse rejects,
        // so both cases end at the early stop below.
        HttpUrl url = intent == null ? null : HttpUrl.parse(intent.getStringExtra("url") + "");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File apk = new File(getFilesDir(), "update.apk");
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("VersionService", "download failed", e);
                EventBusUtil.sendEvent(new Event<>(EventBusCode.EventCode.DOWNLOAD_APP, -1));
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then total is not
                    // positive and progress stays 0 until the final 100.
                    long total = response.body().contentLength(), done = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // With total 2,000,000 and done 819,200, the long product 81,920,000
                        // divided by total gives 40; multiplying in long keeps large files from
                        // overflowing.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only on change limits events to at most one per percent, and
                        // holding back 100 leaves it for after the flush.
                        if (progress != lastProgress && progress < 100) {
                            lastProgress = progress;
                            EventBusUtil.sendEvent(new Event<>(EventBusCode.EventCode.DOWNLOAD_APP, progress));
                        }
                    }
                    out.flush();
                    EventBusUtil.sendEvent(new Event<>(EventBusCode.EventCode.DOWNLOAD_APP, 100));
                } catch (IOException e) {
                    Log.e("VersionService", "download failed", e);
                    EventBusUtil.sendEvent(new Event<>(EventBusCode.EventCode.DOWNLOAD_APP, -1));
                } finally {
                    response.close();
                    // stopSelf(startId) stops the service only when no later start request has
                    // arrived.
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }
}
