// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push with its sender, data payload and, optionally,
// a notification (title and body). Built by whoever plays the FCM host (see FirebaseMessagingService.deliver).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage
{
    private final String _From;
    private final Map<String, String> _Data;
    private final Notification _Notification;

    /** A data message. */
    public RemoteMessage(String from, Map<String, String> data)
    {
        this(from, data, null, null);
    }

    /** A message with a notification part too, when title or body is not null. */
    public RemoteMessage(String from, Map<String, String> data, String title, String body)
    {
        _From = from;
        _Data = Collections.unmodifiableMap(data == null ? new HashMap<>() : new HashMap<>(data));
        _Notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() { return _From; }

    public Map<String, String> getData() { return _Data; }

    public Notification getNotification() { return _Notification; }

    public static class Notification
    {
        private final String _Title;
        private final String _Body;

        Notification(String title, String body)
        {
            _Title = title;
            _Body = body;
        }

        public String getTitle() { return _Title; }

        public String getBody() { return _Body; }
    }
}
