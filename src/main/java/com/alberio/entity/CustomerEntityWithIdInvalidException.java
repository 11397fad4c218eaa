/*
 * Checked exception raised when a customer-scoped entity's identifiers are blank.
 */
package com.alberio.entity;

public class CustomerEntityWithIdInvalidException extends Exception {

    public CustomerEntityWithIdInvalidException(String message) {
        super(message);
    }

}
