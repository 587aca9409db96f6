// Stand-in for the chat plugin SDK's Session: a person's presence in a chat, filled from the server's JSON.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class Session implements Entity
{
    private String id;

    @Override
    public String getId()
    {
        return id;
    }
}
