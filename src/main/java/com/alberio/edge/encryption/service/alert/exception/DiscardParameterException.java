/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.alberio.edge.encryption.service.alert.exception;

public class DiscardParameterException extends RuntimeException {

    public DiscardParameterException(String message) {
        super(message);
    }
}
