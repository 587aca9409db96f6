// Stand-in for the chat plugin SDK's BotStore: the Bot entities the chat server sent, by id.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Bot;

public class BotStore extends EntityStore<Bot>
{
}
