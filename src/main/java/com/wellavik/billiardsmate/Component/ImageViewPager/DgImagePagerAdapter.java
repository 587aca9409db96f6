/*
 * Supplies ViewPager pages that each show one image from a model list, repeated three times so the
 * pager can wrap around. getCount reports three times the list size while GetCount reports the
 * real size. instantiateItem maps a pager position back into the list with a modulo, inflates an
 * item layout, and loads the image through the shared ImageLoader with memory and disk caching. It
 * also routes clicks to an optional listener with the real list index.
 */
package com.wellavik.billiardsmate.Component.ImageViewPager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavik.billiardsmate.Model.DgImagePagerModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgImagePagerAdapter extends PagerAdapter
{
    private Context                         _Ctx;
    private ArrayList<DgImagePagerModel>    _EventList;
    private ImageLoader                     _ImageLoader;
    private DisplayImageOptions             _Options;
    private DgOnItemClickListener           _ClickListener;
    /**
     * List index of the page created most recently, set by each instantiateItem call; the pager
     * also creates neighbouring pages, so this need not be the visible one.
     */
    private int                             _Position = 0;

    public DgImagePagerAdapter(Context context, ArrayList<DgImagePagerModel> list )
    {
        this._Ctx = context;
        this._EventList = list;

        this._ImageLoader = ImageLoader.getInstance();
        this._Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    /**
     * Real number of models, which callers use to map tripled pager positions back into the list.
     */
    public int GetCount()
    {
        return this._EventList.size();
    }

    @Override
    public int getCount()
    {
        // Tripled so there is one copy of the list on each side of the middle one; with 4 images,
        // pages 0 to 11 exist and page 5 shows image 1.
        return this._EventList.size() * 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        return _Position;
    }

    public int getPosition()
    {
        return _Position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        // Example: with 4 images, position 9 gives 9 % 4 = 1; the list must be non-empty, since
        // the modulo divides by its size.
        int pos = position % GetCount();
        _Position = pos;

        // Inflated without a parent; the container.addView call below attaches it.
        View view = LayoutInflater.from(this._Ctx).inflate(R.layout.layout_vp_image_item, null);

        ImageView iv = (ImageView)view.findViewById(R.id.img_vp_item);
        DgImagePagerModel model = this._EventList.get(pos);

        this._ImageLoader.displayImage(model.GetImagePath(), iv, this._Options);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(_ClickListener != null)
                {
                    // pos is the list index, not the pager position, so the listener only ever
                    // sees 0 to size-1.
                    _ClickListener.OnItmeClick(view, pos);
                }
            }
        });

        container.addView(view);

        // The page view itself is the key object, which isViewFromObject compares against and
        // destroyItem casts back to a View.
        return view;
    }

    /**
     * Works before or after pages exist, because each click handler reads the field at click time.
     */
    public void SetOnClickListener(DgOnItemClickListener listener)
    {
        this._ClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        View view = (View)object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }

    public interface DgOnItemClickListener
    {
        void OnItmeClick(View view, int position);
    }
}
