// Stand-in for the chat plugin SDK's UserChat: one chat between the user and the channel, filled from the server's JSON.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class UserChat implements Entity
{
    private String id;

    @Override
    public String getId()
    {
        return id;
    }
}
