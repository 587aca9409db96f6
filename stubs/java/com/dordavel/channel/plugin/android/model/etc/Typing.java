// Stand-in for the chat plugin SDK's Typing: someone starts or stops typing in a chat, sent and received as JSON.
// createdAt is the time it arrived here.
package com.dordavel.channel.plugin.android.model.etc;

public class Typing
{
    private String action;
    private String chatId;
    private String chatType;
    private String personId;
    private String personType;
    private long createdAt;

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }
}
