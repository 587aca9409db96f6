// Stand-in for Firebase's FirebaseInstanceIdService: the Service base class told when the push token changes.
// tokenRefreshed() plays the FCM host's part: it makes the service the manifest registers for
// "com.google.firebase.INSTANCE_ID_EVENT" and calls its onTokenRefresh, as the host does when a token is made.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseInstanceIdService extends Service
{
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /** Called by FirebaseInstanceId when it has made the token: onCreate, onTokenRefresh, onDestroy on the caller's thread. */
    static void tokenRefreshed(Context app)
    {
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) return;
        FirebaseInstanceIdService service;
        try
        {
            service = (FirebaseInstanceIdService) Class.forName(found.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + found.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(app);
        service.onCreate();
        try
        {
            service.onTokenRefresh();
        }
        finally
        {
            service.onDestroy();
        }
    }
}
