/*
 * A runtime-visible method annotation that names a ResponseWrapper class, DefaultResponseWrapper
 * when none is given, so reflection can read it.
 */
package me.lanvitia.lib.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WithWrapper {
	Class<? extends ResponseWrapper> value() default DefaultResponseWrapper.class;
}
