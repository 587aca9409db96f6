// Stand-in for the chat plugin SDK's BaseActivity: the base of the plugin's own screens. While one is started,
// SocketManager allows reconnects and shows no in-app push.
package com.dordavel.channel.plugin.android.activity.base;

import android.app.Activity;

public class BaseActivity extends Activity
{
}
