// Stand-in for the chat plugin SDK's I18n: one text in the plugin's languages (Korean, English, Japanese), filled
// from the server's JSON. get(language) answers that language's text, else the English, else the Korean one.
package com.dordavel.channel.plugin.android.model.rest;

public class I18n
{
    private String ko;
    private String en;
    private String ja;

    public String get(String language)
    {
        String text = "ko".equals(language) ? ko : "ja".equals(language) ? ja : en;
        if (text == null) text = en;
        return text != null ? text : ko;
    }
}
