/*
 * Exposes a float sort key that OrderedEntityCalculator reads and rewrites.
 */
package com.alberio.entity;

public interface OrderedEntity {

    float getOrder();

    void setOrder(float order);

}
