// Stand-in for the Facebook SDK's AccessToken: a token made locally for the signed-in account.
package com.facebook;

public class AccessToken
{
    private final String _Token;
    private final String _UserId;
    private final String _Email;

    public AccessToken(String token, String userId, String email)
    {
        _Token = token;
        _UserId = userId;
        _Email = email;
    }

    public String getToken() { return _Token; }

    public String getUserId() { return _UserId; }

    /** The account's e-mail, or null ("sns.email" was not set). */
    String getEmail() { return _Email; }
}
