// Stand-in for the chat plugin SDK's SessionStore: the Session entities the chat server sent, by id.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Session;

public class SessionStore extends EntityStore<Session>
{
}
