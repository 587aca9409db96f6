// Stand-in for the chat plugin SDK's UserStore: the latest User the chat server sent.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.User;

public class UserStore extends Store
{
    private volatile User user;

    public void update(User user)
    {
        if (user != null) this.user = user;
    }

    public User get()
    {
        return user;
    }
}
