/*
 * Intercepts page navigations and lets registered DgUrlScheme prefix handlers claim them before
 * the WebView loads the URL. Both navigation callbacks log the URL and funnel into one shared
 * check. Unclaimed URLs fall back to the base class behaviour.
 */
package com.wellavik.billiardsmate.Component.WebView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.QuameTia.Debug.uLog;

import java.util.ArrayList;

public class DgWebViewClient extends WebViewClient
{
    private Context _Context;
    private ArrayList<DgUrlScheme> _Scheme;

    public DgWebViewClient(Context context)
    {
        super();
        _Context = context;
        _Scheme = new ArrayList<>();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        uLog.d("DarkAngel", "onStartPage : "+url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        uLog.d("DarkAngel", "onFinishedPage : "+url);

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        uLog.d("DarkAngel", "LoadUrl : "+url);
        if(ShouldOverrideUrlLoading(url)) return true;
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The platform delivers this request-based overload from API 24, and the string overload above
     * serves older versions.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        String url = request.getUrl().toString();

        uLog.d("DarkAngel", "LoadUrl : "+url);
        if(ShouldOverrideUrlLoading(url)) return true;
        return super.shouldOverrideUrlLoading(view, request);
    }

    protected boolean ShouldOverrideUrlLoading(String url)
    {
        // Schemes are tried in the order they were added and the first prefix match wins, so a
        // broader prefix added earlier hides a narrower one added later.
        for(DgUrlScheme dgUrlScheme : _Scheme)
        {
            if(dgUrlScheme.PrecessScheme(url)) return true;
        }
        // Returning false lets the caller defer to the base class.
        return false;
    }


    public void AddUrlScheme(DgUrlScheme dgUrlScheme)
    {
        _Scheme.add(dgUrlScheme);
    }
}
