// Stand-in for the Naver map SDK (com.nhn.android.maps): the map view. A renderer, so no tiles
// are drawn; it keeps the centre, zoom level, scaling and modes it is given, projects coordinates
// to its own pixels (Web Mercator) for its overlays, and hands taps to its touch listener and then
// to its overlays, topmost first.
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.maps.maplib.NGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class NMapView extends View
{
	private static final int MIN_ZOOM_LEVEL = 1;
	private static final int MAX_ZOOM_LEVEL = 14;

	private final NMapController mController;
	private final List<NMapOverlay> mOverlays = new ArrayList<>();
	private NGeoPoint mCenter = new NGeoPoint(126.978371, 37.5666091);
	private int mZoomLevel = 11;
	private float mScalingFactor = 1.0f;
	private boolean mAutoRotate;
	private boolean mBuiltInZoomControls;
	private String mNcpClientId;
	private OnMapViewTouchEventListener mTouchListener;
	private OnMapStateChangeListener mStateListener;

	public NMapView(Context context)
	{
		super(context);
		mController = new NMapController(this);
	}

	public NMapController getMapController()
	{
		return mController;
	}

	public void setNcpClientId(String clientId)
	{
		mNcpClientId = clientId;
	}

	/** The factor scales the map's pixels; the second argument is kept for the caller's API only. */
	public void setScalingFactor(float scalingFactor, boolean mapHD)
	{
		mScalingFactor = scalingFactor > 0 ? scalingFactor : 1.0f;
		invalidate();
	}

	public boolean isAutoRotateEnabled()
	{
		return mAutoRotate;
	}

	public void setAutoRotateEnabled(boolean enabled, boolean animate)
	{
		mAutoRotate = enabled;
	}

	public void setBuiltInZoomControls(boolean show, LayoutParams params)
	{
		// Only the flag is kept and params is ignored, so no zoom controls appear, unlike the SDK,
		// which shows its built-in zoom buttons.
		mBuiltInZoomControls = show;
	}

	public void setOnMapViewTouchEventListener(OnMapViewTouchEventListener listener)
	{
		mTouchListener = listener;
	}

	public void setOnMapStateChangeListener(OnMapStateChangeListener listener)
	{
		mStateListener = listener;
	}

	/** The overlays shown over this map, bottom first (stand-in plumbing for the overlay manager). */
	public List<NMapOverlay> getOverlays()
	{
		return mOverlays;
	}

	/** The pixel in this view where the given coordinate lies (stand-in plumbing for overlays). */
	public Point toPixels(NGeoPoint point)
	{
		double world = worldSize(mZoomLevel);
		double dx = (mercatorX(point.longitude) - mercatorX(mCenter.longitude)) * world;
		double dy = (mercatorY(point.latitude) - mercatorY(mCenter.latitude)) * world;
		return new Point((int)Math.round(getWidth() / 2.0 + dx), (int)Math.round(getHeight() / 2.0 + dy));
	}

	NGeoPoint getCenter()
	{
		return mCenter;
	}

	int getZoomLevel()
	{
		return mZoomLevel;
	}

	void setCenter(NGeoPoint center, int zoomLevel)
	{
		mCenter = new NGeoPoint(center.longitude, center.latitude);
		mZoomLevel = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, zoomLevel));
		invalidate();
	}

	private double worldSize(int zoomLevel)
	{
		return 256.0 * mScalingFactor * Math.pow(2, zoomLevel + 5);
	}

	private static double mercatorX(double longitude)
	{
		return (longitude + 180.0) / 360.0;
	}

	private static double mercatorY(double latitude)
	{
		double phi = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
		return (1.0 - Math.log(Math.tan(phi) + 1.0 / Math.cos(phi)) / Math.PI) / 2.0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			if (mTouchListener != null)
			{
				mTouchListener.onTouchUp(this, event);
			}

			List<NMapOverlay> overlays = new ArrayList<>(mOverlays);
			for (int i = overlays.size() - 1; i >= 0; i--)
			{
				if (overlays.get(i).onTap(this, (int)event.getX(), (int)event.getY()))
				{
					break;
				}
			}
		}
		return true;
	}

	public interface OnMapViewTouchEventListener
	{
		void onTouchUp(NMapView mapView, MotionEvent event);
	}

	public interface OnMapStateChangeListener
	{
	}

	/** Placement of the built-in zoom controls. */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public int gravity;

		public LayoutParams(int width, int height, int gravity)
		{
			super(width, height);
			this.gravity = gravity;
		}
	}
}
