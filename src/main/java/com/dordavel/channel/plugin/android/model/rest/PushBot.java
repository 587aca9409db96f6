/*
 * Holds a push bot's settings as an Entity: run flags, goal type and event, trigger event and
 * delay, and target conditions.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.support.annotation.NonNull;

import com.dordavel.channel.plugin.android.model.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class PushBot implements Entity {
    private String id;
    private Boolean run;
    private List<List<TargetCondition>> target;
    private String goalType;
    private String goalEventName;
    private Boolean runOnAway;
    private String triggerEvent;
    private Integer triggerDelay;

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * run, runOnAway and triggerDelay are boxed and returned as stored, so callers must allow
     * null.
     */
    public Boolean getRun() {
        return run;
    }

    @NonNull
    public List<List<TargetCondition>> getTarget() {
        // A missing target yields a new empty list, so callers can iterate without a null check.
        // The list is not stored, so adding to it leaves the bot unchanged.
        if (target == null) {
            return new ArrayList<>();
        }
        return target;
    }

    public String getGoalType() {
        return goalType;
    }

    public String getGoalEventName() {
        return goalEventName;
    }

    public Boolean getRunOnAway() {
        return runOnAway;
    }

    public String getTriggerEvent() {
        return triggerEvent;
    }

    public Integer getTriggerDelay() {
        return triggerDelay;
    }
}
