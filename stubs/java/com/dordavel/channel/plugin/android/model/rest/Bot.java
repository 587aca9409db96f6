// Stand-in for the chat plugin SDK's Bot: an automatic person of a chat, filled from the server's JSON; ownership
// matches only the "Bot" type with an equal id.
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Person;

public class Bot implements Person
{
    public static final String CLASSNAME = "Bot";

    private String id;
    private String name;
    private String avatarUrl;

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name != null ? name : "";
    }

    @Override
    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    @Override
    public String getPersonId()
    {
        return id;
    }

    @Override
    public String getPersonType()
    {
        return CLASSNAME;
    }

    @Override
    public boolean isOwnedBy(String entityType, String entityId)
    {
        return CLASSNAME.equals(entityType) && entityId != null && entityId.equals(id);
    }
}
