/*
 * Combines a ViewPager and a row of radio buttons into a looping image carousel with page
 * indicators. SetAdapter installs a DgImagePagerAdapter, builds one indicator per real image and
 * starts on the middle of the adapter's tripled page range. Each page selection checks the
 * matching indicator. When the pager leaves the middle copy, it jumps to the same image inside it,
 * so swiping can continue in either direction. SetAdapter must run before any page is selected,
 * since the listener reads _Adapter.
 */
package com.wellavik.billiardsmate.Component.ImageViewPager;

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

public class DgImageViewPager extends LinearLayout {
    private Context                     _Ctx;
    private DgImagePagerAdapter         _Adapter;
    private ViewPager                   _ViewPager;
    private RadioGroup                  _Rg;

    public DgImageViewPager(@NonNull Context context) {
        super(context);
        Init(context);
    }

    public DgImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    private void Init(Context ctx)
    {
        this._Ctx = ctx;
        // Inflated without a parent and attached to this layout by the addView at the end of Init.
        View view = LayoutInflater.from(this._Ctx).inflate(R.layout.layout_custom_image_viewpager, null);

        this._ViewPager = (ViewPager)view.findViewById(R.id.custom_vp);
        this._Rg = (RadioGroup)view.findViewById(R.id.custom_rg);
        // _Listener is a field initializer, which runs before the constructor body, so it is
        // already set when Init registers it.
        this._ViewPager.addOnPageChangeListener(_Listener);

        addView(view);
    }

    public void SetAdapter(DgImagePagerAdapter adapter)
    {
        this._Adapter = adapter;
        this._ViewPager.setAdapter(this._Adapter);

        int pagerCount = this._Adapter.GetCount();
        // Cleared first so that calling SetAdapter again does not pile up extra indicators.
        this._Rg.removeAllViews();

        // One indicator per real image, so child index i of the group matches list index i.
        for(int i=0; i<pagerCount; i++)
        {
            RadioButton rb = new RadioButton(this._Ctx);
            rb.setButtonDrawable(R.drawable.selector_rb_img_vp);

            RadioGroup.LayoutParams lpParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 2dp gap on each side of every indicator.
            lpParams.setMargins(DgUtils.DpToPixel(2), 0, DgUtils.DpToPixel(2), 0);
            this._Rg.addView(rb, lpParams );
        }

        // Start in the middle copy of the tripled page range
        this._ViewPager.setCurrentItem(pagerCount, false);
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
            // Example: with 4 images, selecting page 8 gives pos 0, and 8 >= count*2, so the pager
            // moves to page 4.
            int count = _Adapter.GetCount();
            int pos  = position % count;

            CheckRadioButton(pos);

            // Jump back to the middle copy when leaving it, for endless scrolling
            if(position < count || position >= count*2)
            {
                // The resulting selection lands inside the middle copy, so the next onPageSelected
                // call only updates the indicator and makes no further jump.
                _ViewPager.setCurrentItem(pos+count, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {}
    };

    private void CheckRadioButton(int checkPos)
    {
        // Drops the previous check before the new indicator is checked.
        _Rg.clearCheck();

        // checkPos stays within 0 to count-1 because of the modulo in onPageSelected.
        RadioButton crb = (RadioButton)_Rg.getChildAt(checkPos);
        crb.setChecked(true);
    }

    /**
     * The position goes straight to the pager, so it is on the tripled range; a list index below
     * count lands in the first copy, and onPageSelected then moves it to the middle copy.
     */
    public void setCurrentItem(int position)
    {
        this._ViewPager.setCurrentItem(position);
    }
}
