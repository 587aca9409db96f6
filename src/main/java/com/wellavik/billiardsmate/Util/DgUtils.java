/*
 * Static helper toolkit for the app's screens. Init stores the application Context and the
 * shared-preferences singleton in static fields, and the preference, device, resource and span
 * helpers read them. Text input filters, hashing, price and date formatting, and dp/pixel
 * conversion are built here on standard Android and Java APIs. A login dialog helper and a
 * keyboard helper act on the Activity passed in rather than on the stored Context.
 */
package com.wellavik.billiardsmate.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLoginDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Stateless apart from the two static fields, so Init must run before any helper that uses
 * _Context; the preference and device getters return fallback values until then.
 */
public class DgUtils {

    public enum DG_INPUT_TYPE {
        INPUT_TYPE_ID_PASSWORD, INPUT_TYPE_TEXT
    }

    private static Context _Context;
    private static DgSharedPreferences _DgSharedPreferences;

    /**
     * Holds the given Context for the life of the process, and caches the preference singleton so
     * the preference helpers can delegate to it.
     */
    public static void Init(Context context) {
        _Context = context;
        _DgSharedPreferences = DgSharedPreferences.GetInstance();
    }

    /**
     * Picks a whitelist regex and a Korean warning message for the requested input kind, then
     * wraps them in a filter. The switch covers both enum values.
     */
    public static InputFilter GetTextFilter(DG_INPUT_TYPE inputType) {
        Pattern pattern = null;
        String msg = null;
        switch (inputType) {
            case INPUT_TYPE_ID_PASSWORD:
                pattern = Pattern.compile("^[a-zA-Z0-9]*$");
                msg = "영문 및 숫자만 입력 가능합니다.";
                break;
            case INPUT_TYPE_TEXT:
                // Allows ASCII letters and digits, Hangul ranges, and several code points listed
                // as escapes. The * lets an empty chunk such as a deletion pass.
                pattern = Pattern.compile("^[a-zA-Z0-9ㄱ-가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]*$");
                msg = "한글, 영문 및 숫자만 입력 가능합니다.";
                break;
        }

        return CreateFilter(pattern, msg);
    }

    private static InputFilter CreateFilter(Pattern pattern, String msg) {
        // Android calls this for each edit with only the inserted chunk in source. Rejecting the
        // chunk shows a toast and returns "" to drop the insertion, while returning null keeps the
        // text as typed.
        return (source, start, end, dest, dstart, dend) -> {
            if (!pattern.matcher(source).matches()) {
                Toast.makeText(_Context, msg, Toast.LENGTH_SHORT).show();
                return "";
            }

            return null;
        };
    }

    /**
     * Returns the SHA-256 digest as 64 lowercase hex characters, or null if the algorithm is
     * unavailable. The bytes come from the platform default charset.
     */
    public static String SHA256HashCode(String str) {
        String result = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");

            sh.update(str.getBytes());
            byte byteData[] = sh.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero; for
                // example, byte 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            result = sb.toString();

            uLog.d("DarkAngel", "EDD : " + result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        }

        return result;
    }

    /**
     * Each preference accessor is a no-op, or returns its default, when Init has not run.
     */
    public static void SetLongPreferences(String name, long value) {
        if (_Context == null)
            return;

        _DgSharedPreferences.SetPreferences(name, value);
    }

    public static void SetPreferences(String name, String value) {
        if (_Context == null)
            return;

        _DgSharedPreferences.SetPreferences(name, value);
    }


    public static String GetStringPreferences(String name, String def) {
        if (_Context == null)
            return def;

        return _DgSharedPreferences.GetPreferencesString(name, def);
    }

    public static String GetStringPreferences(String name) {
        if (_Context == null)
            return null;

        return _DgSharedPreferences.GetPreferencesString(name);
    }

    public static boolean GetBooleanPreferences(String name) {
        if (_Context == null)
            return false;

        return _DgSharedPreferences.GetPreferencesBoolean(name, false);
    }

    public static long GetLongPreferences(String name) {
        if (_Context == null)
            return 0;

        return _DgSharedPreferences.GetPreferencesLong(name);
    }

    public static long GetLongPreferences(String name, long def) {
        if (_Context == null)
            return def;

        return _DgSharedPreferences.GetPreferencesLong(name, def);
    }

    /**
     * Returns the telephony device ID, or null when the phone-state permission is missing and the
     * SecurityException is caught.
     */
    public static String GetUUID() {
        if (_Context == null)
            return null;

        TelephonyManager tm = (TelephonyManager) _Context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = null;

        try {
            deviceID = tm.getDeviceId();
        } catch (SecurityException e) {
            uLog.d("DarkAngel", "UUID 권한 획득 실패");
        }

        uLog.d("DarkAngel", "UUID == " + deviceID);
        return deviceID;
    }

