package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * Content shown in a popup; title may be null, as InAppPushItem marks it.
 */
public interface PopupItem {
    /**
     * Get created time
     */
    long getCreatedAt();

    /**
     * Get profile entity
     */
    ProfileEntity getProfile();

    /**
     * Get title
     */
    String getTitle();

    /**
     * Get formatted spanable message
     */
    SpannableStringBuilder getFormattedSpanMessage();
}
