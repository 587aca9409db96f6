// Stand-in for the chat plugin SDK's File: a file sent in a chat, filled from the server's JSON; "image" tells
// whether it is a picture.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;

public class File implements Entity, FileMeta
{
    private String id;
    private String name;
    private String url;
    private boolean image;

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public boolean isImage()
    {
        return image;
    }
}
