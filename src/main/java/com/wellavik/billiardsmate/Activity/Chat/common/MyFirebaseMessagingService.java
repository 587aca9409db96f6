/*
 * Handles incoming Firebase Cloud Messaging messages and shows them as notifications.
 * onMessageReceived acts only on messages with a data payload and passes the "body" value to
 * sendNotification. sendNotification builds a high-priority notification with the default sound
 * that opens ChatActivity when tapped. On Android 8.0 and later it first registers the channel,
 * then posts under the fixed id 0, so each new message replaces the one still showing.
 */
package com.wellavik.billiardsmate.Activity.Chat.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /*
    데이터 페이로드가 있는 FCM 메시지를 수신하면 body 값으로 상단 알림을 띄운다.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message carrying only a notification payload has an empty data map and is ignored
        // here.
        if(remoteMessage.getData().size() > 0){
            String title = remoteMessage.getData().get("title").toString();
            String message = remoteMessage.getData().get("body").toString();
            sendNotification(message);
        }
    }

    /*
    @param messageBody 바디 메시지

    1) 채팅 화면을 여는 Pending Intent 생성
    2) 기본 알림음 가져오기
    3) NotificationCompat.Builder로 알림 구성
    4) Android 8.0 이상이면 알림 채널을 생성한 뒤 상단 알림 표시
    */
    private void sendNotification(String messageBody){
        Intent intent = new Intent(this, ChatActivity.class);
        // If ChatActivity is already in the task, the activities above it are cleared so that
        // instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used only once, and request code 0 is the same
        // for every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id must equal the one created below, or the notification will not show on
        // Android 8.0 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel")
                .setSmallIcon(R.drawable.splash)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel that already exists with the same id does not reset the user's
            // settings for it, so running this on every message is harmless.
            NotificationChannel channel = new NotificationChannel("fcm_default_channel","Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0,notificationBuilder.build());
    }
}
