// Stand-in for Glide's CenterCrop: scales the bitmap to cover the requested size and crops the middle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.Transformation;

/**
 * For a zero or negative size, this stub returns the source, where Glide throws (bar its
 * original-size marker).
 */
public class CenterCrop implements Transformation<Bitmap>
{
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight)
    {
        if (outWidth <= 0 || outHeight <= 0 || (source.getWidth() == outWidth && source.getHeight() == outHeight))
            return source;
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((outWidth - source.getWidth() * scale) / 2f, (outHeight - source.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }
}
