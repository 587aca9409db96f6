/*
 * Represents a manager as a Person, identified by the fixed type name Manager plus its id. Its
 * name and online getters tolerate null values.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.Person;

public class Manager implements Person {

    public static final String CLASSNAME = "Manager";

    private String id;
    private String name;
    private String avatarUrl;
    private Long unread;
    private Boolean online;
    private Long alert;

    @Override
    public String getId() {
        return this.id;
    }

    @NonNull
    @Override
    public String getName() {
        // A missing name comes back as an empty string, keeping the NonNull contract.
        return this.name != null ? this.name : "";
    }

    public Boolean getOnline() {
        // A null online flag reads as false.
        return online != null && online;
    }

    @Override
    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    @Override
    public String getPersonId() {
        return id;
    }

    @Override
    public boolean isOwnedBy(@Nullable String entityType, @Nullable String entityId) {
        // Matches only when the type is exactly Manager and the given id is non-null and equal to
        // this id, so a null id on either side never matches.
        return CLASSNAME.equals(entityType)
                && entityId != null
                && entityId.equals(this.id);
    }

    @Override
    public String getPersonType() {
        return CLASSNAME;
    }
}
