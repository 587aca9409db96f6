/*
 * Carries the data for an in-app push popup: creation time, sender profile, optional title, chat
 * id and a message turned into a styled span. It is read as a PopupItem for display and as an
 * Entity keyed by its chat id.
 */
package com.dordavel.channel.plugin.android.model.etc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;

import com.dordavel.channel.plugin.android.model.entity.Entity;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.util.ParseUtils;

public class InAppPushItem implements PopupItem, Entity {
    private long createdAt;

    @NonNull
    private ProfileEntity profile;

    @Nullable
    private String title;

    private SpannableStringBuilder formattedSpanMessage;

    @NonNull
    private String chatId;

    public InAppPushItem(long createdAt,
                         @NonNull ProfileEntity profile,
                         @Nullable String title,
                         @NonNull String message,
                         @NonNull String chatId) {
        this.createdAt = createdAt;
        this.profile = profile;
        this.title = title;
        // The raw message is parsed once here, so every later read returns this same builder
        // instead of parsing again.
        this.formattedSpanMessage = ParseUtils.parseMessage(message);
        this.chatId = chatId;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @NonNull
    @Override
    public ProfileEntity getProfile() {
        return profile;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public SpannableStringBuilder getFormattedSpanMessage() {
        return formattedSpanMessage;
    }

    @NonNull
    public String getChatId() {
        return chatId;
    }

    /**
     * The entity id is the chat id, so two popups for the same chat share one id.
     */
    @Override
    public String getId() {
        return chatId;
    }
}
