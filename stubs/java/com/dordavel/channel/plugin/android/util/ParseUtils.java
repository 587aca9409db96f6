// Stand-in for the chat plugin SDK's ParseUtils: the Gson that reads the chat server's JSON, and a message's text
// as a span (plain text: the server's formatting is not known here).
package com.dordavel.channel.plugin.android.util;

import android.text.SpannableStringBuilder;

import com.google.gson.Gson;

public class ParseUtils
{
    private static final Gson _Gson = new Gson();

    public static Gson getCustomGson()
    {
        return _Gson;
    }

    public static SpannableStringBuilder parseMessage(String message)
    {
        return new SpannableStringBuilder(message != null ? message : "");
    }
}
