// Stand-in for the chat plugin SDK's CHTextView: the plugin's text view, a framework TextView.
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CHTextView extends TextView
{
    public CHTextView(Context context)
    {
        super(context);
    }

    public CHTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
