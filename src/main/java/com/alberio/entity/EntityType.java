/*
 * Describes an entity type by a value string and a display string.
 */
package com.alberio.entity;

public interface EntityType {
    String value();

    String display();
}
