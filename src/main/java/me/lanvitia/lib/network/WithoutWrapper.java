/*
 * A runtime-visible marker that makes ResponseUnwrapAdapterFactory decline a service method, so
 * that method receives the raw body.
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
public @interface WithoutWrapper {
}
