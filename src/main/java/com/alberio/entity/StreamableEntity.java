/*
 * Exposes a region string; the setter returns a StreamableEntity.
 */
package com.alberio.entity;

public interface StreamableEntity {
    String getRegion();

    StreamableEntity setRegion(String region);
}
