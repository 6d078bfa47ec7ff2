// Stand-in for an Android support annotation (android.support.annotation, obfuscated as r), which no
// registry here serves. It marks a method and has no effect at run time.
package android.support.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface r {
}
