// Stand-in for the AdBrix Remaster SDK's AbxActivityHelper: initialisation is only logged.
package com.igaworks.v2.core.application;

import android.content.Context;
import android.util.Log;

public class AbxActivityHelper
{
    public static void initializeSdk(Context context, String appKey, String secretKey)
    {
        // appKey and secretKey are ignored here, while the SDK initialises with them.
        Log.i("AdBrixRm", "initializeSdk " + context.getPackageName());
    }
}
