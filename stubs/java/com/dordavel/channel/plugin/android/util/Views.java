// Stand-in for the chat plugin SDK's Views: shows a view, or hides it with the given state (GONE or INVISIBLE).
package com.dordavel.channel.plugin.android.util;

import android.view.View;

public class Views
{
    public static void setVisibility(View view, boolean visible, int hiddenState)
    {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : hiddenState);
    }
}
