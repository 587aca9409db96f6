// Stand-in for the YouTube Android Player API: why a player could not be initialized.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult
{
	/** initialize was given no developer key. */
	DEVELOPER_KEY_INVALID;

	/** No failure of the stand-in can be mended by the user (e.g. by installing the YouTube app). */
	public boolean isUserRecoverableError()
	{
		return false;
	}

	/** A dialog that tells the user of the failure; requestCode is the real API's, for its recovery activity. */
	public Dialog getErrorDialog(Activity activity, int requestCode)
	{
		return new AlertDialog.Builder(activity).setMessage(name()).create();
	}
}
