// Stand-in for Glide 4: Glide.with(context).load(...).apply(options).into(imageView) hands the load on to Universal
// Image Loader (a real dependency), which fetches, decodes, caches and sets the image on the view.
package com.bumptech.glide;

import android.content.Context;

public class Glide
{
    private static Glide _Instance;
    private final Context _Context;

    private Glide(Context context)
    {
        _Context = context;
    }

    public static synchronized Glide get(Context context)
    {
        if (_Instance == null) _Instance = new Glide(context.getApplicationContext());
        return _Instance;
    }

    public static RequestManager with(Context context)
    {
        // Builds a new manager with empty defaults on every call, while Glide reuses one manager
        // per activity or fragment.
        return new RequestManager(get(context), null, null, context);
    }
}
