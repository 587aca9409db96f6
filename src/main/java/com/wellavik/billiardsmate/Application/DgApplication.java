/*
 * Sets up process-wide services when the app process starts: an analytics SDK keyed from string
 * resources, the project build mode, the preference and utility helpers bound to the application
 * context, a chat plugin, the Kakao SDK, an image loader with a sized memory cache, and a default
 * font. It keeps the instance and the application context in static fields so static code can
 * reach them. It also holds a static pending-notification counter that any caller may read or
 * overwrite. getGlobalApplicationContext only returns a value once onCreate has stored the
 * instance.
 */
package com.wellavik.billiardsmate.Application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.kakao.auth.KakaoSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dordavel.channel.plugin.android.ChannelIO;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DgApplication extends Application {
    private static volatile DgApplication _instance;
    private static Context _Context;

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Kept only in memory, so it starts at zero again whenever the process is recreated.
     */
    private static int pendingNotificationsCount;

    public static int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    public static void setPendingNotificationsCount(int pendingNotificationsCount) {
        DgApplication.pendingNotificationsCount = pendingNotificationsCount;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        AbxActivityHelper.initializeSdk(this,
                getResources().getString(R.string.adbrix_remaster_app_key),
                getResources().getString(R.string.adbrix_remaster_secret_key));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The callbacks let the analytics SDK see each activity's lifecycle events;
            // registering them needs API 14, hence the version check.
            registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
        }

        // From here on getGlobalApplicationContext returns this instance instead of throwing.
        _instance = this;
        _Context = getApplicationContext();
        DgProject.SetBuildMode();
        DgSharedPreferences.Init(_Context);
        DgUtils.Init(_Context);
        ChannelIO.initialize(this);

        //카카오
        KakaoSDK.init(new KakaoSDKAdapter());

        //Image Loader
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

        // Loader threads run two steps below normal priority, and only one decoded size of each
        // image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_Context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(cacheSize)
                .build();
        ImageLoader.getInstance().init(config);


        // Sets the font Calligraphy applies to text views that carry no fontPath attribute of
        // their own.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DFM.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Application의 instance를 얻는다.
     *
     * @return Application의 singleton instance
     */
    public static DgApplication getGlobalApplicationContext() {
        // Only reached before onCreate has run in this process.
        if (_instance == null)
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        return _instance;
    }
}
