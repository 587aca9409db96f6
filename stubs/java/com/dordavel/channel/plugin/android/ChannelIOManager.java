// Stand-in for the chat plugin SDK's ChannelIOManager: whether one of the plugin's own screens (a BaseActivity) is
// started, counted by the activity lifecycle callbacks that ChannelIO.initialize registers.
package com.dordavel.channel.plugin.android;

import java.util.concurrent.atomic.AtomicInteger;

public class ChannelIOManager
{
    private static final AtomicInteger _StartedActivities = new AtomicInteger();

    public static boolean isChannelIOActivityRunning()
    {
        return _StartedActivities.get() > 0;
    }

    static void onActivityStarted()
    {
        _StartedActivities.incrementAndGet();
    }

    static void onActivityStopped()
    {
        if (_StartedActivities.decrementAndGet() < 0) _StartedActivities.set(0);
    }
}
