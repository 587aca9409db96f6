// Stand-in for the chat plugin SDK's VeilStore: the latest Veil the chat server sent.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Veil;

public class VeilStore extends Store
{
    private volatile Veil veil;

    public void update(Veil veil)
    {
        if (veil != null) this.veil = veil;
    }

    public Veil get()
    {
        return veil;
    }
}
