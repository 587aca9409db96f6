/*
 * Holds browser, device, OS, city, country and IP values, with no accessors.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Condition {
    private String browser;
    private String device;
    private String os;
    private String city;
    private String country;
    private String ip;
}
