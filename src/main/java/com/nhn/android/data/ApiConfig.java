package com.nhn.android.data;

/**
 * The client's identity sent with every HttpSender request (User-Agent, Referer), built by DataManager.initialize
 * from appName (the package name unless the app sets it first) and the app's version.
 */
public class ApiConfig {
    public static String appName;

    private static String packageName;
    private static String userAgent;
    private static String referer;
    private static String clientName;
    private static String nAppsUserAgent;

    public static void setPackageName (String packageName) {
        ApiConfig.packageName = packageName;
        if (appName == null) {
            appName = packageName;
        }
    }

    public static void setUserAgent (String userAgent) {
        ApiConfig.userAgent = userAgent;
    }

    public static String getUserAgent () {
        return userAgent;
    }

    public static void setReferer (String referer) {
        ApiConfig.referer = referer;
    }

    public static String getReferer () {
        return referer;
    }

    public static void setClientName (String clientName) {
        ApiConfig.clientName = clientName;
    }

    public static void setNAppsUserAgent (String nAppsUserAgent) {
        ApiConfig.nAppsUserAgent = nAppsUserAgent;
    }
}
