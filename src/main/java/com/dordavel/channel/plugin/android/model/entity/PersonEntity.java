package com.dordavel.channel.plugin.android.model.entity;

import android.support.annotation.Nullable;

/**
 * Identity of a person by type and id, used for ownership checks.
 */
public interface PersonEntity {

    /**
     * Get ID of this person
     */
    String getPersonId();

    /**
     * Get type or class name of this person
     */
    String getPersonType();

    /**
     * Check if this person is owned by given person type and id
     */
    boolean isOwnedBy(@Nullable String entityType, @Nullable String entityId);
}
