// Stand-in for the Facebook SDK's AccessTokenTracker: the app's subclass is told of token changes; the stand-in
// never changes a token behind the app's back, so it is never called.
package com.facebook;

public abstract class AccessTokenTracker
{
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
