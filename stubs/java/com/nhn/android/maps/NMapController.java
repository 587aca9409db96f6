// Stand-in for the Naver map SDK (com.nhn.android.maps): moves its map view's centre and zoom
// level (at once, with no animation) and keeps the map modes it is given.
package com.nhn.android.maps;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapController
{
	private final NMapView mMapView;
	private boolean mZoomEnabled = true;
	private boolean mPanEnabled = true;
	private int mViewMode;
	private boolean mTrafficMode;
	private boolean mBicycleMode;

	NMapController(NMapView mapView)
	{
		mMapView = mapView;
	}

	public void setZoomEnabled(boolean enabled)
	{
		mZoomEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled)
	{
		mPanEnabled = enabled;
	}

	public void setMapViewMode(int mode)
	{
		mViewMode = mode;
	}

	public int getMapViewMode()
	{
		return mViewMode;
	}

	public void setMapViewTrafficMode(boolean traffic)
	{
		mTrafficMode = traffic;
	}

	public boolean getMapViewTrafficMode()
	{
		return mTrafficMode;
	}

	public void setMapViewBicycleMode(boolean bicycle)
	{
		mBicycleMode = bicycle;
	}

	public boolean getMapViewBicycleMode()
	{
		return mBicycleMode;
	}

	public void setMapCenter(NGeoPoint center, int zoomLevel)
	{
		mMapView.setCenter(center, zoomLevel);
	}

	public void animateTo(NGeoPoint center)
	{
		mMapView.setCenter(center, mMapView.getZoomLevel());
	}

	public NGeoPoint getMapCenter()
	{
		NGeoPoint center = mMapView.getCenter();
		return new NGeoPoint(center.longitude, center.latitude);
	}

	public int getZoomLevel()
	{
		return mMapView.getZoomLevel();
	}
}
