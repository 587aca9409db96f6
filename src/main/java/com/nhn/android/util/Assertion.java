package com.nhn.android.util;

import android.util.Log;

/**
 * Checks that log a failed check (with where it happened) and answer whether it held.
 */
public class Assertion {
    private static final String TAG = "Assertion";

    public static boolean checkNotNull (Object object) {
        if (object == null) {
            Log.w(TAG, "null", new Throwable());
            return false;
        }

        return true;
    }

    /** min <= value < max */
    public static boolean checkBoundary (int value, int min, int max) {
        if (value < min || value >= max) {
            Log.w(TAG, value + " out of [" + min + ", " + max + ")", new Throwable());
            return false;
        }

        return true;
    }
}
