/*
 * Lets the host report that it can still scroll up, which blocks banner dragging.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

public interface OverlayHeaderCallback {
    boolean canScrollTop();
}
