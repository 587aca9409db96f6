// Stand-in for Calligraphy's CalligraphyContextWrapper: wrap(base) gives a context whose LayoutInflater creates the
// framework views itself (so it sees each one) and sets a typeface on every inflated TextView (buttons and edit
// texts too): the asset named by the view's font attribute (CalligraphyConfig's attr id), else the default font
// asset, loaded with Typeface.createFromAsset and kept. Views of other packages are left to the inflater.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalligraphyContextWrapper extends ContextWrapper
{
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private static final Map<String, Typeface> _Fonts = new HashMap<>();

    private LayoutInflater _Inflater;

    private CalligraphyContextWrapper(Context base)
    {
        super(base);
    }

    public static ContextWrapper wrap(Context base)
    {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name)
    {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) return super.getSystemService(name);
        if (_Inflater == null)
        {
            _Inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            _Inflater.setFactory2(new Factory(_Inflater));
        }
        return _Inflater;
    }

    private static final class Factory implements LayoutInflater.Factory2
    {
        private final LayoutInflater _Inflater;

        Factory(LayoutInflater inflater)
        {
            _Inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
        {
            View view = null;
            // Only tag names without a dot are created here. A dotted name, such as a
            // support-library or custom TextView, gets null and is left to the inflater, so that
            // view gets no font. Calligraphy also sets fonts on such views.
            if (name.indexOf('.') < 0)
            {
                for (String prefix : PREFIXES)
                {
                    try
                    {
                        view = _Inflater.createView(context, name, prefix, attrs);
                        break;
                    }
                    catch (ClassNotFoundException ignored)
                    {
                    }
                }
            }
            if (view instanceof TextView) applyFont((TextView) view, context, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs)
        {
            return onCreateView(null, name, context, attrs);
        }
    }

    private static void applyFont(TextView view, Context context, AttributeSet attrs)
    {
        CalligraphyConfig config = CalligraphyConfig.get();
        String path = null;
        if (config.attrId != 0 && attrs != null)
        {
            // Only the attribute written on the view's own tag is read. Calligraphy also looks for
            // the font path in the view's style, text appearance and theme.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{config.attrId});
            path = a.getString(0);
            a.recycle();
        }
        if (path == null) path = config.fontPath;
        if (path == null) return;
        Typeface font = font(context, path);
        if (font == null) return;
        Typeface current = view.getTypeface();
        view.setTypeface(font, current == null ? Typeface.NORMAL : current.getStyle());
    }

    private static synchronized Typeface font(Context context, String path)
    {
        if (_Fonts.containsKey(path)) return _Fonts.get(path);
        Typeface font = null;
        try
        {
            font = Typeface.createFromAsset(context.getAssets(), path);
        }
        catch (RuntimeException e)
        {
            Log.w("Calligraphy", "Cannot load font asset " + path, e);
        }
        _Fonts.put(path, font);
        return font;
    }
}
