// Stand-in for the chat plugin SDK's MessageStore: the Message entities the chat server sent, by id.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Message;

public class MessageStore extends EntityStore<Message>
{
}
