// Stand-in for the chat plugin SDK's ResUtils: a text of the plugin by its key ("ch.unknown"), read from the string
// resource of the same name with '_' for '.' (ch_unknown); the key itself when there is none.
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

public class ResUtils
{
    public static String getString(Context context, String key)
    {
        if (context == null || key == null) return key;
        int id = context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : key;
    }
}
