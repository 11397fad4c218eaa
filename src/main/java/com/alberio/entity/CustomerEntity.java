/*
 * Entity bound to a customer id that also reports its EntityType.
 */
package com.alberio.entity;

public interface CustomerEntity extends Entity {

    String getCustomerId();

    void setCustomerId(String customerId);

    EntityType getEntityType();

}
