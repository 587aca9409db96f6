/*
 * Supplies the Kakao auth SDK with an IApplicationConfig; each getApplicationContext call asks
 * DgApplication for its global context again instead of holding one captured when the adapter was
 * made.
 */
package com.wellavik.billiardsmate.Application;

import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;

/**
 * Gives the Kakao SDK the application context of DgApplication.
 */
public class KakaoSDKAdapter extends KakaoAdapter {

    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return DgApplication.getGlobalApplicationContext();
            }
        };
    }
}
