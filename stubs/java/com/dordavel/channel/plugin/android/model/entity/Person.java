// Stand-in for the chat plugin SDK's Person: a person of a chat (manager, bot, guest), with an id and a profile.
package com.dordavel.channel.plugin.android.model.entity;

public interface Person extends Entity, ProfileEntity, PersonEntity
{
}
