/*
 * Groups a typed set of action buttons, both exposed only through getters.
 */
package com.dordavel.channel.plugin.android.model;

import java.util.List;

public class MessageAction {
    private String type;
    private List<ActionButton> buttons;

    public String getType() {
        return type;
    }
    public List<ActionButton> getButtons() {
        return buttons;
    }
}
