// Stand-in for the payment SDK's analytics: only logged.
package kr.co.cyvebex;

import android.content.Context;
import android.util.Log;

public class CyvebexAnalytics
{
    private static final String TAG = "CyvebexAnalytics";

    public static void init(Context context, String applicationId)
    {
        Log.i(TAG, "init " + applicationId);
    }

    public static void login(String id, String email, String name, String gender, String birth, String phone, String area)
    {
        Log.i(TAG, "login " + id);
    }

    public static void start(String url, String pageType, String itemImage, String itemUnique, String itemName)
    {
        Log.i(TAG, "start " + pageType + " " + itemName);
    }
}
