/*
 * Opens windows that page script asks for inside the same view. Each request replaces the view's
 * children with a fresh DgWebView and passes it back through the transport message.
 */
package com.wellavik.billiardsmate.Component.WebView;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class DgWebChromeClient extends WebChromeClient
{
    private Context _Context;

    public DgWebChromeClient(Context context)
    {
        _Context = context;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUser, Message resultMsg)
    {
        view.removeAllViews();
        WebView newView = new DgWebView(view.getContext());

        newView.getSettings().setJavaScriptEnabled(true);
        newView.setWebChromeClient(this);
        // getWebViewClient exists only from API 26. Newer devices therefore share the parent's
        // client and its registered schemes, while older ones get a new client with none
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            newView.setWebViewClient(view.getWebViewClient());
        else
            newView.setWebViewClient(new DgWebViewClient(view.getContext()));
        newView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        view.addView(newView);

        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newView);
        resultMsg.sendToTarget();

        return true;
    }
}
