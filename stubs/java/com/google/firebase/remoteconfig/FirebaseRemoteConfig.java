// Stand-in for Firebase Remote Config: no config server is reachable here. It answers the in-app defaults set from
// an XML resource (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>), overridden by values
// fetched and activated. The config server's values are empty unless a test's own call sets them
// (setServerValueForTest); fetch() takes them and activateFetched() makes them active. One instance per application.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    private static FirebaseRemoteConfig _Instance;
    private final Context _App = application();
    private final Map<String, String> _Defaults = new HashMap<>();
    private final Map<String, String> _Server = new HashMap<>();
    private final Map<String, String> _Fetched = new HashMap<>();
    private final Map<String, String> _Active = new HashMap<>();
    private FirebaseRemoteConfigSettings _Settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if (_Instance == null || _Instance._App != application()) _Instance = new FirebaseRemoteConfig();
        return _Instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) { _Settings = settings; }

    /** Reads the defaults from res/xml: each entry's key and value. */
    public synchronized void setDefaults(int resourceId)
    {
        Context app = application();
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = app.getResources().getXml(resourceId))
        {
            String key = null, value = null, text = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next())
            {
                if (ev == XmlPullParser.START_TAG)
                {
                    text = null;
                    if ("entry".equals(parser.getName())) key = value = null;
                }
                else if (ev == XmlPullParser.TEXT) text = parser.getText();
                else if (ev == XmlPullParser.END_TAG)
                {
                    if ("key".equals(parser.getName())) key = text == null ? "" : text.trim();
                    else if ("value".equals(parser.getName())) value = text == null ? "" : text;
                    else if ("entry".equals(parser.getName()) && key != null) read.put(key, value == null ? "" : value);
                    text = null;
                }
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot read remote config defaults " + resourceId, e);
        }
        _Defaults.clear();
        _Defaults.putAll(read);
    }

    /** What the config server holds for the key; only a test's own call sets it. */
    public synchronized void setServerValueForTest(String key, String value) { _Server.put(key, value); }

    public Task<Void> fetch(long cacheExpirationSeconds)
    {
        // cacheExpirationSeconds is ignored and the task is already complete, unlike Remote
        // Config, which reuses a fetch younger than that.
        synchronized (this)
        {
            _Fetched.clear();
            _Fetched.putAll(_Server);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** True when fetched values were activated. */
    public synchronized boolean activateFetched()
    {
        if (_Fetched.isEmpty() || _Fetched.equals(_Active)) return false;
        // Keys fetched earlier stay active here, unlike Remote Config, where activating replaces
        // the whole active set.
        _Active.putAll(_Fetched);
        return true;
    }

    /** The active value for the key, else its default, or "" when there is none (as Remote Config answers). */
    public synchronized String getString(String key)
    {
        String v = _Active.containsKey(key) ? _Active.get(key) : _Defaults.get(key);
        return v == null ? "" : v;
    }

    private static Context application()
    {
        try
        {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("No application to read resources from", e);
        }
    }
}
