/*
 * Unchecked exception that carries only a caller-supplied message, so code that throws it need not
 * declare it.
 */
package com.alberio.edge.encryption.api.controller.alert.exception;

public class IntegrationNotFoundException extends RuntimeException {

    public IntegrationNotFoundException(String message) {
        super(message);
    }
}
