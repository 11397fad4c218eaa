package com.alberio.lang.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation to inform developers that element must be used only by Jackson JSON deserializer.
 * <p/>
 * Any intentional direct use of the marked method in source code should be avoided except from JSON deserializers.
 * <p/>
 * Even though the method should be kept in the source code, it is not meant to be called directly,
 * not even by its own test classes!
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JacksonRequiredOnly {
}
