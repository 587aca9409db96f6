// Stand-in for the Facebook SDK's AppEventsLogger: app events are only written to the log.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger
{
    public static void activateApp(Application application)
    {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
