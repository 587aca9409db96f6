// Stand-in for the Naver map SDK (com.nhn.android.maps.overlay): a POI marker, carrying the
// caller's tag object and its callout options.
package com.nhn.android.maps.overlay;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapPOIitem extends NMapOverlayItem
{
	private final Object mTag;
	private boolean mKeepSelected;
	private boolean mRightAccessory;
	private int mRightAccessoryId;
	private boolean mRightButton;

	NMapPOIitem(NGeoPoint point, String title, Object tag)
	{
		super(point, title);
		mTag = tag;
	}

	void setMarkerSize(int width, int height)
	{
		mMarkerWidth = width;
		mMarkerHeight = height;
	}

	public void setKeepSelected(boolean keepSelected)
	{
		mKeepSelected = keepSelected;
	}

	public void setRightAccessory(boolean show, int accessoryId)
	{
		mRightAccessory = show;
		mRightAccessoryId = accessoryId;
	}

	public void setRightButton(boolean show)
	{
		mRightButton = show;
	}

	public String getHeadText()
	{
		return getTitle();
	}

	public Object getTag()
	{
		return mTag;
	}
}
