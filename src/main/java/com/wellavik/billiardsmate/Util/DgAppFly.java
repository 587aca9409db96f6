/*
 * Both methods only fill a local map that is dropped on return, so a call sends and stores
 * nothing.
 */
package com.wellavik.billiardsmate.Util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DgAppFly
{
	public static void trackBasic(Context context, String name, String category)
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("EVENT_VALUE", category);
	}

	public static void trackPayed(Context context, int level, String category)
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
	}
}
