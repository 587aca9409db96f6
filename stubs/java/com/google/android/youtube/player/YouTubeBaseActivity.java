// Stand-in for the YouTube Android Player API: the Activity that hosts YouTubePlayerViews. The
// stand-in player needs no service binding, so it is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity
{
}
