// Stand-in for the chat plugin SDK's ChannelModelBus: an entity the server created or updated (upsert true) or
// deleted (upsert false). The entity may be null when the server referred to one that did not parse.
package com.dordavel.channel.plugin.android.event;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class ChannelModelBus
{
    private final Entity object;
    private final boolean upsert;

    public ChannelModelBus(Entity object, boolean upsert)
    {
        this.object = object;
        this.upsert = upsert;
    }

    public Entity getObject()
    {
        return object;
    }

    public boolean isUpsert()
    {
        return upsert;
    }
}
