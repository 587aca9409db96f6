// Stand-in for the YouTube Android Player API: why a player could not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
	/** initialize was given no developer key. */
	DEVELOPER_KEY_INVALID;

	/** No failure of the stand-in can be mended by the user (e.g. by installing the YouTube app). */
	public boolean isUserRecoverableError()
	{
		return false;
	}
}
