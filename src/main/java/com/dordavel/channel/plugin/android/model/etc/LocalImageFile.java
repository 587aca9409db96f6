/*
 * Wraps a local image URL as file metadata, built only through the static create factory.
 */
package com.dordavel.channel.plugin.android.model.etc;

import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.util.TimeUtils;

public class LocalImageFile implements FileMeta {
    private String url;

    private LocalImageFile(String url) {
        this.url = url;
    }

    public static LocalImageFile create(String url) {
        return new LocalImageFile(url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        // The name is built from the current time on every call, so a time of 1500 gives
        // "1500.png" and repeated calls can return different names.
        return String.format("%s.png", Long.toString(TimeUtils.getCurrentTime()));
    }
}
