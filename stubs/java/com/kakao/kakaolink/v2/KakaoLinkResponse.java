// Stand-in for the Kakao SDK's KakaoLinkResponse: a share was handed on (nothing more is known here).
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse
{
    KakaoLinkResponse() {}
}
