// Stand-in for the chat plugin SDK's PreviewThumb: the thumbnail of a push bot's image, filled from JSON.
package com.dordavel.channel.plugin.android.model.rest;

public class PreviewThumb
{
    private String url;
    private int width;
    private int height;
}
