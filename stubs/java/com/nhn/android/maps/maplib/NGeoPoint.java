// Stand-in for the Naver map SDK (com.nhn.android.maps): a map coordinate, longitude first.
package com.nhn.android.maps.maplib;

public class NGeoPoint
{
	public double longitude;
	public double latitude;

	public NGeoPoint(double longitude, double latitude)
	{
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/** Coordinates in millionths of a degree, e.g. 37566609 for 37.566609. */
	public NGeoPoint(int longitudeE6, int latitudeE6)
	{
		this(longitudeE6 / 1E6, latitudeE6 / 1E6);
	}

	public int getLongitudeE6()
	{
		return (int)Math.round(longitude * 1E6);
	}

	public int getLatitudeE6()
	{
		return (int)Math.round(latitude * 1E6);
	}
}
