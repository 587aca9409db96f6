// Stand-in for the daimajia AndroidImageSlider: one slide of a SliderLayout, telling its click
// listener when it is tapped.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

public abstract class BaseSliderView
{
	protected final Context mContext;
	protected String mUrl;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context)
	{
		mContext = context;
	}

	/** The URL of the slide's image. */
	public BaseSliderView image(String url)
	{
		mUrl = url;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener)
	{
		mOnSliderClickListener = listener;
		return this;
	}

	/** The slide's view, made by the slide type (stand-in plumbing for SliderLayout). */
	public abstract View getView();

	/** Click handling for the views of slide types. */
	protected void bindClick(View view)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnSliderClickListener != null)
				{
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
	}

	public interface OnSliderClickListener
	{
		void onSliderClick(BaseSliderView slider);
	}
}
