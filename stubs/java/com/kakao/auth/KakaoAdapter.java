// Stand-in for the Kakao SDK's KakaoAdapter: the app's settings for KakaoSDK.init (only the application config).
package com.kakao.auth;

public abstract class KakaoAdapter
{
    public abstract IApplicationConfig getApplicationConfig();
}
