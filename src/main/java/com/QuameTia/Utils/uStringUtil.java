/*
 * Builds text helpers: URL-encoding of letter characters in a chosen charset, colored HTML spans
 * inserted into format strings, and money formatting with thousands separators. The SpannedString
 * overloads turn each highlighted word into a font tag. They fill the main format string's
 * placeholders with those tags in order, and then parse the result as HTML into a Spanned.
 */
package com.QuameTia.Utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class uStringUtil {

    public final static String EUC_KR = "EUC-KR";

    /**
     * Each OTHER_LETTER character or space is URL-encoded in codetype and then replaced wherever
     * it occurs in the string, so repeats are handled in one pass. For example, a space becomes
     * "+". A null input is returned unchanged.
     */
    public static String EncodeKR(String string, String codetype) {
        String result = new String();
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                if (Character.getType(string.charAt(i)) == Character.OTHER_LETTER || string.charAt(i) == ' ') {
                    try {
                        result = URLEncoder.encode(String.valueOf(string.charAt(i)),
                          codetype);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The string is rebuilt here, so later iterations read the updated text and
                    // its new length.
                    string = string.replaceAll(
                      String.valueOf(string.charAt(i)), result);
                }
            }

        }

        return string;
    }

    public static Spanned SpannedString(Context context, @StringRes int mainString, uSpannableText... strings) {

        // The resource string must hold positional placeholders such as %1$s, one for each span in
        // order.
        String Main = context.getResources().getString(mainString);
        String mainText;

        /***********************************************************/

        ArrayList<String> spanTextList = new ArrayList<String>();

        // Each color resource is resolved to an int and written in decimal in the color attribute;
        // the theme-aware getColor is used from Android M onward.
        for(uSpannableText span : strings)
            spanTextList.add(String.format("<font color=\"%1$d\">%2$s</font>",
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? context.getResources().getColor(span.Color, null) : context.getResources().getColor(span.Color), span.Word));

        // Passing the list as an Object[] spreads its items as the format arguments, so the first
        // font tag fills %1$s.
        mainText = String.format(Main, spanTextList.toArray());

        // On Android N and later, legacy mode is passed explicitly; older versions use the
        // one-argument fromHtml.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? Html.fromHtml(mainText) : Html.fromHtml(mainText, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Resolves the string and color resources through uResourceUtil and delegates to the
     * format-string overload, so all words share one color.
     */
    public static Spanned SpannedString(Context context, @StringRes int mainString, @ColorRes int spanColor, String ...strings) {
        String Main = uResourceUtil.GetString(context, mainString);
        int spanColors = uResourceUtil.GetColor(context, spanColor);
        return SpannedString(Main, spanColors, strings);
    }

    public static Spanned SpannedString(String format, int spanColor, String ...strings) {

        String Main = format;
        String mainText;

        int spanColors = spanColor;

        /***********************************************************/

        ArrayList<String> spanTextList = new ArrayList<String>();

        for(String span : strings)
            spanTextList.add(String.format("<font color=\"%1$d\">%2$s</font>", spanColors, span));

        mainText = String.format(Main, spanTextList.toArray());

        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? Html.fromHtml(mainText) : Html.fromHtml(mainText, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Pairs a color resource id with the word that the first SpannedString overload wraps in that
     * color.
     */
    public static class uSpannableText {
        public @ColorRes int Color;
        public String        Word;

        public uSpannableText(@ColorRes int color, String text) {
            Color = color;
            Word  = text;
        }
    }

    /**
     * Formats with grouping commas and no decimals, rounding the fraction; e.g. 1234567.89 gives
     * "1,234,568".
     */
    public static String makeMoneyType(double inNumberStr) {

        String numberStr;

        try {

            Double d = new Double(inNumberStr);
            numberStr = d.toString();

            DecimalFormat formatter = new DecimalFormat("#,##0");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // The separator is fixed to a comma here, rather than the locale's default symbol.
            symbols.setGroupingSeparator(',');
            formatter.setGroupingSize(3);
            formatter.setDecimalFormatSymbols(symbols);
            numberStr = formatter.format(Double.parseDouble(numberStr)).toString();

        } catch (Exception e) {

            // On failure the exception message is returned in place of a number, so callers cannot
            // tell an error apart from a result by type.
            return e.getMessage();
        }
        return numberStr;
    }
}
