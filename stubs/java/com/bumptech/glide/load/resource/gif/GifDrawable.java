// Stand-in for Glide's GifDrawable: a type only (the stand-in shows the first frame as a bitmap).
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A still BitmapDrawable here, while Glide's GifDrawable is an animated Drawable.
 */
public class GifDrawable extends BitmapDrawable
{
    public GifDrawable(Resources res, Bitmap firstFrame)
    {
        super(res, firstFrame);
    }
}
