// Stand-in for the chat plugin SDK's Entity: anything the server sends with an id.
package com.dordavel.channel.plugin.android.model.entity;

public interface Entity
{
    String getId();
}
