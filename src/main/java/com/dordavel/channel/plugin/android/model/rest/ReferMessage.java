/*
 * A Message subtype that only adds its class name constant.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class ReferMessage extends Message {
    public static final String CLASSNAME = "ReferMessage";
}
