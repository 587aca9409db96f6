// Stand-in for the chat plugin SDK's ChannelViewEvent: what SocketManager asks the plugin's views to show.
package com.dordavel.channel.plugin.android.enumerate;

public enum ChannelViewEvent
{
    SHOW_IN_APP_PUSH
}
