package com.wellavik.billiardsmate.Component.Map;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;

/**
 * Supplies the drawables and text that a map callout popup uses for one overlay item.
 */
public interface DgResourceProviderInterface {
	// get rightAccessory resources to show popup window.
	Drawable[] getCalloutRightAccessory(NMapOverlayItem overlayItem);

	// get rightButton resources to show popup window.
	Drawable[] getCalloutRightButton(NMapOverlayItem overlayItem);

	// get name to show rightButton.
	String getCalloutRightButtonText(NMapOverlayItem overlayItem);

	// get background resources to show in popup window.
	Drawable getCalloutBackground(NMapOverlayItem overlayItem);
}
