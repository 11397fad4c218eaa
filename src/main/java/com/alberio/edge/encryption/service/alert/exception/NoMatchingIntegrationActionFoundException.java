/*
 * Unchecked exception with a message only; it wraps no underlying cause.
 */
package com.alberio.edge.encryption.service.alert.exception;

public class NoMatchingIntegrationActionFoundException extends RuntimeException {

    public NoMatchingIntegrationActionFoundException(String message) {
        super(message);
    }
}
