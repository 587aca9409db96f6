// Stand-in for Glide's Transformation: changes a loaded resource to fit the requested size.
package com.bumptech.glide.load;

/**
 * Takes and returns the bare resource with no Context, while Glide's transform takes a Context and
 * a Resource.
 */
public interface Transformation<T>
{
    /** outWidth/outHeight are the requested size (the override size, else the view's), or <= 0 when unknown. */
    T transform(T resource, int outWidth, int outHeight);
}
