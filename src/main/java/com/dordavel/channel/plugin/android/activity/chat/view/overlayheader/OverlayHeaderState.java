/*
 * Banner states: settled hidden or visible, or a touch in progress.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

public enum OverlayHeaderState {
    HIDDEN,
    VISIBLE,
    TOUCH_DOWN,
    SCROLLING,
}
