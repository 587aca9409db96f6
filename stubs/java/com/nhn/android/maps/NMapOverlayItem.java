// Stand-in for the Naver map SDK (com.nhn.android.maps): one marked place on a map overlay. Its
// bounds on screen come from its marker's size and anchor around the pixel of its coordinate in
// the map view that shows it.
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapOverlayItem
{
	private final NGeoPoint mPoint;
	private final String mTitle;
	protected int mMarkerWidth;
	protected int mMarkerHeight;
	private float mAnchorX = 0.5f;
	private float mAnchorY = 0.5f;
	private NMapView mMapView;

	protected NMapOverlayItem(NGeoPoint point, String title)
	{
		mPoint = point;
		mTitle = title;
	}

	/** Sets the drawable's bounds so that its centre is at the origin. */
	public static void boundCenter(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
	}

	/** Sets the drawable's bounds so that the middle of its bottom edge is at the origin. */
	public static void boundCenterBottom(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
	}

	/** Where the coordinate sits in the marker, as fractions of its width and height. */
	public void setAnchorRatio(float x, float y)
	{
		mAnchorX = x;
		mAnchorY = y;
	}

	public String getTitle()
	{
		return mTitle;
	}

	/** Empty until the item is shown in a map view. */
	public Rect getBoundsInScreen()
	{
		if (mMapView == null)
		{
			return new Rect();
		}

		Point pixel = mMapView.toPixels(mPoint);
		int left = pixel.x - Math.round(mMarkerWidth * mAnchorX);
		int top = pixel.y - Math.round(mMarkerHeight * mAnchorY);
		return new Rect(left, top, left + mMarkerWidth, top + mMarkerHeight);
	}

	/** Stand-in plumbing for the overlays: the item's coordinate. */
	public NGeoPoint getPoint()
	{
		return mPoint;
	}

	/** Stand-in plumbing for the overlays: the map view the item is shown in. */
	public void setMapView(NMapView mapView)
	{
		mMapView = mapView;
	}
}
