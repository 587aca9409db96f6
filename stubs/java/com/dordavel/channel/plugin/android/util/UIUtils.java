// Stand-in for the chat plugin SDK's UIUtils: a view visibility: VISIBLE, else GONE (gone true) or INVISIBLE.
package com.dordavel.channel.plugin.android.util;

import android.view.View;

public class UIUtils
{
    public static int getVisible(boolean visible, boolean gone)
    {
        return visible ? View.VISIBLE : gone ? View.GONE : View.INVISIBLE;
    }
}
