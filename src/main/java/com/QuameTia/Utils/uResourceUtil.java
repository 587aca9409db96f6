package com.QuameTia.Utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

public class uResourceUtil {

    public static String GetString(Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    public static int GetColor(Context context, @ColorRes int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }
}
