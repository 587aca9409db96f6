/*
 * Matches URLs by prefix and, on a match, hands the full URL to an optional listener while
 * reporting it as handled.
 */
package com.wellavik.billiardsmate.Component.WebView;

public class DgUrlScheme
{
    private String _Url;
    private DgUrlSchemeListener _Listener;

    public DgUrlScheme(String url, DgUrlSchemeListener listener)
    {
        _Url = url;
        _Listener = listener;
    }

    public boolean PrecessScheme(String url)
    {
        // Prefix test only, and a null url throws here.
        if(url.startsWith(_Url))
        {
            if(_Listener != null) _Listener.OnScheme(url);
            return true;
        }

        return false;
    }

    public interface DgUrlSchemeListener
    {
        void OnScheme(String url);
    }
}
