// Stand-in for the chat plugin SDK's ChannelStore: the latest Channel the chat server sent.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Channel;

public class ChannelStore extends Store
{
    private volatile Channel channel;

    public void update(Channel channel)
    {
        if (channel != null) this.channel = channel;
    }

    public Channel get()
    {
        return channel;
    }
}
