/*
 * Unchecked exception carrying a message and, optionally, a cause; callers need not declare or
 * catch it.
 */
package com.alberio.edge.encryption.service.integration.exception;

public class AlertApiServiceException extends RuntimeException {

    public AlertApiServiceException(String message) {
        super(message);
    }

    public AlertApiServiceException(String message, Throwable cause) {
        super(message, cause);
    }

}
