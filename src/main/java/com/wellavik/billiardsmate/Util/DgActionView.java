/*
 * Opens a labelled map location in the Google Maps app.
 */
package com.wellavik.billiardsmate.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DgActionView
{

	public static void Geo(Context context, boolean clinet, double latitude, double longitude,String nickName)
	{
		// Example: 37.5, 127.0 and "A" give geo:0,0?q=37.5,127.0(A), a search at that point with
		// the nickname as label.
		String uri = String.format("geo:0,0?q=%s,%s(%s)", String.valueOf(latitude), String.valueOf(longitude), nickName);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));
		// Restricting to the Maps package makes startActivity throw ActivityNotFoundException when
		// that app is absent.
		intent.setPackage("com.google.android.apps.maps");
		context.startActivity(intent);
	}
}
