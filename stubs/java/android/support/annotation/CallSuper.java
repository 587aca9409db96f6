// Stand-in for the Android support library: annotation CallSuper (overriders must call the super method); documentation only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CallSuper {
}
