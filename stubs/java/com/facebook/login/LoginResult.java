// Stand-in for the Facebook SDK's LoginResult: the access token of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
    private final AccessToken _AccessToken;

    public LoginResult(AccessToken accessToken)
    {
        _AccessToken = accessToken;
    }

    public AccessToken getAccessToken() { return _AccessToken; }
}
