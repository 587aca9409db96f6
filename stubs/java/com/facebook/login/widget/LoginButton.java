// Stand-in for the Facebook SDK's LoginButton: a plain button (the app logs in through its own view and LoginManager).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button
{
    public LoginButton(Context context)
    {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
