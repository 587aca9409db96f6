package com.wellavik.billiardsmate.Component.Map;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.mapviewer.overlay.NMapCalloutOverlay;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;

/**
 * Base of the map's callout views: keeps the overlay and item it was made for, and the listener
 * the overlay manager gives it for taps.
 */
public abstract class NMapCalloutOverlayView extends FrameLayout implements NMapOverlayManager.CalloutOverlayViewInterface
{
	protected final NMapOverlay mItemOverlay;
	protected final NMapOverlayItem mOverlayItem;
	protected final Rect mItemBounds;
	/**
	 * Null until the overlay manager sets it.
	 */
	protected NMapCalloutOverlay.OnClickListener mOnClickListener;

	public NMapCalloutOverlayView(Context context, NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds)
	{
		super(context);
		mItemOverlay = itemOverlay;
		mOverlayItem = item;
		mItemBounds = itemBounds;
	}

	/**
	 * Part of the callout interface. It takes NMapCalloutOverlay's listener, so it sits beside
	 * View.setOnClickListener rather than replacing it.
	 */
	@Override
	public void setOnClickListener(NMapCalloutOverlay.OnClickListener listener)
	{
		mOnClickListener = listener;
	}
}
