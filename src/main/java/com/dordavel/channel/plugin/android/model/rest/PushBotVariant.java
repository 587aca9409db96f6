/*
 * Holds one variant's display content: title, message, button title and redirect, image thumbnail,
 * attachment, image redirect and bot name, each returned as stored.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class PushBotVariant {
    private String id;
    private String title;
    private String message;
    private String nudgeId;
    private String buttonTitle;
    private String buttonRedirectUrl;
    private PreviewThumb imageThumb;
    private String attachment;
    private String imageRedirectUrl;
    private String botName;

    public String getId() {
        return id;
    }

    /**
     * The push bot id is read from the nudgeId field.
     */
    public String getPushBotId() {
        return nudgeId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonRedirectUrl() {
        return buttonRedirectUrl;
    }

    public PreviewThumb getImageThumb() {
        return imageThumb;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getImageRedirectUrl() {
        return imageRedirectUrl;
    }

    public String getBotName() {
        return botName;
    }
}
