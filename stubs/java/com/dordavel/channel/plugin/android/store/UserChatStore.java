// Stand-in for the chat plugin SDK's UserChatStore: the UserChat entities the chat server sent, by id.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.UserChat;

public class UserChatStore extends EntityStore<UserChat>
{
}
