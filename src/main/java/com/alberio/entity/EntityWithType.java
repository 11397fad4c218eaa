/*
 * Exposes a type value of generic type T; OrderedEntityCalculator groups entities by it.
 */
package com.alberio.entity;

public interface EntityWithType<T> {
    T getType();
}
