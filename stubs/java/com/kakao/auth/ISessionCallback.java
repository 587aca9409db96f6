// Stand-in for the Kakao SDK's ISessionCallback: told when sign-in opens the session or fails.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback
{
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
