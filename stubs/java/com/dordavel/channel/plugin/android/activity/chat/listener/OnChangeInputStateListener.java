// Stand-in for the chat plugin SDK's OnChangeInputStateListener: told of each edit of a profile field.
package com.dordavel.channel.plugin.android.activity.chat.listener;

public interface OnChangeInputStateListener
{
    void onUpdateInputState(String key, String text, boolean notEmpty);
}
