/*
 * Converts sizes between dp and pixels, and scales dp values against a reference screen of 320 dp
 * wide and 480 dp high.
 */
package com.QuameTia.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class uDisplayUtil {

    // DPI 값을 WIDTH에 맞게 변환 시킴
    // 기준이 320 이기때문에 320이 아닌경우 조정 하기 위해.
    public static float ConvertDpWidth(Context ctx, float dp, DisplayMetrics displaymetrics) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Scales dp against a 320 dp reference width; e.g. widthPixels 1080 at density 3 is 360 dp
        // wide, so dp 160 gives 0.5 * 360 = 180.
        return (dp / 320.f) * (displaymetrics.widthPixels/density);
    }
    public static float ConvertDpHeight(Context ctx, float dp, DisplayMetrics displaymetrics) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Same scaling against a 480 dp reference height; e.g. heightPixels 1920 at density 3 is
        // 640 dp, so dp 240 gives 0.5 * 640 = 320.
        return (dp / 480.f) * (displaymetrics.heightPixels/density);
    }

    public static int DpToPixel(Context ctx, float dp) {
        Resources r = ctx.getResources();
        // applyDimension multiplies dp by density, and the int cast truncates, so 10.5 dp at
        // density 1.5 gives 15 pixels, not 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static float PixelToDp(Context ctx, int pixel) {
        Resources r = ctx.getResources();
        // Divides by densityDpi / 160, the dp scale factor; at densityDpi 480 the factor is 3, so
        // 300 pixels gives 100 dp.
        return pixel / (r.getDisplayMetrics().densityDpi / 160f);
    }

}
