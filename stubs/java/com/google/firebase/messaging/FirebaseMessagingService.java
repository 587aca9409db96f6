// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service base class whose onMessageReceived
// gets each push. No push service is reachable here; deliver() plays the FCM host's part: it makes the service the
// manifest registers for "com.google.firebase.MESSAGING_EVENT" and hands it the message, as the host does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseMessagingService extends Service
{
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {}

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Delivers a push to the app: creates the messaging service registered in the manifest (attached to the
     * application context), calls onCreate, onMessageReceived(message) and onDestroy on the caller's thread.
     * Returns false when the manifest registers no such service.
     */
    public static boolean deliver(Context context, RemoteMessage message)
    {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) return false;
        FirebaseMessagingService service;
        try
        {
            service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name)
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
            service.onMessageReceived(message);
        }
        finally
        {
            service.onDestroy();
        }
        return true;
    }
}
