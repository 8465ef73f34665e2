/*
 * Helps screens pick a gallery image, shrink it, upload it as the user's icon, and load local
 * image files as bitmaps. SelectPhotos and its two wrappers open the system picker, whose result
 * returns to the calling activity's onActivityResult. ZipImgFile compresses a local path and
 * delivers the file through ZipImgCallBack. updateImg posts a file and returns the new icon path
 * through IconCallBack. getLoacalBitmap decodes a file path into a Bitmap.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlatix.wanglitiaoapp.activity.util.UpdateUserImg;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoUtil {
    /**
     * Opens the gallery picker over external image storage; the chosen image's URI comes back to
     * this activity's onActivityResult under requestCode.
     */
    public static void SelectPhotos(Activity context, int requestCode, int numbers, float widthHeightRate) {
        //调用命名隐式意图  android.intent.action就是手机系统对应的命令,查询手机沙盒里保存图片的位置
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(intent, requestCode);
    }

    public static void SelectPhotoIcon(Activity context, int requestCode) {
        SelectPhotos(context, requestCode, 1, 0.85f);
    }

    public static void SelectPhotoLicense(Activity context, int requestCode) {
        SelectPhotos(context, requestCode, 1, 0.85f);
    }

    public static void ZipImgFile(Activity activity, String localpath, final ZipImgCallBack callback) {
        // Compression runs asynchronously after launch(), so the result reaches the listener below
        // rather than a return value. ignoreBy(100) is the size threshold, in kilobytes, under
        // which Luban keeps a file as it is. Output goes under the app's private files directory.
        Luban.with(activity).load(new File(localpath))
                .ignoreBy(100)
                /**
                 * 在构建过程中赠送修改压缩图片保存地址
                 */
                .setTargetDir(activity.getFilesDir().getPath())
                /**
                 * 填入过滤规则，对PATH符合过滤规则的图进行压缩
                 * 当遇到不想压缩的PATH可以进行跳过
                 */
                .filter(new CompressionPredicate() {
                    // Returning false skips compression, so empty paths and GIFs in any letter
                    // case (e.g. PHOTO.GIF) are left as they are.
                    @Override
                    public boolean apply(String path) {
                        /**
                         * path是PATH路径
                         * 跳过不需要压缩的PATH
                         * 返回true压缩,false不压缩
                         */
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // The caller gets the compressed file, or the source file when the filter
                        // or size threshold skipped it.
                        callback.apply(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the callback is never called; the user only sees a short
                        // toast with the error message.
                        Log.i("PhotoUtil", String.valueOf(e.getMessage()));
                        ToastManager.showShortToast(activity, e.getMessage());
                    }

                    @Override
                    public void onStart() {

                    }
                }).launch();
    }

    public static void updateImg(Activity activity, String url, File file, final IconCallBack callback) {
        String myToken = SaveAPPData.getMyToken(activity);
        // The session token goes both into the query string and into a form field. Tagging the
        // request with the activity lets OkGo cancel it by that tag.
        PostRequest mRequest = OkGo.post(url + "?sess=" + myToken).tag(activity);
        mRequest.params("iconfile", file);
        mRequest.params("sess", myToken);
        mRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                // The body is mapped onto UpdateUserImg, whose code, ext icon and msg drive the
                // branches below.
                UpdateUserImg mdate = new Gson().fromJson(responseData, UpdateUserImg.class);
                if (mdate.getCode() == AppConfig.SUCCESS) {
                    String iconpath = mdate.getExt().getIcon();
                    JSONObject mobject = new JSONObject();
                    try {
                        // Wraps the returned icon path as {"iconpath": path} for the caller.
                        mobject.put("iconpath", iconpath);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    callback.apply(mobject);
                } else {
                    // A non-success code shows the server's message and skips the callback.
                    ToastManager.showShortToast(activity, mdate.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures show a long network-failure toast, and the callback is not
                // called.
                ToastManager.showLongToast(activity, "网络连接失败");
            }
        });
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            // decodeStream returns null for data it cannot decode, so callers must handle null
            // from that case as well as from the IOException path. Try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface IconCallBack {
        void apply(JSONObject callbackObj);
    }

    public interface ZipImgCallBack {
        void apply(File callbackObj);
    }
}
