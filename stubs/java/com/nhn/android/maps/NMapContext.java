// Stand-in for the Naver map SDK (com.nhn.android.maps): ties map views to their host's
// lifecycle. Nothing is loaded or drawn here, so the lifecycle calls have no work to do.
package com.nhn.android.maps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NMapContext
{
	private final Context mContext;
	private final List<NMapView> mMapViews = new ArrayList<>();

	public NMapContext(Context context)
	{
		mContext = context;
	}

	public void onCreate()
	{
	}

	public void setupMapView(NMapView mapView)
	{
		mMapViews.add(mapView);
	}

	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
		mMapViews.clear();
	}
}
