/*
 * Decodes a barcode with ZXing from either a raw camera preview frame or an Android Bitmap. Each
 * public Decoding overload turns its input into a luminance source and wraps it in a
 * HybridBinarizer inside a BinaryBitmap. It then passes that bitmap to Decode, which runs a fresh
 * MultiFormatReader. No state is kept between calls, and a failed search surfaces as
 * NotFoundException.
 */
package com.QuameTia.Barcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class uBarcodeDecoder {

    /**
     * 从视频帧原始字节中识别条码
     *
     * @returns Result
     */
    public static Result Decoding(byte[] sourceByte, int sourceWidth, int sourceHeight,
                                  Rect rect) throws NotFoundException, ChecksumException, FormatException {
        // The frame is cropped to rect before binarizing, so only that region is searched.
        return Decode(GetBinaryBitmap(sourceByte, sourceWidth, sourceHeight, rect));
    }

    /**
     * 从图片中识别条码
     *
     * @returns Result
     */
    public static Result Decoding(Bitmap bitmap) throws NotFoundException, ChecksumException, FormatException {
        return Decode(GetBinaryBitmap(bitmap));
    }

    /**
     * 对解图出来的条码数据进行解码
     */
    private static Result Decode(BinaryBitmap binMap) throws NotFoundException {
        MultiFormatReader reader = new MultiFormatReader();
        // With no hints set up beforehand, decodeWithState lets the reader try every format it
        // supports.
        return reader.decodeWithState(binMap);
    }

    /**
     * 将视频帧原始字节信息转化为二进制图块
     */
    private static BinaryBitmap GetBinaryBitmap(byte[] sourceByte, int sourceWidth, int sourceHeight,
                                                Rect rect) {
        // Reads only the luminance plane at the start of the frame bytes; rect must fit inside
        // sourceWidth by sourceHeight, and false means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                sourceByte, sourceWidth, sourceHeight, rect.left, rect.top,
                rect.width(), rect.height(), false);
        BinaryBitmap map = new BinaryBitmap(new HybridBinarizer(source));
        return map;
    }

    /**
     * 将位图转化为二进制图块
     */
    private static BinaryBitmap GetBinaryBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Row stride equals width, so pixel (x, y) lands at index y*width+x; a 640x480 bitmap
        // fills 307200 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width,
                height, pixels);
        BinaryBitmap map = new BinaryBitmap(new HybridBinarizer(source));
        return map;
    }
}
