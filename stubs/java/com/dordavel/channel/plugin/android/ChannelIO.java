// Stand-in for the chat plugin SDK's ChannelIO (the SDK's entry class, missing from the vendored plugin): the calls
// the app and the vendored files make. The chat service itself is not reachable here and no chat screen exists, so:
// - initialize(app) keeps the application context, tracks the top resumed activity (getAppContext/getTopActivity)
//   and the started plugin screens (ChannelIOManager), and creates the SocketManager (which connects only when a
//   chat id is set and connect() is called: nothing in the app does);
// - initPushToken(token) keeps the push token;
// - isChannelPushNotification(data) recognises a chat-SDK push by its data: it carries "provider" = "channel_plugin"
//   (the app's own pushes carry "location" and no such key);
// - showPushNotification(context, data) posts one system notification from the data's "title" (default: the app's
//   name) and "message", opening the app's launcher screen; nothing is posted without a message;
// - open(activity) starts nothing (no chat screen) and only logs.
package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.socket.SocketManager;

import java.util.Map;

public class ChannelIO
{
    private static final String TAG = "ChannelIO";
    private static final String PUSH_CHANNEL = "channel_plugin_push";

    private static Application _Application;
    private static Context _AppContext;
    private static Activity _TopActivity;
    private static String _PushToken;

    public static synchronized void initialize(Application application)
    {
        if (_Application == application) return;
        _Application = application;
        _AppContext = application.getApplicationContext();
        SocketManager.create(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed(Activity activity) { setTop(activity); }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                synchronized (ChannelIO.class) { if (_TopActivity == activity) _TopActivity = null; }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity)
            {
                if (activity instanceof BaseActivity) ChannelIOManager.onActivityStarted();
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity)
            {
                if (activity instanceof BaseActivity) ChannelIOManager.onActivityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    private static synchronized void setTop(Activity activity) { _TopActivity = activity; }

    public static synchronized Context getAppContext() { return _AppContext; }

    public static synchronized Activity getTopActivity() { return _TopActivity; }

    public static void open(Activity activity)
    {
        Log.i(TAG, "open: the chat service is not available");
    }

    public static synchronized void initPushToken(String token)
    {
        _PushToken = token;
    }

    public static boolean isChannelPushNotification(Map<String, String> data)
    {
        return data != null && "channel_plugin".equals(data.get("provider"));
    }

    public static void showPushNotification(Context context, Map<String, String> data)
    {
        String message = data == null ? null : data.get("message");
        if (message == null || message.isEmpty()) return;
        String title = data.get("title");
        if (title == null || title.isEmpty()) title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL, title, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, PUSH_CHANNEL);
        }
        else
            builder = new Notification.Builder(context);
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null)
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(PUSH_CHANNEL.hashCode(), builder.build());
    }
}
