/*
 * Adds a default check that both the customer id and the entity id are present.
 */
package com.alberio.entity;

import org.apache.commons.lang3.StringUtils;

public interface CustomerEntityWithId extends CustomerEntity, EntityWithId {

    /**
     * Checks customerId first, then id; a null, empty or whitespace-only value fails with the
     * matching message.
     */
    default void validateIdentifier() throws CustomerEntityWithIdInvalidException {
        if (StringUtils.isBlank(getCustomerId())) {
            throw new CustomerEntityWithIdInvalidException("Property [customerId] cannot be empty.");
        }

        if (StringUtils.isBlank(getId())) {
            throw new CustomerEntityWithIdInvalidException("Property [entityId] cannot be empty.");
        }
    }
}
