// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, as Facebook is not reachable here (see LoginManager).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk
{
    private FacebookSdk() {}

    public static void sdkInitialize(Context context)
    {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
