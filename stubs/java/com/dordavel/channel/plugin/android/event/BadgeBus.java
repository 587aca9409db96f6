// Stand-in for the chat plugin SDK's BadgeBus: the new count of unread messages.
package com.dordavel.channel.plugin.android.event;

public class BadgeBus
{
    private final int count;

    public BadgeBus(int count)
    {
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }
}
