// Stand-in for the Kakao SDK's KakaoSDK: init keeps the app's adapter. Kakao's sign-in service is not reachable
// here; see Session for how sign-in answers.
package com.kakao.auth;

public final class KakaoSDK
{
    private static KakaoAdapter _Adapter;

    private KakaoSDK() {}

    public static synchronized void init(KakaoAdapter adapter)
    {
        if (adapter == null) throw new IllegalArgumentException("KakaoAdapter is null");
        _Adapter = adapter;
    }
}
