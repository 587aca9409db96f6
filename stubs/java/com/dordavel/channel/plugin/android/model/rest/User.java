// Stand-in for the chat plugin SDK's User: the app's signed-in member on the chat service, filled from the server's
// JSON; alert is the number of messages the user has not read.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class User implements Entity
{
    private String id;
    private int alert;

    @Override
    public String getId()
    {
        return id;
    }

    public int getAlert()
    {
        return alert;
    }
}
