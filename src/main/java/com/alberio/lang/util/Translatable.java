/*
 * Declares a no-argument translate method returning a value of type T.
 */
package com.alberio.lang.util;

public interface Translatable<T> {

    T translate();
}
