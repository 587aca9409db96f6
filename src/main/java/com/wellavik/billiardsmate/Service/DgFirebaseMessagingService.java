/*
 * Receives Firebase Cloud Messaging messages and turns data payloads into an in-app broadcast plus
 * a system notification. Payloads that ChannelIO recognises go straight to ChannelIO. For the
 * rest, the title and body come from the notification part when present, else from the data keys
 * "title" and "body", and the data key "location" picks the branch. "gameMsg" always notifies on
 * the sound channel, "chatMsg" notifies on the sound channel only while this process is not in the
 * foreground, and any other value notifies on the default channel. sendNotification builds the
 * launch intent, raises the pending count kept in DgApplication, creates the channel on API 26 and
 * later, and posts the notification; both methods catch and log every exception.
 */
package com.wellavik.billiardsmate.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.QuameTia.Debug.uLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Application.DgApplication;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.util.List;
import java.util.Map;

public class DgFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Assigned in this class only by playSound.
	 */
	MediaPlayer mMediaPlayer = null;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		// Missing keys or non-String data values throw inside this block and end up logged by the
		// catch below, so the service does not crash on a malformed payload.
		try
		{
			uLog.d("FCM:::","From: " + remoteMessage.getFrom());

			// Check if message contains a data payload.
			if (remoteMessage.getData().size() > 0)
			{
				uLog.d("FCM:::", "Message data payload: " + remoteMessage.getData());
				// Raw Map, so every value read below needs a cast to String.
				Map data =  remoteMessage.getData();


				// ChannelIO pushes are handed over whole and skip the broadcast and notification
				// path.
				if (ChannelIO.isChannelPushNotification(data))
				{
					ChannelIO.showPushNotification(getApplicationContext(), data);
				}
				else
				{
					String title;
					String message;

					// The notification part wins over the data keys; when both are absent, title
					// and message stay null and the notification shows no text.
					if(remoteMessage.getNotification() != null)
					{
						title = remoteMessage.getNotification().getTitle();
						message = remoteMessage.getNotification().getBody();
					}
					else
					{
						title = (String)data.get("title");
						message = (String)data.get("body");
					}

					ActivityManager mngr = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
					// The top task is read only for the log line below.
					List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(1);
					uLog.d("FCM:::","현재 액티비티 : " + (taskList.isEmpty() ? "" : taskList.get(0).topActivity.getClassName()));

					uLog.d("FCM:::","location : " + (String) data.get("location"));

					// A payload without a "location" key makes this equals call throw, so nothing
					// is broadcast or shown.
					if(((String) data.get("location")).equals("gameMsg"))
					{
						uLog.d("FCM:::", "gameMsg실행됨: " + remoteMessage.getData());
						// Receivers registered for the action FCM_RECEIVED get the location, title
						// and up to three params; absent params arrive as null extras.
						Intent intent = new Intent();
						intent.putExtra("location", (String)data.get("location"));
						intent.putExtra("title", title);
						intent.putExtra("param1", (String)data.get("param1"));
						intent.putExtra("param2", (String)data.get("param2"));
						intent.putExtra("param3", (String)data.get("param3"));
						intent.setAction("FCM_RECEIVED");
						sendBroadcast(intent);
						sendNotification(title, message, data, true);
					}
					else if(((String) data.get("location")).equals("chatMsg"))
					{
					   // Chat messages are only notified while the app is not in front
					   ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
					   // Fills importance for this app's own process.
					   ActivityManager.getMyMemoryState(processInfo);
					   // While the app is in the foreground a chat message produces neither a
					   // broadcast nor a notification.
					   if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					   {
						   uLog.d("FCM:::", "chatMsg실행됨: " + remoteMessage.getData());
						   Intent intent = new Intent();
						   intent.putExtra("location", (String) data.get("location"));
						   intent.putExtra("title", title);
						   intent.putExtra("param1", (String) data.get("param1"));
						   intent.putExtra("param2", (String) data.get("param2"));
						   intent.putExtra("param3", (String) data.get("param3"));
						   intent.setAction("FCM_RECEIVED");
						   sendBroadcast(intent);
						   sendNotification(title, message, data, true);
					   }
					}
					else
					{
						uLog.d("FCM:::", "일반메시지 실행됨: " + remoteMessage.getData());
						Intent intent = new Intent();
						intent.putExtra("location", (String)data.get("location"));
						intent.putExtra("title", title);
						intent.putExtra("param1", (String)data.get("param1"));
						intent.putExtra("param2", (String)data.get("param2"));
						intent.putExtra("param3", (String)data.get("param3"));
						intent.setAction("FCM_RECEIVED");
						sendBroadcast(intent);
						// false selects FcmDefaultChannel and leaves out the sound defaults added
						// in sendNotification.
						sendNotification(title, message, data, false);
					}
				}
			}

			// Check if message contains a notification payload.
			if (remoteMessage.getNotification() != null) {
				uLog.d("FCM:::", "Message Notification Body: " + remoteMessage.getNotification().getBody());
			}
		}
		catch(Exception e)
		{
			uLog.d("FCM:::","오류메시지: " + e.getStackTrace());
		}
	}

	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param messageBody FCM message body received.
	 */
	private void sendNotification(String title, String messageBody, Map<String, String> data, boolean isSound)
	{
		try
		{
			Intent intent;
			// GetPreferencesString yields null for a missing key and for a stored "null", and both
			// cases lead to the sign-in screen.
			String token = DgSharedPreferences.GetInstance().GetPreferencesString("token");

			if(token == null || token.isEmpty())
			{
				intent = new Intent(this, DgSignInActivity.class);
			}
			else
			{
				intent = new Intent(this, DgMainActivity.class);
			}

			// Marks the launch as coming from a push so the target activity can read the same
			// extras as the broadcast.
			intent.putExtra("from", "FCM");
			intent.putExtra("title", title);
			intent.putExtra("location", data.get("location"));
			intent.putExtra("param1", data.get("param1"));
			intent.putExtra("param2", data.get("param2"));
			intent.putExtra("param3", data.get("param3"));

			// If the target activity is already in the task, the activities above it are cleared
			// and the existing instance receives the intent instead of a new one being started.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);



			// Request code 0 with the same component matches earlier PendingIntents, so
			// FLAG_UPDATE_CURRENT replaces their extras with this message's; FLAG_ONE_SHOT allows
			// a single use.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			// On API 26 and later the channel's own importance and sound govern how the
			// notification behaves.
			String channelId = "FcmDefaultChannel";
			if(isSound)
				channelId = "FcmSoundChannel";
			uLog.d("FCM:::","channelId : " + channelId);
			// Builds an android.resource URI that names the raw sound by its numeric resource id
			// under this package.
			Uri defaultSoundUri= Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/" + R.raw.danggu);
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bm_256_256);

			// The app-wide counter is raised before building, so setNumber shows the count
			// including this message.
			int count = DgApplication.getPendingNotificationsCount();
			count = count + 1;
			DgApplication.setPendingNotificationsCount(count);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(R.drawable.icon_push)
					.setColor(getResources().getColor(R.color.dg_color_00aebc))
					.setLargeIcon(bm)
					.setContentTitle(title)
					.setContentText(messageBody)
					.setAutoCancel(true)
					.setNumber(count)
					.setPriority(NotificationManager.IMPORTANCE_MAX)
					.setSound(defaultSoundUri)
					.setDefaults(Notification.DEFAULT_VIBRATE) // must requires VIBRATE permission
					.setVibrate(new long[]{1000L, 1000L})
					.setLights(Color.BLUE, 1, 1)
					.setContentIntent(pendingIntent);

			uLog.d("FCM:::","isSound : " + isSound);
			// Only sound-flagged messages add DEFAULT_SOUND to the defaults.
			if(isSound)
			{
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				notificationBuilder.setSound(defaultSoundUri);
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


			uLog.d("FCM:::","SDK_INT : " + Build.VERSION.SDK_INT);

			uLog.d("FCM:::","SDK_INT : " + Build.VERSION_CODES.LOLLIPOP );

			// Channels exist only from API 26; re-creating one with an existing id keeps its first
			// importance and sound and updates only name and description.
			if(Build.VERSION.SDK_INT >= 26)
			{
				if( isSound )
				{
					NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
					AudioAttributes audioAttributes = new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_MEDIA)
							.build();

					// The description is reset to the latest message body on every call.
					channel.setDescription(messageBody);

					channel.enableLights(true);
					channel.enableVibration(true);
					channel.setShowBadge(true);

					// The sound channel plays the bundled sound with media usage attributes.
					channel.setSound(defaultSoundUri, audioAttributes);

					channel.setLightColor(Color.GREEN);
					channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
					channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

					if (notificationManager != null)
					{
						notificationManager.createNotificationChannel(channel);
						uLog.d("FCM:::","최신버젼입니다1111");
					}

				}
				else
				{
					// No setSound call here, so this channel keeps the system default notification
					// sound.
					NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

					channel.setDescription(messageBody);

					channel.setDescription(messageBody);

					channel.enableLights(true);
					channel.enableVibration(true);
					channel.setShowBadge(true);

					channel.setLightColor(Color.GREEN);
					channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
					channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

					if (notificationManager != null)
					{
						notificationManager.createNotificationChannel(channel);
						uLog.d("FCM:::","최신버젼입니다2222");
					}
				}

			}

			// The fixed id 0 makes each new notification replace the previous one, while the count
			// keeps growing; a null manager throws here and is caught below.
			notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
		}
		catch(Exception e)
		{
			uLog.d("FCM:::","오류메시지: " + e.getStackTrace());
		}
	}

	/**
	 * MediaPlayer.create returns an already prepared player, which plays the bundled sound once.
	 */
	private void playSound() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer = MediaPlayer.create(this, R.raw.danggu);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.start();
	}
	/**
	 * Reports true when the first entry of the running-process list has this package name; an
	 * empty list makes get(0) throw.
	 */
	private boolean applicationInForeground()
	{
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> services = activityManager.getRunningAppProcesses();
		boolean isActivityFound = false;

		if (services.get(0).processName.equalsIgnoreCase(getPackageName()))
		{
			isActivityFound = true;
		}
		return isActivityFound;
	}
}
