/*
 * Composite view that inflates a ViewPager with a row of radio-button indicators. SetAdapter
 * attaches a DgPagerAdapter, rebuilds one indicator per page and moves to position nCount; the
 * page-change listener then checks the indicator for the position modulo the count and sends any
 * position outside the band nCount to 2*nCount-1 back into it.
 */
package com.wellavik.billiardsmate.Component.ViewPager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

public class DgViewPager extends LinearLayout
{
	private ViewPager _ViewPager;
	private RadioGroup _Rg;
	private DgPagerAdapter _Adapter;

	private Context _Ctx;

	public DgViewPager(@NonNull Context context)
	{
		super(context);
		Init(context);
	}

	public DgViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}

	private void Init(Context context)
	{
		_Ctx = context;
		LayoutInflater inf = LayoutInflater.from(_Ctx);

		// Inflated without a parent, then added to this layout as its only child.
		View root = inf.inflate(R.layout.layout_custom_image_viewpager, null);
		_ViewPager = (ViewPager) root.findViewById(R.id.custom_vp);
		_Rg = (RadioGroup) root.findViewById(R.id.custom_rg);

		_ViewPager.addOnPageChangeListener(_Listener);

		addView(root);

	}

	public void SetAdapter(DgPagerAdapter adapter)
	{
		_Adapter = adapter;
		_ViewPager.setAdapter(_Adapter);

		int nCount = _Adapter.getCount();
		// Clearing first keeps repeated calls from stacking extra indicators.
		_Rg.removeAllViews();
		for (int i = 0; i < nCount; i++)
		{
			RadioButton rb = new RadioButton(_Ctx);
			rb.setButtonDrawable(R.drawable.selector_rb_img_vp);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			param.setMargins(DgUtils.DpToPixel(2), 0, DgUtils.DpToPixel(2), 0);
			_Rg.addView(rb, param);
		}
		// Starts at position nCount, the first position of the band the listener keeps pages in,
		// without animation.
		_ViewPager.setCurrentItem(nCount, false);

	}

	private void CheckRadioButton(int nPos)
	{
		// The previous indicator is unchecked before the new one is checked.
		_Rg.clearCheck();
		RadioButton rb = (RadioButton) _Rg.getChildAt(nPos);
		rb.setChecked(true);
	}

	public void setCurrentItem(int nId)
	{
		_ViewPager.setCurrentItem(nId);
	}

	private ViewPager.OnPageChangeListener _Listener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			int nCount = _Adapter.getCount();
			// Example with 3 pages: position 4 checks indicator 1 and stays; position 1 checks
			// indicator 1 and moves with animation to position 4.
			CheckRadioButton(position % nCount);
			if (position < nCount || position >= nCount * 2)
				_ViewPager.setCurrentItem((position % nCount) + nCount, true);
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}
	};
}
