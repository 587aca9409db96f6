// Stand-in for the chat plugin SDK's WebPage: a web page a message links to, filled from the server's JSON.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class WebPage implements Entity
{
    private String id;

    @Override
    public String getId()
    {
        return id;
    }
}
