// Stand-in for the chat plugin SDK's TokenSelector: the chat server's session token (JWT) kept by PrefSupervisor;
// null until one is set (nothing in the app sets one).
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;

public class TokenSelector
{
    public static String getJwt()
    {
        return PrefSupervisor.getJwt(ChannelIO.getAppContext());
    }
}
