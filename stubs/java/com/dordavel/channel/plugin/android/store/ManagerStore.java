// Stand-in for the chat plugin SDK's ManagerStore: the Manager entities the chat server sent, by id.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Manager;

public class ManagerStore extends EntityStore<Manager>
{
}
