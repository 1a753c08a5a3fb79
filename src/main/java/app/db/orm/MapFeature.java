/*
 * Runtime-visible annotation for types that carries a name and a required flag, false by default,
 * so the values can be read by reflection.
 */
package app.db.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface MapFeature {
    String name();

    boolean required() default false;
}
