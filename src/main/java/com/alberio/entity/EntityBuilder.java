/*
 * Builder contract whose build() yields an Entity of type T.
 */
package com.alberio.entity;

public interface EntityBuilder<T extends Entity> {
    T build();
}
