package com.nhn.android.data;

import android.os.Environment;

/**
 * Whether the external storage is mounted for reading and writing.
 */
public class ExternalStorage {
    public static boolean isAvailable () {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
