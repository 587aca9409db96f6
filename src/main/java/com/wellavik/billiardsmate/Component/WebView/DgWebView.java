/*
 * Android WebView that configures itself on construction. Every constructor runs Init, which
 * enables script and script-opened windows, bypasses the cache, and installs its own view and
 * chrome clients. URL schemes added later go to that view client, which checks them before each
 * navigation.
 */
package com.wellavik.billiardsmate.Component.WebView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DgWebView extends WebView
{

    private DgWebViewClient _WebViewClient;
    private DgWebChromeClient _WebChromeClient;

    public DgWebView(Context context)
    {
        super(context);
        Init(context);
    }

    public DgWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);
    }

    public DgWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DgWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }


    public DgWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing)
    {
        super(context, attrs, defStyleAttr, privateBrowsing);
        Init(context);
    }

    private void Init(Context context)
    {
        // Start : WebView
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With the next line, this lets script open windows, which DgWebChromeClient serves
        // through onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE fetches from the network each time instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT >= 21) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        _WebViewClient = new DgWebViewClient(context);
        setWebViewClient(_WebViewClient);
        _WebChromeClient = new DgWebChromeClient(context);
        setWebChromeClient(_WebChromeClient);
        // End : WebView
    }

    public void AddUrlScheme(DgUrlScheme dgUrlScheme)
    {
        _WebViewClient.AddUrlScheme(dgUrlScheme);
    }
}
