// Stand-in for Glide's RequestBuilder: into(imageView) hands the load on to Universal Image Loader (initialised with
// its default configuration if the app has not done so), which loads off the main thread and sets the image on the
// view; a later into() on the same view cancels a pending one. The override size is UIL's target size; the
// transformations run as UIL's post-processor. Bitmaps, byte arrays and drawables are set at once.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.net.URL;
import java.util.List;

public class RequestBuilder<TranscodeType>
{
    private final Context _Context;
    private final RequestOptions _Options;
    private Object _Model;

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        _Context = context;
        _Options = new RequestOptions().apply(requestManager.getDefaultRequestOptions());
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options)
    {
        _Options.apply(options);
        return this;
    }

    public RequestBuilder<TranscodeType> load(Object model)
    {
        _Model = model;
        return this;
    }

    public void into(ImageView view)
    {
        // Nothing checks the thread here, unlike Glide, whose into() throws when called off the
        // main thread.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(_Context.getApplicationContext()));
        loader.cancelDisplayTask(view);

        // Before layout the view reports 0 and that 0 is used as is, while Glide waits for the
        // view to be laid out.
        final int width = _Options.getOverrideWidth() > 0 ? _Options.getOverrideWidth() : view.getWidth();
        final int height = _Options.getOverrideHeight() > 0 ? _Options.getOverrideHeight() : view.getHeight();
        final List<Transformation<Bitmap>> transformations = _Options.getTransformations();

        Object model = _Model;
        if (model instanceof byte[]) model = BitmapFactory.decodeByteArray((byte[]) model, 0, ((byte[]) model).length);
        if (model instanceof Bitmap)
        {
            view.setImageBitmap(transform((Bitmap) model, transformations, width, height));
            return;
        }
        if (model instanceof Drawable)
        {
            view.setImageDrawable((Drawable) model);
            return;
        }
        String uri = uriOf(model);
        if (uri == null)
        {
            view.setImageDrawable(null);
            return;
        }

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (!transformations.isEmpty()) options.postProcessor(bitmap -> transform(bitmap, transformations, width, height));
        ImageViewAware target = new ImageViewAware(view);
        if (_Options.getOverrideWidth() > 0 && _Options.getOverrideHeight() > 0)
            loader.displayImage(uri, target, options.build(), new ImageSize(width, height), null, null);
        else
            loader.displayImage(uri, target, options.build());
    }

    private static Bitmap transform(Bitmap bitmap, List<Transformation<Bitmap>> transformations, int width, int height)
    {
        for (Transformation<Bitmap> t : transformations) bitmap = t.transform(bitmap, width, height);
        return bitmap;
    }

    /** The model as a URI Universal Image Loader reads (http(s), file, content, assets, drawable). */
    private static String uriOf(Object model)
    {
        if (model == null) return null;
        if (model instanceof Integer) return "drawable://" + model;
        if (model instanceof File) return "file://" + ((File) model).getAbsolutePath();
        if (model instanceof Uri)
            return ((Uri) model).getScheme() == null ? "file://" + ((Uri) model).getPath() : model.toString();
        if (model instanceof URL) return model.toString();
        String s = model.toString();
        return s.startsWith("/") ? "file://" + s : s;
    }
}
