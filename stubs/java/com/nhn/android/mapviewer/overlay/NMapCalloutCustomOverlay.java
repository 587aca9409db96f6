// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): a callout styled
// by the resource provider. Nothing is drawn; it keeps its item and provider.
package com.nhn.android.mapviewer.overlay;

import android.graphics.Rect;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;

public class NMapCalloutCustomOverlay extends NMapCalloutOverlay
{
	private final NMapResourceProvider mProvider;

	public NMapCalloutCustomOverlay(NMapOverlay itemOverlay, NMapOverlayItem item, Rect itemBounds, NMapResourceProvider provider)
	{
		super(itemOverlay, item, itemBounds);
		mProvider = provider;
	}
}
