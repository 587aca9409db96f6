// Stand-in for the chat plugin SDK's TimeUtils: the current time in milliseconds.
package com.dordavel.channel.plugin.android.util;

public class TimeUtils
{
    public static long getCurrentTime()
    {
        return System.currentTimeMillis();
    }
}
