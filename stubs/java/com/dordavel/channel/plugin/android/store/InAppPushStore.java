// Stand-in for the chat plugin SDK's InAppPushStore: the latest InAppPushItem the chat server sent.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;

public class InAppPushStore extends Store
{
    private volatile InAppPushItem inAppPush;

    public void set(InAppPushItem inAppPush)
    {
        if (inAppPush != null) this.inAppPush = inAppPush;
    }

    public InAppPushItem get()
    {
        return inAppPush;
    }
}
