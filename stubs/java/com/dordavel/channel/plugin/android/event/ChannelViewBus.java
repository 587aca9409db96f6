// Stand-in for the chat plugin SDK's ChannelViewBus: a request to the plugin's views, with its item.
package com.dordavel.channel.plugin.android.event;

import com.dordavel.channel.plugin.android.enumerate.ChannelViewEvent;

public class ChannelViewBus
{
    private final ChannelViewEvent event;
    private final Object data;

    public ChannelViewBus(ChannelViewEvent event, Object data)
    {
        this.event = event;
        this.data = data;
    }

    public ChannelViewEvent getEvent()
    {
        return event;
    }

    public Object getData()
    {
        return data;
    }
}
