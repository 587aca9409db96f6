// Stand-in for the Android support library: annotation ColorRes (the int is a color resource id); documentation only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ColorRes {
}
