// Stand-in for the chat plugin SDK's Display: the screen's size in pixels.
package com.dordavel.channel.plugin.android.util.draw;

import android.content.Context;

public class Display
{
    public static int getWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
