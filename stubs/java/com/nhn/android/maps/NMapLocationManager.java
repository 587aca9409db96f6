// Stand-in for the Naver map SDK (com.nhn.android.maps): my location, from the framework
// LocationManager. Each fix is passed to the listener as an NGeoPoint; a fix outside the area the
// map covers (Korea) is reported as an unavailable area instead, and no fix within 30 seconds of
// enabling as a timeout.
package com.nhn.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapLocationManager
{
	private final LocationManager mLocationManager;
	private OnLocationChangeListener mListener;
	private boolean mEnabled;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeout = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListener != null)
			{
				mListener.onLocationUpdateTimeout(NMapLocationManager.this);
			}
		}
	};

	public NMapLocationManager(Context context)
	{
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts updates from the enabled providers (GPS too when useGps). False when no provider is on
	 * or the location permission is missing.
	 */
	public boolean enableMyLocation(boolean useGps)
	{
		if (mEnabled)
		{
			return true;
		}

		String[] providers = useGps ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
				: new String[] {LocationManager.NETWORK_PROVIDER};
		try
		{
			for (String provider : providers)
			{
				if (mLocationManager.isProviderEnabled(provider))
				{
					mLocationManager.requestLocationUpdates(provider, 1000L, 0f, mLocationListener, Looper.getMainLooper());
					mEnabled = true;
				}
			}
		}
		catch (SecurityException | IllegalArgumentException e)
		{
			mLocationManager.removeUpdates(mLocationListener);
			mEnabled = false;
		}

		if (mEnabled)
		{
			mHandler.postDelayed(mTimeout, 30000L);
		}
		return mEnabled;
	}

	public boolean isMyLocationEnabled()
	{
		return mEnabled;
	}

	public void disableMyLocation()
	{
		mLocationManager.removeUpdates(mLocationListener);
		mHandler.removeCallbacks(mTimeout);
		mEnabled = false;
	}

	public void setOnLocationChangeListener(OnLocationChangeListener listener)
	{
		mListener = listener;
	}

	private final LocationListener mLocationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			mHandler.removeCallbacks(mTimeout);
			if (mListener == null)
			{
				return;
			}

			NGeoPoint point = new NGeoPoint(location.getLongitude(), location.getLatitude());
			boolean inKorea = point.latitude >= 33.0 && point.latitude <= 38.7 && point.longitude >= 124.5 && point.longitude <= 132.0;
			if (inKorea)
			{
				mListener.onLocationChanged(NMapLocationManager.this, point);
			}
			else
			{
				mListener.onLocationUnavailableArea(NMapLocationManager.this, point);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}
	};

	public interface OnLocationChangeListener
	{
		boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation);

		void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation);

		void onLocationUpdateTimeout(NMapLocationManager locationManager);
	}
}
