// Stand-in for the Android support library: ActivityCompat hands the permission request on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /** The answer arrives in the activity's onRequestPermissionsResult, as with the framework call. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, this has no branch for releases before API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
