// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): a callout drawn
// on the map for a focused item. Nothing is drawn; it keeps the item it belongs to. Its click
// listener type is also what callout views report taps with.
package com.nhn.android.mapviewer.overlay;

import android.graphics.Rect;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;

public abstract class NMapCalloutOverlay extends NMapOverlay
{
	protected final NMapOverlay mItemOverlay;
	protected final NMapOverlayItem mOverlayItem;
	protected final Rect mItemBounds;

	protected NMapCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds)
	{
		mItemOverlay = itemOverlay;
		mOverlayItem = item;
		mItemBounds = itemBounds;
	}

	public interface OnClickListener
	{
		void onClick(NMapCalloutOverlay callout, NMapOverlay itemOverlay, NMapOverlayItem item);
	}
}
