// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): puts overlays on
// a map view and shows the callout view for a focused POI. The callout view comes from the
// OnCalloutOverlayViewListener and is added to the map view's parent (the app's map container);
// a tap reported through its CalloutOverlayViewInterface reaches the POI overlay's
// OnStateChangeListener.onCalloutClick.
package com.nhn.android.mapviewer.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;

public class NMapOverlayManager
{
	private final Context mContext;
	private final NMapView mMapView;
	private final NMapResourceProvider mProvider;
	private OnCalloutOverlayViewListener mCalloutViewListener;
	private View mCalloutView;

	public NMapOverlayManager(Context context, NMapView mapView, NMapResourceProvider provider)
	{
		mContext = context;
		mMapView = mapView;
		mProvider = provider;
	}

	public void clearOverlays()
	{
		hideCallout();
		mMapView.getOverlays().clear();
	}

	/** The marker drawable is not used: each item's marker comes from the resource provider. */
	public NMapPOIdataOverlay createPOIdataOverlay(NMapPOIdata data, Drawable marker)
	{
		NMapPOIdataOverlay overlay = new NMapPOIdataOverlay(this, mMapView, data);
		addOverlay(overlay);
		return overlay;
	}

	/** The overlay is not put on the map; the caller adds it. */
	public NMapMyLocationOverlay createMyLocationOverlay(NMapLocationManager locationManager, NMapCompassManager compassManager)
	{
		return new NMapMyLocationOverlay(locationManager, compassManager);
	}

	public boolean hasOverlay(NMapOverlay overlay)
	{
		return mMapView.getOverlays().contains(overlay);
	}

	public void addOverlay(NMapOverlay overlay)
	{
		if (!hasOverlay(overlay))
		{
			mMapView.getOverlays().add(overlay);
		}
	}

	public void setOnCalloutOverlayViewListener(OnCalloutOverlayViewListener listener)
	{
		mCalloutViewListener = listener;
	}

	/** Marker bounds are worked out from the map view's size when asked, so nothing is kept here. */
	public void onSizeChanged(int width, int height)
	{
	}

	void showCallout(NMapPOIdataOverlay overlay, NMapPOIitem item)
	{
		hideCallout();
		if (mCalloutViewListener == null)
		{
			return;
		}

		View view = mCalloutViewListener.onCreateCalloutOverlayView(overlay, item, item.getBoundsInScreen());
		if (view == null || !(mMapView.getParent() instanceof ViewGroup))
		{
			return;
		}

		if (view instanceof CalloutOverlayViewInterface)
		{
			((CalloutOverlayViewInterface)view).setOnClickListener(mCalloutClickListener);
		}
		if (view.getParent() instanceof ViewGroup)
		{
			((ViewGroup)view.getParent()).removeView(view);
		}
		// The app's map container lays out children at their measured size but never measures them.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		((ViewGroup)mMapView.getParent()).addView(view);
		mCalloutView = view;
	}

	void hideCallout()
	{
		if (mCalloutView != null && mCalloutView.getParent() instanceof ViewGroup)
		{
			((ViewGroup)mCalloutView.getParent()).removeView(mCalloutView);
		}
		mCalloutView = null;
	}

	private final NMapCalloutOverlay.OnClickListener mCalloutClickListener = new NMapCalloutOverlay.OnClickListener()
	{
		@Override
		public void onClick(NMapCalloutOverlay callout, NMapOverlay itemOverlay, NMapOverlayItem item)
		{
			if (itemOverlay instanceof NMapPOIdataOverlay && item instanceof NMapPOIitem)
			{
				((NMapPOIdataOverlay)itemOverlay).onCalloutClick((NMapPOIitem)item);
			}
		}
	};

	public interface OnCalloutOverlayListener
	{
		NMapCalloutOverlay onCreateCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds);
	}

	public interface OnCalloutOverlayViewListener
	{
		View onCreateCalloutOverlayView(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds);
	}

	/** What a callout view offers the manager: where to report a tap on it. */
	public interface CalloutOverlayViewInterface
	{
		void setOnClickListener(NMapCalloutOverlay.OnClickListener listener);
	}
}
