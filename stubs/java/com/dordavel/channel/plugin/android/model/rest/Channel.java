// Stand-in for the chat plugin SDK's Channel: the chat service's channel (the app's account on it), filled from the server's JSON.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class Channel implements Entity
{
    private String id;

    @Override
    public String getId()
    {
        return id;
    }
}
