// Stand-in for the Android support annotation android.support.annotation.Nullable, which no registry
// here serves. It marks a method that may return null and has no effect at run time.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods only here; the library also allows parameters and fields.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Nullable {
}
