/*
 * Renders a text string as a black-and-white QR code Bitmap of exactly the requested pixel size,
 * using ZXing's QRCodeWriter.
 */
package com.evlatix.wanglitiaoapp.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 按指定宽高生成二维码图片
 */
public class QRCodeGenerator {
    public static Bitmap createQRCode(String qrContent, int widthPix, int heightPix) {
        Bitmap bitmap = null;
        try {
            // 判断URL合法性
            if (TextUtils.isEmpty(qrContent)) {
                return null;
            }
            // Non-positive sizes return null before encoding, just as empty content does.
            if (widthPix <= 0 || heightPix <= 0) {
                return bitmap;
            }
            // Encoding hints: UTF-8 for non-ASCII text, error correction level H, and a quiet-zone
            // margin of 2 modules.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            //设置字符集编码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置字符纠错等级
            hst.put(EncodeHintType.ERROR_CORRECTION, "H");
            //设置白边大小
            hst.put(EncodeHintType.MARGIN, "2");
            BitMatrix matrix = new QRCodeWriter().encode(qrContent,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // 创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are stored row by row, so with widthPix 200 the point x=3, y=1 lands at index
            // 1*200+3 = 203. Set bits become opaque black and clear bits opaque white.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // 创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        } catch (WriterException e) {
        }
        // A WriterException from encoding is swallowed, leaving bitmap null for the caller.
        return bitmap;
    }
}
