// Stand-in for the YouTube Android Player API: the player view. A renderer, so no video is played:
// the view keeps the loaded video id and whether it plays, and shows them as text. initialize
// answers on the main thread, as the real service does: with a player, or with a failure when no
// developer key is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider
{
	private final TextView mStatus;
	private String mVideoId;
	private boolean mPlaying;

	public YouTubePlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mStatus = new TextView(context);
		mStatus.setTextColor(Color.WHITE);
		mStatus.setGravity(Gravity.CENTER);
		addView(mStatus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (developerKey == null || developerKey.isEmpty())
				{
					listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
				}
				else
				{
					// wasRestored is always false here; the YouTube API passes true when the
					// player was restored from saved state.
					listener.onInitializationSuccess(YouTubePlayerView.this, mPlayer, false);
				}
			}
		});
	}

	private void showState()
	{
		mStatus.setText(mVideoId == null ? "" : (mPlaying ? "▶ " : "❚❚ ") + mVideoId);
	}

	private final YouTubePlayer mPlayer = new YouTubePlayer()
	{
		@Override
		public void loadVideo(String videoId)
		{
			mVideoId = videoId;
			mPlaying = videoId != null;
			showState();
		}

		@Override
		public void play()
		{
			mPlaying = mVideoId != null;
			showState();
		}
	};
}
