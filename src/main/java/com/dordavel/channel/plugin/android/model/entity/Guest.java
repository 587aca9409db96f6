package com.dordavel.channel.plugin.android.model.entity;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Base interface class for user of Channel.io
 *
 * Guest is corresponding to server's Veil class.
 */
public interface Guest extends Person {

    /**
     * Get mobile number
     */
    String getMobileNumber();

    /**
     * Get segments
     */
    String getSegment();

    /**
     * Get country
     */
    String getCountry();

    /**
     * Get city
     */
    String getCity();

    /**
     * Get locale (the language that user preferred)
     */
    String getLocale();

    /**
     * Check if this guest user has a profile name
     */
    boolean isNamed();

    /**
     * The time when guest is created
     */
    long getCreatedAt();

    /**
     * The time when guest is updated in time unit as long
     */
    long getUpdatedAt();

    /**
     * Get number of missed messages for to guest
     */
    int getAlert();

    /**
     * Get profile list
     */
    @Nullable Map<String, Object> getProfile();

    /**
     * Get a specific profile from profile list by given key
     */
    @Nullable Object getProfileValue(String key);
}
