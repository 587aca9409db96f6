// Stand-in for the Kakao SDK's KakaoException: why sign-in failed.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException
{
    public KakaoException(String message)
    {
        super(message);
    }
}
