// Stand-in for the Android support library: annotation RawRes (the int is a raw resource id); documentation only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RawRes {
}
