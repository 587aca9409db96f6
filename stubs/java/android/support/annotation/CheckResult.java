// Stand-in for the Android support library: annotation CheckResult (the return value should be used); documentation only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CheckResult {
}
