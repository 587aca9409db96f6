// Stand-in for the chat plugin SDK's SizeObservableFrameLayout: a FrameLayout that tells its listener each change of
// its size, posted after the layout pass, and keeps the last height it had (0 before its first layout).
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.view.handler.OnSizeChangeListener;

public class SizeObservableFrameLayout extends FrameLayout
{
    private OnSizeChangeListener listener;
    private int lastHeight;

    public SizeObservableFrameLayout(Context context)
    {
        super(context);
    }

    public SizeObservableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener)
    {
        this.listener = listener;
    }

    public int getLastHeight()
    {
        return lastHeight;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        lastHeight = h;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onSizeChange(w, h, oldW, oldH);
            }
        });
    }
}
