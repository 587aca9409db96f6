// Stand-in for the chat plugin SDK's CompareUtils: equality that takes null.
package com.dordavel.channel.plugin.android.util;

public class CompareUtils
{
    public static boolean isSame(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
