// Stand-in for Glide's RequestManager: starts loads (load/as...) that RequestBuilder hands on to Universal Image
// Loader, with default options merged into each. GlideRequests (the app's copy of Glide's generated subclass) relies
// on the protected glide/context fields, as() making every builder and setRequestOptions storing the defaults.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class RequestManager
{
    protected final Glide glide;
    protected final Context context;
    private RequestOptions _Defaults = new RequestOptions();

    /**
     * The lifecycle and tree node are ignored here, while Glide pauses, resumes and clears a
     * manager's loads with its lifecycle.
     */
    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        this.glide = glide;
        this.context = context;
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
    {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    /** Merges the options into this manager's defaults. */
    public RequestManager applyDefaultRequestOptions(RequestOptions options)
    {
        setRequestOptions(new RequestOptions().apply(_Defaults).apply(options));
        return this;
    }

    /** Replaces this manager's defaults. */
    public RequestManager setDefaultRequestOptions(RequestOptions options)
    {
        setRequestOptions(options);
        return this;
    }

    protected void setRequestOptions(RequestOptions toSet)
    {
        _Defaults = new RequestOptions().apply(toSet);
    }

    RequestOptions getDefaultRequestOptions() { return _Defaults; }

    /**
     * Unlike Glide, asBitmap and asGif add no decode option here, so every builder loads the same
     * way.
     */
    public RequestBuilder<Bitmap> asBitmap() { return as(Bitmap.class); }

    public RequestBuilder<GifDrawable> asGif() { return as(GifDrawable.class); }

    public RequestBuilder<Drawable> asDrawable() { return as(Drawable.class); }

    public RequestBuilder<File> asFile() { return as(File.class); }

    public RequestBuilder<File> downloadOnly() { return as(File.class); }

    public RequestBuilder<File> download(Object model) { return downloadOnly().load(model); }

    public RequestBuilder<Drawable> load(Bitmap bitmap) { return asDrawable().load(bitmap); }

    public RequestBuilder<Drawable> load(Drawable drawable) { return asDrawable().load(drawable); }

    public RequestBuilder<Drawable> load(String string) { return asDrawable().load(string); }

    public RequestBuilder<Drawable> load(Uri uri) { return asDrawable().load(uri); }

    public RequestBuilder<Drawable> load(File file) { return asDrawable().load(file); }

    /** A drawable or raw resource id. */
    public RequestBuilder<Drawable> load(Integer resourceId) { return asDrawable().load(resourceId); }

    @Deprecated
    public RequestBuilder<Drawable> load(URL url) { return asDrawable().load(url); }

    public RequestBuilder<Drawable> load(byte[] bytes) { return asDrawable().load(bytes); }

    public RequestBuilder<Drawable> load(Object model) { return asDrawable().load(model); }
}
