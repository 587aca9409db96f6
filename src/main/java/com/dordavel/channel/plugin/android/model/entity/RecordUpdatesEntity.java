package com.dordavel.channel.plugin.android.model.entity;

/**
 * Entity that also exposes its last update time, possibly null.
 */
public interface RecordUpdatesEntity extends Entity {

    /**
     * Get updated time in long unit
     */
    Long getUpdatedAt();
}
