// Stand-in for the chat plugin SDK's TargetCondition: one condition of a push bot's target, filled from JSON.
package com.dordavel.channel.plugin.android.model.rest;

public class TargetCondition
{
    private String key;
    private String operator;
    private String value;
}
