/*
 * Reports whether external storage is mounted and builds paths on it. Both path methods return an
 * empty string when storage is not mounted, so callers must check for that before appending file
 * names.
 */
package com.QuameTia.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class uSDcardUtil {

    /** SD카드 사용 가능 여부 */
    public static boolean isSDCardUsable()
    {
        String ext = Environment.getExternalStorageState();

        // Any state other than MEDIA_MOUNTED, including read-only mounts, counts as unusable.
        if(Environment.MEDIA_MOUNTED.equals(ext))  // SD카드가 장착되어 있는 경우
            return true;

        return false;
    }

    /** SD카드 패스 */
    public static String getSDCardPath(Context ctx)
    {		
        // Stays empty when storage is not mounted.
        String path = "";

        if(isSDCardUsable())  // SD카드가 장착되어 있는 경우
        {
            // Prefers the app-specific external files directory; the result always ends with a
            // separator.
            File dir = ctx.getExternalFilesDir(null);
            if( dir != null && dir.getAbsolutePath() != null ){
                path = dir.getAbsolutePath()+File.separator;
            }
            else {
                // Fallback built by hand from the storage root, the "Android/" folder and the
                // package name, also ending in a separator.
                path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator + "Android/"+ ctx.getPackageName() + File.separator;
            }
        }

        return path;
    }

    public static String getRootSDcardPath()
    {
        String path = "";

        if(isSDCardUsable())  // SD카드가 장착되어 있는 경우
        {
            // Unlike getSDCardPath, this returns the bare storage root with no trailing separator.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return path;
    }

}
