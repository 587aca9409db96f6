// Stand-in for the chat plugin SDK's SkipAttachChannelView: marks an activity on which the plugin attaches no chat
// launcher view. No launcher view exists here, so it is a marker only.
package com.dordavel.channel.plugin.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SkipAttachChannelView
{
}
