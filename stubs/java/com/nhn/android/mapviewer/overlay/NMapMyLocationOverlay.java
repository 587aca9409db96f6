// Stand-in for the Naver map viewer sample (com.nhn.android.mapviewer.overlay): the my-location
// marker with its compass heading. Nothing is drawn; it keeps its managers and the heading flag.
package com.nhn.android.mapviewer.overlay;

import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;

public class NMapMyLocationOverlay extends NMapOverlay
{
	private final NMapLocationManager mLocationManager;
	private final NMapCompassManager mCompassManager;
	private boolean mCompassHeadingVisible;

	NMapMyLocationOverlay(NMapLocationManager locationManager, NMapCompassManager compassManager)
	{
		mLocationManager = locationManager;
		mCompassManager = compassManager;
	}

	public void setCompassHeadingVisible(boolean visible)
	{
		mCompassHeadingVisible = visible;
	}
}
