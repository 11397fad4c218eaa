/*
 * Customer-scoped entity with an id that also reports an enabled flag.
 */
package com.alberio.entity;

public interface EntityWithExternalEnabledState extends CustomerEntityWithId {

    boolean isEnabled();

    @Override
    String getId();

}
