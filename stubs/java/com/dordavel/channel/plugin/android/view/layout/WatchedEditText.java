// Stand-in for the chat plugin SDK's WatchedEditText: a framework EditText that tells its listener the text after
// each edit.
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener;

public class WatchedEditText extends EditText
{
    public WatchedEditText(Context context)
    {
        super(context);
    }

    public WatchedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setWatchedTextChangedListener(final EditTextChangedListener listener)
    {
        addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                listener.onWatchedTextChanged(s.toString());
            }
        });
    }
}
