// Stand-in for the chat plugin SDK's Utils: dp to pixels on the context's screen.
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

public class Utils
{
    public static float dpToPx(Context context, float dp)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
