// Stand-in for the Kakao SDK's AuthType: how Session.open signs in.
package com.kakao.auth;

public enum AuthType
{
    KAKAO_LOGIN_ALL
}
