// Stand-in for the Kakao SDK's IApplicationConfig: gives the SDK the application context.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig
{
    Context getApplicationContext();
}
