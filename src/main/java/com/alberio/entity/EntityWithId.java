/*
 * Entity identified by a string id that can be read and set.
 */
package com.alberio.entity;

public interface EntityWithId extends Entity {

    String getId();

    void setId(String id);

}
