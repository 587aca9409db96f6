/*
 * Represents a named event with optional caller properties. System properties are filled in at
 * construction: the plugin version, a url and the screen size.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.util.draw.Display;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private String name;
    private Map<String, Object> property;
    private Map<String, Object> sysProperty;

    public Event(@NonNull String name, @Nullable Map<String, Object> property) {
        this.name = name;
        this.property = property;
        this.sysProperty = new HashMap<>();
        this.initSysProperty(sysProperty);
    }

    private void initSysProperty(Map<String, Object> sysProperty) {
        Context ctx = ChannelIO.getAppContext();
        sysProperty.put("pluginVersion", "5.4.7");
        // A string url in the caller's properties wins. Otherwise the top activity's simple class
        // name is used, and with no top activity no url key is written.
        Object url = property != null ? property.get("url") : null;
        if (url instanceof String) {
            sysProperty.put("url", url);
        } else {
            Activity activity = ChannelIO.getTopActivity();
            if (activity != null) {
                sysProperty.put("url", activity.getClass().getSimpleName());
            }
        }
        // Screen width and height are added only when an app context is available.
        if (ctx != null) {
            sysProperty.put("screenWidth", Display.getWidth(ctx));
            sysProperty.put("screenHeight", Display.getHeight(ctx));
        }
    }
}
