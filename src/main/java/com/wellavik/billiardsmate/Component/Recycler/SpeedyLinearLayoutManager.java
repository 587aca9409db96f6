/*
 * Linear layout manager whose smooth scrolling runs very fast: smoothScrollToPosition builds a
 * LinearSmoothScroller with a tiny per-pixel time, points it at the target position and starts it.
 */
package com.wellavik.billiardsmate.Component.Recycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager
{

    private static final float MILLISECONDS_PER_INCH = 1f;

    public SpeedyLinearLayoutManager(Context context)
    {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // Time per pixel in milliseconds is milliseconds per inch divided by screen dpi;
                // at 480 dpi this gives about 0.0021 ms, so a 2000-pixel scroll takes about 4 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        // The target must be set before the scroller is started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
