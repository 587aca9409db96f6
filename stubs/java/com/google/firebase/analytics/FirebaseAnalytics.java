// Stand-in for Firebase Analytics: there is no analytics service here, so events are only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics _Instance;

    public static final class Param
    {
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
    }

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (_Instance == null) _Instance = new FirebaseAnalytics();
        return _Instance;
    }

    public void logEvent(String name, Bundle params)
    {
        Log.i("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
    }
}
