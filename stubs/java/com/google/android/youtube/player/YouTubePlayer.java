// Stand-in for the YouTube Android Player API: the player handed out by YouTubePlayerView.
package com.google.android.youtube.player;

public interface YouTubePlayer
{
	/** Cues the video and starts it. */
	void loadVideo(String videoId);

	void play();

	interface Provider
	{
	}

	interface OnInitializedListener
	{
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener
	{
	}
}
