// Stand-in for the AdBrix Remaster SDK's activity lifecycle tracking: sessions are only logged.
package com.igaworks.v2.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AbxActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
{
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity)
    {
        Log.d("AdBrixRm", "session resumed " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Log.d("AdBrixRm", "session paused " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
