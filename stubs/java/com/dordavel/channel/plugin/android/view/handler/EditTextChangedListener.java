// Stand-in for the chat plugin SDK's EditTextChangedListener: told of the text after each edit of a WatchedEditText.
package com.dordavel.channel.plugin.android.view.handler;

public interface EditTextChangedListener
{
    void onWatchedTextChanged(String text);
}
