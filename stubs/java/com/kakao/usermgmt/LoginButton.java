// Stand-in for the Kakao SDK's LoginButton: a plain button (the app signs in through its own button and Session).
package com.kakao.usermgmt;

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
