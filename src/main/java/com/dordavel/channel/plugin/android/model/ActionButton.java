/*
 * Holds one action button's key, text, localized value and attached message. The localized value
 * is resolved each time it is read, using the plugin language stored in preferences.
 */
package com.dordavel.channel.plugin.android.model;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.rest.I18n;
import com.dordavel.channel.plugin.android.model.rest.Message;

public class ActionButton {
    private String key;
    private String text;
    private I18n value;
    private Message message;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    /**
     * The I18n lookup runs on every call, so a change of plugin language shows up without
     * rebuilding the button.
     */
    public String getValue() {
        return value.get(PrefSupervisor.getPluginLanguage(ChannelIO.getAppContext()));
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
