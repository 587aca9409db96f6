/*
 * Holds a key and an id, with no accessors or behavior.
 */
package com.dordavel.channel.plugin.android.model;

public class Submit {
    private String key;
    private String id;
}
