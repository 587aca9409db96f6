/*
 * Pager adapter that shows one image per string source in a list, loaded with Glide into an
 * inflated slide view. instantiateItem builds each page, sizes the load by SIZE_TYPE, adds the
 * view to the pager and returns it as the page key; destroyItem removes that same view. Taps on
 * any page go to one optional listener.
 */
package com.wellavik.billiardsmate.Component.ViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.QuameTia.Debug.uLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter
{

	//이미지 슬라이드를 관리하기 위한 아답터
	private Context context;
	private ArrayList<String> imgList;
	private LayoutInflater layoutInflater;
	private int P_NO, SIZE_TYPE;
	private OnItemClickListener mOnItemClickListener;

	public ImageSliderAdapter(Context context, ArrayList<String> imgList, int p_no, int size_type)
	{
		this.context = context;
		this.imgList = imgList;
		this.P_NO = p_no;
		this.SIZE_TYPE = size_type;
	}

	@Override
	public int getCount()
	{
		return imgList.size();
	}

	/**
	 * 아이템 클릭 이벤트 인터페이스
	 */
	public interface OnItemClickListener
	{
		void onItemClick();
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
	{
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj)
	{
		// Pages are keyed by their own view, so identity comparison suffices.
		return v == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.image_slider_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

		// Type 0 loads a 600x400 center crop, type 1 an 800x800 one; any other value loads no
		// image.
		if(SIZE_TYPE == 0) {
			Glide.with(context).load(imgList.get(position)).apply(new RequestOptions()
					.override(600, 400).centerCrop()).into(imageView);
		} else if(SIZE_TYPE == 1) {
			Glide.with(context).load(imgList.get(position)).apply(new RequestOptions()
					.override(800, 800).centerCrop()).into(imageView);
		}

		((ViewPager) container).addView(view, 0);

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uLog.i("클릭확인", "This page was clicked: " + position);
				// The listener is optional and receives no position; the position only goes to the
				// log.
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClick();
			}
		});

		return view;
	}

	/**
	 * Removes the view that instantiateItem returned for this page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj)
	{
		((ViewPager) container).removeView((View) obj);
	}
}
