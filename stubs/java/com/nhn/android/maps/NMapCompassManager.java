// Stand-in for the Naver map SDK (com.nhn.android.maps): the compass that turns the map. The map
// is not drawn, so only whether the compass is on is kept.
package com.nhn.android.maps;

import android.app.Activity;

public class NMapCompassManager
{
	private final Activity mActivity;
	private boolean mEnabled;

	public NMapCompassManager(Activity activity)
	{
		mActivity = activity;
	}

	public void enableCompass()
	{
		mEnabled = true;
	}

	public void disableCompass()
	{
		mEnabled = false;
	}
}
