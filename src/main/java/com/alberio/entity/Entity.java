/*
 * Cloneable, cacheable contract for reading and setting insertion and update timestamps.
 */
package com.alberio.entity;

import com.alberio.cache.CacheElement;

public interface Entity extends ICloneable<Entity>, CacheElement {

    long getInsertedAt();

    void setInsertedAt(long insertedAt);

    long getUpdatedAt();

    void setUpdatedAt(long updatedAt);
}
