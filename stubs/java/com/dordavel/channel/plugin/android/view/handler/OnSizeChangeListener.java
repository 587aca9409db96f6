// Stand-in for the chat plugin SDK's OnSizeChangeListener: told of a new size and the size before.
package com.dordavel.channel.plugin.android.view.handler;

public interface OnSizeChangeListener
{
    void onSizeChange(int w, int h, int oldW, int oldH);
}
