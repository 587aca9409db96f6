// Stand-in for the daimajia AndroidImageSlider: a slide that is just its image, loaded with
// Universal Image Loader (when the app has set it up).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends BaseSliderView
{
	private ImageView mView;

	public DefaultSliderView(Context context)
	{
		super(context);
	}

	@Override
	public View getView()
	{
		if (mView == null)
		{
			mView = new ImageView(mContext);
			mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bindClick(mView);
			// Without an initialised Universal Image Loader the slide stays blank, while the
			// library loads its images with Picasso itself.
			if (mUrl != null && ImageLoader.getInstance().isInited())
			{
				ImageLoader.getInstance().displayImage(mUrl, mView);
			}
		}
		return mView;
	}
}
