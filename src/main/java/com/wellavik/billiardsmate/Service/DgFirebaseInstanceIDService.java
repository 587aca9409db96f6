package com.wellavik.billiardsmate.Service;

import com.QuameTia.Debug.uLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dordavel.channel.plugin.android.ChannelIO;

public class DgFirebaseInstanceIDService extends FirebaseInstanceIdService
{
	/**
	 * Called if InstanceID token is updated. This may occur if the security of
	 * the previous token had been compromised. Note that this is called when the InstanceID token
	 * is initially generated so this is where you would retrieve the token.
	 */
	@Override
	public void onTokenRefresh() {

		// Runs both when the first token is created and on every later refresh, so ChannelIO
		// always receives the current token before it is logged.
		String token = FirebaseInstanceId.getInstance().getToken();
		ChannelIO.initPushToken(token);
		uLog.d("FCM", "Refreshed token: " + token);
	}
}
