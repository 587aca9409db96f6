// Stand-in for luciferldy ViewPagerIndicator: a dot that follows a ViewPager's scrolling, moving
// one dot-and-gap per page.
package com.luciferldy.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mPosition;

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
	}

	public void moveIndicator(int position, float positionOffset, int positionOffsetPixels)
	{
		mPosition = position + positionOffset;
		invalidate();
	}

	public void setCurrentPosition(int position)
	{
		mPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float size = getHeight() - getPaddingTop() - getPaddingBottom();
		float x = getPaddingLeft() + mPosition * size * 2;
		canvas.drawOval(x, getPaddingTop(), x + size, getPaddingTop() + size, mPaint);
	}
}
