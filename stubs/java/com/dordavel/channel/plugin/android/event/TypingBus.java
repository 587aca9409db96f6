// Stand-in for the chat plugin SDK's TypingBus: someone in a chat is typing.
package com.dordavel.channel.plugin.android.event;

import com.dordavel.channel.plugin.android.model.etc.Typing;

public class TypingBus
{
    private final Typing typing;

    public TypingBus(Typing typing)
    {
        this.typing = typing;
    }

    public Typing getTyping()
    {
        return typing;
    }
}