    /**
     * Buckets the screen into two classes: densityDpi up to 320 gives "M" and anything higher
     * gives "H".
     */
    public static String GetDensity() {
        if (_Context == null)
            return "M";

        DisplayMetrics metrics = _Context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        if (densityDpi <= 320) {
            return "M";
        }

        return "H";
    }

    /**
     * Reads versionName from this package's PackageInfo and returns null if the package lookup
     * fails.
     */
    public static String GetAppVersion() {
        if (_Context == null)
            return null;

        String appVersion = null;
        try {
            appVersion = _Context.getPackageManager().getPackageInfo(_Context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        return appVersion;
    }


    // Sums the numeric parts of a "/Date(ms+offset)/" style string.
    public static Date GetDate(String str) {
        // Splitting on '+', ',' or '-' and stripping non-digits turns "/Date(1500000000000+0900)/"
        // into 1500000000000 and 900. Their sum, 1500000000900 ms, becomes the Date. An input with
        // no digits makes parseLong throw.
        String arDate[] = str.split("[+,-]");
        long msec = 0;

        for (String dat : arDate) {
            msec += Long.parseLong(dat.replaceAll("[^0-9]", ""));
        }

        return new Date(msec);
    }

    /**
     * Unlike GetDate, the part before the first '+' is parsed as is, so the input must start with
     * plain digits, as in "1500000000000+0900".
     */
    public static String GetDateFormat(String format, String str) {
        String arDate[] = str.split("[+]");
        long msec = Long.parseLong(arDate[0]);

        return DateFormat.format(format, new Date(msec)).toString();
    }

    public static String GetDateYYYYMMDD(String str) {
        return DateFormat.format("yyyy.MM.dd", GetDate(str)).toString();
    }

    public static String GetDateYYYYMMDDHHMM(String str) {
        return DateFormat.format("yyyy.MM.dd HH:mm", GetDate(str)).toString();
    }

    /**
     * The "###,###" pattern groups thousands, so 1234567 gives "1,234,567 원"; GetPriceWonString2
     * omits the space.
     */
    public static String GetPriceWonString(int value) {
        return new DecimalFormat("###,###").format(value) + " 원";
    }

    public static String GetPriceWonString2(int value) {
        return new DecimalFormat("###,###").format(value) + "원";
    }

    /**
     * discountVal is the reduced price, and the result is the share taken off. With 10000 and 8000
     * this gives 100 - 80 = "20%", and integer division truncates, so 7 and 3 give 100 - 42 =
     * "58%". A discountVal of 0 or less returns "", and originVal must be nonzero.
     */
    public static String GetPercent(int originVal, int discountVal) {
        String retVal = "";

        int realPercent = 0;

        if (discountVal > 0) {
            realPercent = 100 - ((discountVal * 100) / originVal);
            retVal = realPercent + "%";
        }

        return retVal;
    }


    /**
     * Turns an empty string into "0" so the result can go to Integer.parseInt, as in the String
     * overload of GetPriceWonString. str must not be null.
     */
    public static String GetEmptyZero(String str) {
        String retVal = str;

        if (retVal.equals("")) {
            retVal = "0";
        }

        return retVal;
    }


    public static String GetPriceWonString(String str) {
        return new DecimalFormat("###,###").format(Integer.parseInt(str)) + " 원";
    }

    public static String GetPriceString(int value) {
        return new DecimalFormat("###,###").format(value);
    }

    /**
     * Scales dp against a 320-dp-wide reference screen. For example, widthPixels 1080 at density 3
     * is 360 dp, so 100 gives 100 / 320 * 360 = 112.5.
     */
    public static float ConvertDpWidth(float dp, DisplayMetrics outMetrics) {
        float density = _Context.getResources().getDisplayMetrics().density;
        float ret = dp / 320 * (outMetrics.widthPixels / density);
        return ret;
    }

    /**
     * Same scaling as ConvertDpWidth, but against a 480-dp-tall reference using heightPixels.
     */
    public static float ConvertDpHeight(float dp, DisplayMetrics outMetrics) {
        float density = _Context.getResources().getDisplayMetrics().density;
        float ret = dp / 480 * (outMetrics.heightPixels / density);
        return ret;
    }

    /**
     * The cast truncates, so 10 dp at density 2.625 (26.25 px) gives 26.
     */
    public static int DpToPixel(float dp) {
        Resources resources = _Context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float PixelToDp(int px) {
        Resources resources = _Context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density ratio against 160 dpi, so 105 px at 420 dpi gives 105 / 2.625 =
        // 40 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Builds the "\/Date(ms+0900)\/" string with literal backslashes, so 1000 gives
     * "\/Date(1000+0900)\/".
     */
    public static String GetUTCDate(long receiveDate) {
        StringBuilder builder = new StringBuilder();
        builder.append("\\/");
        builder.append("Date(");
        builder.append(String.valueOf(receiveDate));
        builder.append("+0900)\\/");

        return builder.toString();
    }

    public static String GetTelNumString(String str) {

        // Matches 10 or 11 digits, with the greedy middle group taking four digits when it can, so
        // "01012345678" becomes "010-1234-5678" and "0212345678" becomes "021-234-5678". Any other
        // input returns "".
        String regEx = "(\\d{3})(\\d{3,4})(\\d{4})";
        boolean telNumValidity = Pattern.matches(regEx, str);

        String retVal = "";

        if (telNumValidity == false) {
            return retVal;
        }

        retVal = str.replaceAll(regEx, "$1-$2-$3");
        return retVal;
    }

    public static String GetNumberFormat(int listSize) {
        NumberFormat nf = NumberFormat.getInstance();
        // Numbers wider than five integer digits keep only the lowest five, so 123456 is shown as
        // "23,456" under a comma-grouping locale.
        nf.setMaximumIntegerDigits(5);

        return nf.format(listSize);
    }


    public static String GetFileNameFromUri(String fileUri) {
        if (TextUtils.isEmpty(fileUri))
            return "";

        // If there is no '/', lastIndexOf gives -1 and the whole string is returned.
        return fileUri.substring(fileUri.lastIndexOf('/') + 1, fileUri.length());
    }


    /**
     * One styled replacement: Color is a color resource, and Type is passed to StyleSpan as a
     * Typeface style, where 0 is normal.
     */
    public static class SpannerText {
        @ColorRes
        public int Color;
        public String Word;
        public int Type = 0;

        public SpannerText(@ColorRes int color, String str) {
            this.Color = color;
            this.Word = str;
        }

        public SpannerText(@ColorRes int color, String str, int type) {
            this.Color = color;
            this.Word = str;
            this.Type = type;
        }
    }

    /**
     * Replaces %1$s, %2$s and so on, in order, with coloured and styled words. The plain builder
     * is edited in step with sbsb so that indexOf offsets stay valid after each replacement
     * changes the length. Because of the do-while, at least one SpannerText is required, and every
     * numbered key must appear in the string resource; only its first occurrence is replaced.
     */
    public static SpannableStringBuilder GetSpannableString(@StringRes int id, SpannerText... spannerTexts) {
        StringBuilder builder = new StringBuilder(_Context.getString(id));
        SpannableStringBuilder sbsb = new SpannableStringBuilder(builder);

        int i = 1;
        do {
            String key = "%" + i + "$s";
            int colorId = spannerTexts[i - 1].Color;
            String val = spannerTexts[i - 1].Word;
            int type = spannerTexts[i - 1].Type;

            int keypos = builder.indexOf(key);
            int keyLength = key.length();
            int end = keypos + keyLength;

            SpannableString spannableString = new SpannableString(val);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_Context, colorId)), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(type), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sbsb.replace(keypos, end, spannableString);
            builder.replace(keypos, end, val);

            i++;
        } while (spannerTexts.length >= i);

        return sbsb;
    }


    /**
     * Same placeholder substitution as the SpannerText overload, but every value gets the one
     * colour and no style span.
     */
    public static SpannableStringBuilder GetSpannableString(@StringRes int id, @ColorRes int colorID,String... values) {
        StringBuilder builder = new StringBuilder(_Context.getString(id));
        SpannableStringBuilder sbsb = new SpannableStringBuilder(builder);

        int i = 1;
        do{
            String key = "%" + i + "$s";
            String val = values[i - 1];

            int keypos = builder.indexOf(key);
            int keyLength = key.length();
            int end = keypos + keyLength;

            SpannableString spannableString = new SpannableString(val);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_Context,colorID)),0,val.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sbsb.replace(keypos,end,spannableString);
            builder.replace(keypos,end,val);

            i++;
        }while (values.length >= i);

        return sbsb;
    }

