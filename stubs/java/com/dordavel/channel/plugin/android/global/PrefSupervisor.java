// Stand-in for the chat plugin SDK's PrefSupervisor: the plugin's saved settings (SharedPreferences "ch_plugin"):
// the plugin language, by default the device's, and the chat server's session token (JWT) that SocketManager sends.
// Without a context (before ChannelIO.initialize) it answers the defaults.
package com.dordavel.channel.plugin.android.global;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class PrefSupervisor
{
    private static final String PREF_NAME = "ch_plugin";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_JWT = "jwt";

    private static SharedPreferences getPref(Context context)
    {
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPluginLanguage(Context context)
    {
        SharedPreferences pref = getPref(context);
        String language = pref == null ? null : pref.getString(KEY_LANGUAGE, null);
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    public static String getJwt(Context context)
    {
        SharedPreferences pref = getPref(context);
        return pref == null ? null : pref.getString(KEY_JWT, null);
    }

    public static void setJwt(Context context, String jwt)
    {
        SharedPreferences pref = getPref(context);
        if (pref != null) pref.edit().putString(KEY_JWT, jwt).apply();
    }
}
