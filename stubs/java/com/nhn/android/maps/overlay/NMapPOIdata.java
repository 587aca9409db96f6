// Stand-in for the Naver map SDK (com.nhn.android.maps.overlay): the list of POI markers for one
// POI overlay. Each marker's size comes from the resource provider's drawable for its marker id.
package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.mapviewer.overlay.NMapResourceProvider;

import java.util.ArrayList;

public class NMapPOIdata
{
	private final ArrayList<NMapPOIitem> mItems;
	private final NMapResourceProvider mProvider;

	public NMapPOIdata(int capacity, NMapResourceProvider provider)
	{
		mItems = new ArrayList<>(capacity);
		mProvider = provider;
	}

	/** Starts a new list: earlier items are dropped. */
	public void beginPOIdata(int capacity)
	{
		mItems.clear();
		mItems.ensureCapacity(capacity);
	}

	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, int markerId, Object tag)
	{
		NMapPOIitem item = new NMapPOIitem(new NGeoPoint(longitude, latitude), title, tag);
		Drawable marker = mProvider != null ? mProvider.getDrawable(markerId, false, item) : null;
		if (marker != null)
		{
			item.setMarkerSize(marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		}
		mItems.add(item);
		return item;
	}

	public void endPOIdata()
	{
	}

	public int count()
	{
		return mItems.size();
	}

	public NMapPOIitem getPOIitem(int index)
	{
		return mItems.get(index);
	}
}
