// Stand-in for the AdBrix Remaster SDK (an ad/attribution service): events and user settings are only logged.
package com.igaworks.v2.core;

import android.util.Log;

public class AdBrixRm
{
    private static final String TAG = "AdBrixRm";

    public enum AbxGender { MALE, FEMALE }

    public enum AdBrixEventUploadTimeInterval { NORMAL }

    public static void event(String eventName)
    {
        Log.i(TAG, "event " + eventName);
    }

    public static void login(String userId)
    {
        Log.i(TAG, "login " + userId);
    }

    public static void setGender(AbxGender gender)
    {
        Log.i(TAG, "setGender " + gender);
    }

    public static void setEventUploadTimeInterval(AdBrixEventUploadTimeInterval interval)
    {
        Log.i(TAG, "setEventUploadTimeInterval " + interval);
    }
}
