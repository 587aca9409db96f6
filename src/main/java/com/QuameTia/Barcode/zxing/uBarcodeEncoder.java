/*
 * Renders a string as a CODE_128 barcode Bitmap. Encoding converts the requested dp size to pixels
 * and asks guessAppropriateEncoding whether a character-set hint is needed. It encodes with
 * MultiFormatWriter, then paints each module of the resulting BitMatrix black or white into an
 * ARGB_4444 bitmap.
 */
package com.QuameTia.Barcode.zxing;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 对条码的图片进行生成
 */
public class uBarcodeEncoder {

    /**
     * 将字符串生成条码
     *
     * @param content 条码数据
     * @param width   条码的宽度
     * @param height  条码的高度
     * @return 条码的图像
     */
    public static Bitmap Encoding(String content, int width, int height, DisplayMetrics displayMetrics)
            throws Exception {
        MultiFormatWriter writter = new MultiFormatWriter();
        BitMatrix matrix;
        // Sizes are given in dp; at density 2.0 a width of 200 becomes 400 px, with any fraction
        // dropped by the int cast.
        int imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        int imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
        String encoding = guessAppropriateEncoding(content);

        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        try {
            matrix = writter.encode(content, BarcodeFormat.CODE_128, imgWidth,
                    imgHeight, hints);
        } catch (WriterException e) {
            throw e;
        }
        // The writer can return a matrix of a different size than requested, so the bitmap takes
        // its size from the matrix.
        imgWidth = matrix.getWidth();
        imgHeight = matrix.getHeight();

        int[] imgPixels = new int[imgWidth * imgHeight];

        for (int i = 0; i < imgHeight; i++) {
            int offset = i * imgWidth;
            for (int j = 0; j < imgWidth; j++) {
                // Set modules become opaque black and clear ones opaque white, stored row by row
                // at index i*imgWidth+j.
                imgPixels[offset + j] = matrix.get(j, i) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap imgRet = Bitmap.createBitmap(imgWidth, imgHeight,
                Bitmap.Config.ARGB_4444);
        imgRet.setPixels(imgPixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        return imgRet;
    }

    /**
     * 内容含有超出 0xFF 的字符时使用 UTF-8 编码，否则返回 null
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Any char above 0xFF forces UTF-8: "abc" or "é" give null and leave the writer's default,
        // while a CJK character gives "UTF-8".
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
