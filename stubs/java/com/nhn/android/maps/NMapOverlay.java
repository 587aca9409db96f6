// Stand-in for the Naver map SDK (com.nhn.android.maps): the base of everything a map view shows
// over the map (POI markers, my location, callouts). Nothing is drawn; overlays only take taps.
package com.nhn.android.maps;

public abstract class NMapOverlay
{
	/** Called by NMapView for a tap at view coordinates (x, y); true when this overlay took it. */
	protected boolean onTap(NMapView mapView, int x, int y)
	{
		return false;
	}
}
