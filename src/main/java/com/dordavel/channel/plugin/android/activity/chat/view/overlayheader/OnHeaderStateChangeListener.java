/*
 * Receives a show or hide event on every banner translation.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

public interface OnHeaderStateChangeListener {
    void onBannerShow();
    void onBannerHide();
}
