// Stand-in for Firebase's FirebaseInstanceId: the app instance's push token, made here on first use (random) and
// kept in the application's shared preferences, so it stays the same across starts. A newly made token is announced to
// the app's registered FirebaseInstanceIdService (onTokenRefresh), as the FCM host does when it first makes one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class FirebaseInstanceId
{
    private static FirebaseInstanceId _Instance;
    private String _Token;

    public static synchronized FirebaseInstanceId getInstance()
    {
        if (_Instance == null) _Instance = new FirebaseInstanceId();
        return _Instance;
    }

    public synchronized String getToken()
    {
        if (_Token != null) return _Token;
        SharedPreferences prefs = preferences();
        _Token = prefs == null ? null : prefs.getString("token", null);
        // The token is made at once here, unlike FirebaseInstanceId, whose getToken() can return
        // null until the server issues one.
        if (_Token == null)
        {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder("local:");
            for (byte b : bytes) sb.append(String.format("%02x", b));
            _Token = sb.toString();
            if (prefs != null)
            {
                prefs.edit().putString("token", _Token).apply();
                FirebaseInstanceIdService.tokenRefreshed(application());
            }
        }
        return _Token;
    }

    /** The running application's preferences, or null before there is one. */
    private static SharedPreferences preferences()
    {
        Context app = application();
        return app == null ? null : app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
    }

    private static Context application()
    {
        try
        {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
    }
}
