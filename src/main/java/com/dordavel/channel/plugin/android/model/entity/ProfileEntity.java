package com.dordavel.channel.plugin.android.model.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Display data for a person; the name is promised non-null, avatar may be absent.
 */
public interface ProfileEntity {

    /**
     * Get a name of this person
     */
    @NonNull String getName();

    /**
     * Get a avatar or profile image url of this person
     */
    @Nullable String getAvatarUrl();
}
