/*
 * Marks a class whose instances SRCacheManager keeps in its timestamped cache; runtime retention
 * lets the manager read the mark by reflection.
 */
package ag.sportradar.sdk.internal.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheRetainable {
    boolean isPermanent() default false;
}