    /**
     * The positive button closes the current screen, sets autoLogin to 0, and opens the sign-in
     * activity. Any other button only dismisses the dialog.
     */
    public static void showLogin(Activity activity) {

        DgLoginDialog dialog = new DgLoginDialog(activity);

        dialog.SetClickListener((dialogInterface, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.finish();
                DgSharedPreferences.GetInstance().SetPreferences("autoLogin", 0);
                activity.startActivity(new Intent(activity, DgSignInActivity.class));
            } else {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses date with the given SimpleDateFormat pattern, where a parse failure throws
     * ParseException. It then maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to a
     * one-character Korean weekday name.
     */
    public static String getDateDay(String date, String dateType) throws Exception {

        String day = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateType);

        Date nDate = dateFormat.parse(date);

        Calendar cal = Calendar.getInstance();

        cal.setTime(nDate);

        int dayNum = cal.get(Calendar.DAY_OF_WEEK);

        switch (dayNum) {

            case 1:

                day = "일";

                break;

            case 2:

                day = "월";

                break;

            case 3:

                day = "화";

                break;

            case 4:

                day = "수";

                break;

            case 5:

                day = "목";

                break;

            case 6:

                day = "금";

                break;

            case 7:

                day = "토";

                break;

        }

        return day;

    }
}
