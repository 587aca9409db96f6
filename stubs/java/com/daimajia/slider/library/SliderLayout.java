// Stand-in for the daimajia AndroidImageSlider: shows one slide at a time; auto-cycling moves to
// the next slide (after the last, the first) while the layout is attached to a window. Its pager
// indicator follows the slides: its own dots at the bottom, or the custom indicator it is given.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout
{
	private final FrameLayout mSlideHolder;
	private final List<BaseSliderView> mSlides = new ArrayList<>();
	private PagerIndicator mIndicator;
	private int mCurrent;
	private long mCycleDuration;

	public SliderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mSlideHolder = new FrameLayout(context);
		addView(mSlideHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new PagerIndicator(context);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void addSlider(BaseSliderView slider)
	{
		mSlides.add(slider);
		show(mSlides.size() == 1 ? 0 : mCurrent);
	}

	public PagerIndicator getPagerIndicator()
	{
		return mIndicator;
	}

	/** The given indicator (placed elsewhere by the caller) takes the place of the layout's own dots. */
	public void setCustomIndicator(PagerIndicator indicator)
	{
		if (mIndicator.getParent() == this)
		{
			removeView(mIndicator);
		}
		mIndicator = indicator;
		show(mCurrent);
	}

	public void setCurrentPosition(int position)
	{
		// Past the last slide this shows no slide, while the library throws IllegalStateException.
		show(position);
	}

	/** Moves on after delay ms, then every duration ms; autoRecover is not needed (no touch pausing). */
	public void startAutoCycle(long delay, long duration, boolean autoRecover)
	{
		removeCallbacks(mCycle);
		mCycleDuration = duration;
		postDelayed(mCycle, delay);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private void show(int position)
	{
		mCurrent = position;
		// There is no swiping here, so slides change only by code or by auto-cycling, unlike the
		// library's ViewPager.
		mSlideHolder.removeAllViews();
		if (position < mSlides.size())
		{
			View view = mSlides.get(position).getView();
			if (view.getParent() != null)
			{
				((ViewGroup)view.getParent()).removeView(view);
			}
			mSlideHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mIndicator.setSlides(mSlides.size(), mCurrent);
	}

	private final Runnable mCycle = new Runnable()
	{
		@Override
		public void run()
		{
			if (!mSlides.isEmpty())
			{
				show((mCurrent + 1) % mSlides.size());
			}
			postDelayed(this, mCycleDuration);
		}
	};
}
