/*
 * Implements Guest over fields that are set from outside. The getters add null handling: a missing
 * name becomes empty, a missing named flag becomes false, and a missing profile yields null
 * values. Ownership checks match on the fixed type name Veil plus the id.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.Guest;

import java.util.Map;

/**
 * Guest user of channel.io
 */
public class Veil implements Guest {
    public static final String CLASSNAME = "Veil";

    private String id;
    private String channelId;
    private String name;
    private String avatarUrl;
    private Long createdAt;
    private Long updatedAt;
    /**
     * Alert is a primitive int, so an unset count stays 0.
     */
    private int alert;
    private String mobileNumber;
    private Map<String, Object> profile;
    private Boolean named;
    private String locale;
    private String country;
    private String city;
    private String segment;

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getSegment() {
        return segment;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public boolean isNamed() {
        return named == null ? false : named;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public long getUpdatedAt() {
        return updatedAt;
    }

    @NonNull
    @Override
    public String getName() {
        // A missing name is returned as an empty string to honor the NonNull annotation.
        return name != null ? name : "";
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int getAlert() {
        return alert;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Map<String, Object> getProfile() {
        // Returns the stored map itself, which may be null.
        return profile;
    }

    @Override
    public Object getProfileValue(String key) {
        // Reads a single profile entry and returns null when there is no profile map or no such
        // key.
        if (profile != null) {
            return profile.get(key);
        }
        return null;
    }

    @Override
    public String getPersonId() {
        return this.id;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public boolean isOwnedBy(@Nullable String personType, @Nullable String personId) {
        // Matches only when the type is Veil and the given id is non-null and equals this guest's
        // id.
        return CLASSNAME.equals(personType)
               && personId != null
               && personId.equals(this.id);
    }

    @Override
    public String getPersonType() {
        return CLASSNAME;
    }
}
