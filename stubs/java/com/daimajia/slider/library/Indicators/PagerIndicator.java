// Stand-in for the daimajia AndroidImageSlider: a row of dots, one per slide, the current one
// filled.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDotWidth;
	private float mDotHeight;
	private int mCount;
	private int mCurrent;

	public PagerIndicator(Context context)
	{
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mDotWidth = mDotHeight = 6 * getResources().getDisplayMetrics().density;
	}

	public void setDefaultIndicatorSize(float width, float height, Unit unit)
	{
		float scale = unit == Unit.DP ? getResources().getDisplayMetrics().density : 1f;
		mDotWidth = width * scale;
		mDotHeight = height * scale;
		requestLayout();
		invalidate();
	}

	/** Stand-in plumbing for SliderLayout: how many slides there are and which one shows. */
	public void setSlides(int count, int current)
	{
		mCount = count;
		mCurrent = current;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = (int)Math.ceil(mCount * mDotWidth * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int)Math.ceil(mDotHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float left = (getWidth() - mCount * mDotWidth * 2) / 2 + mDotWidth / 2;
		float top = (getHeight() - mDotHeight) / 2;
		for (int i = 0; i < mCount; i++)
		{
			mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
			float x = left + i * mDotWidth * 2;
			canvas.drawOval(x, top, x + mDotWidth, top + mDotHeight, mPaint);
		}
	}

	/**
	 * The library's Unit also has Px; this stub has only DP, and a null unit leaves the sizes in
	 * pixels.
	 */
	public enum Unit
	{
		DP
	}
}
