// Stand-in for the chat plugin SDK's L: the plugin's log, over android.util.Log with the tag "CHPlugin". A null
// message is logged as "null" (callers pass Exception.getMessage()).
package com.dordavel.channel.plugin.android.util;

import android.util.Log;

public class L
{
    private static final String TAG = "CHPlugin";

    public static void d(String message)
    {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message)
    {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message)
    {
        Log.e(TAG, String.valueOf(message));
    }
}
