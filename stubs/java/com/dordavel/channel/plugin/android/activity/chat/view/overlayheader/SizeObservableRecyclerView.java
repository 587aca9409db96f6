// Stand-in for the chat plugin SDK's SizeObservableRecyclerView: a RecyclerView that tells its listener each change
// of the height of its content (its items laid out, with its padding), posted after the layout pass; that height is
// getCalculatedHeight().
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.view.handler.OnSizeChangeListener;

public class SizeObservableRecyclerView extends RecyclerView
{
    private OnSizeChangeListener listener;
    private int calculatedHeight;

    public SizeObservableRecyclerView(Context context)
    {
        super(context);
    }

    public SizeObservableRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener)
    {
        this.listener = listener;
    }

    public int getCalculatedHeight()
    {
        return calculatedHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int bottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) bottom = Math.max(bottom, child.getBottom());
        }
        final int height = bottom + getPaddingBottom();
        final int oldHeight = calculatedHeight;
        if (height == oldHeight) return;
        calculatedHeight = height;
        final int width = getWidth();
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onSizeChange(width, height, width, oldHeight);
            }
        });
    }
}
