// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): the overlay of POI
// markers. A tap inside a marker's bounds focuses it (OnStateChangeListener.onFocusChanged with
// the item, then its callout view); a tap elsewhere on the map, or deselectFocusedPOIitem, drops
// the focus (onFocusChanged with null). showAllPOIdata centres the map on the markers.
package com.nhn.android.mapviewer.overlay;

import android.graphics.Rect;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;

public class NMapPOIdataOverlay extends NMapOverlay
{
	private final NMapOverlayManager mManager;
	private final NMapView mMapView;
	private final NMapPOIdata mData;
	private NMapPOIitem mFocused;
	private boolean mFocusedBySelectItem;
	private OnStateChangeListener mListener;

	NMapPOIdataOverlay(NMapOverlayManager manager, NMapView mapView, NMapPOIdata data)
	{
		mManager = manager;
		mMapView = mapView;
		mData = data;
		for (int i = 0; i < data.count(); i++)
		{
			data.getPOIitem(i).setMapView(mapView);
		}
	}

	/**
	 * Centres the map on the middle of all markers, at the given zoom level or, once the map view
	 * has a size, at the closest level up to it that shows every marker whole.
	 */
	public void showAllPOIdata(int zoomLevel)
	{
		int count = mData.count();
		if (count == 0)
		{
			return;
		}

		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		for (int i = 0; i < count; i++)
		{
			NGeoPoint point = mData.getPOIitem(i).getPoint();
			minLon = Math.min(minLon, point.longitude);
			maxLon = Math.max(maxLon, point.longitude);
			minLat = Math.min(minLat, point.latitude);
			maxLat = Math.max(maxLat, point.latitude);
		}

		NGeoPoint center = new NGeoPoint((minLon + maxLon) / 2, (minLat + maxLat) / 2);
		NMapController controller = mMapView.getMapController();
		int level = zoomLevel;
		controller.setMapCenter(center, level);
		if (mMapView.getWidth() > 0 && mMapView.getHeight() > 0)
		{
			while (level > 1 && !allInView())
			{
				controller.setMapCenter(center, --level);
			}
		}
	}

	private boolean allInView()
	{
		Rect view = new Rect(0, 0, mMapView.getWidth(), mMapView.getHeight());
		for (int i = 0; i < mData.count(); i++)
		{
			if (!view.contains(mData.getPOIitem(i).getBoundsInScreen()))
			{
				return false;
			}
		}
		return true;
	}

	public void deselectFocusedPOIitem()
	{
		focus(null, false);
	}

	public NMapPOIitem getPOIitemAtIndex(int index)
	{
		return mData.getPOIitem(index);
	}

	/** Moves the map onto the item when moveToCenter, and gives it the focus when focused. */
	public void selectPOIitem(NMapPOIitem item, boolean moveToCenter, boolean focused)
	{
		if (moveToCenter)
		{
			mMapView.getMapController().animateTo(item.getPoint());
		}
		if (focused)
		{
			focus(item, true);
		}
	}

	public void setOnStateChangeListener(OnStateChangeListener listener)
	{
		mListener = listener;
	}

	public NMapPOIdata getPOIdata()
	{
		return mData;
	}

	/** True while the focus was given by selectPOIitem rather than by a tap. */
	public boolean isFocusedBySelectItem()
	{
		return mFocusedBySelectItem;
	}

	@Override
	protected boolean onTap(NMapView mapView, int x, int y)
	{
		for (int i = mData.count() - 1; i >= 0; i--)
		{
			NMapPOIitem item = mData.getPOIitem(i);
			if (item.getBoundsInScreen().contains(x, y))
			{
				focus(item, false);
				return true;
			}
		}

		focus(null, false);
		return false;
	}

	void onCalloutClick(NMapPOIitem item)
	{
		if (mListener != null)
		{
			mListener.onCalloutClick(this, item);
		}
	}

	/** A tap on the marker that already has the focus keeps it, with no new event. */
	private void focus(NMapPOIitem item, boolean bySelectItem)
	{
		if (item == mFocused)
		{
			return;
		}

		mFocused = item;
		mFocusedBySelectItem = item != null && bySelectItem;
		mManager.hideCallout();
		if (mListener != null)
		{
			mListener.onFocusChanged(this, item);
		}
		if (item != null)
		{
			mManager.showCallout(this, item);
		}
	}

	public interface OnStateChangeListener
	{
		void onFocusChanged(NMapPOIdataOverlay overlay, NMapPOIitem item);

		void onCalloutClick(NMapPOIdataOverlay overlay, NMapPOIitem item);
	}
}
