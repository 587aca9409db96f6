// Stand-in for the chat plugin SDK's FileMeta: where a file is and what it is called.
package com.dordavel.channel.plugin.android.model.entity;

public interface FileMeta
{
    String getUrl();

    String getName();
}
