// Stand-in for the chat plugin SDK's CounterSelector: the number of unread messages for the badge: the signed-in
// user's, else the guest's (Veil), else 0.
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.Veil;
import com.dordavel.channel.plugin.android.store.Store;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.VeilStore;

public class CounterSelector
{
    public static int getTotalCounter()
    {
        User user = Store.getInstance(UserStore.class).get();
        if (user != null) return user.getAlert();
        Veil veil = Store.getInstance(VeilStore.class).get();
        return veil != null ? veil.getAlert() : 0;
    }
}
