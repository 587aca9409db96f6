// Stand-in for Glide's RequestOptions: the requested size (override) and the bitmap transformations of a load.
// apply(other) merges other's settings into these.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RequestOptions
{
    private int _Width = -1;
    private int _Height = -1;
    private List<Transformation<Bitmap>> _Transformations = null;

    public RequestOptions override(int width, int height)
    {
        _Width = width;
        _Height = height;
        return this;
    }

    public RequestOptions centerCrop()
    {
        return transforms(new CenterCrop());
    }

    /** The transformations run in the given order, replacing any set before. */
    public RequestOptions transforms(Transformation<Bitmap>... transformations)
    {
        _Transformations = new ArrayList<>(Arrays.asList(transformations));
        return this;
    }

    public RequestOptions apply(RequestOptions other)
    {
        // Copies the override only when both sides are positive, while Glide copies any override
        // that was set.
        if (other._Width > 0 && other._Height > 0) override(other._Width, other._Height);
        if (other._Transformations != null) _Transformations = new ArrayList<>(other._Transformations);
        return this;
    }

    /** Override size, or -1 when none was set. */
    public int getOverrideWidth() { return _Width; }

    public int getOverrideHeight() { return _Height; }

    public List<Transformation<Bitmap>> getTransformations()
    {
        return _Transformations == null ? Collections.emptyList() : Collections.unmodifiableList(_Transformations);
    }
}
