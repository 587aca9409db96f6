// Stand-in for the chat plugin SDK's SkipAttachChannelView: marks an Activity on which the SDK attaches no chat
// launcher view. Nothing attaches one here, so it is an inert marker.
package com.dordavel.channel.plugin.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SkipAttachChannelView {
}
