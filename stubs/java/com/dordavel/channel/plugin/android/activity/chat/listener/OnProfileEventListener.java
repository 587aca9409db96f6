// Stand-in for the chat plugin SDK's OnProfileEventListener: told by ProfileMessageView of a send and of focus.
package com.dordavel.channel.plugin.android.activity.chat.listener;

public interface OnProfileEventListener
{
    void onSendButtonClick(String key, Object value, Object inputState);

    void onChangeFocus(boolean hasFocus);
}
