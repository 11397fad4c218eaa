/*
 * Unchecked exception declared by getIntegrations; it carries a message and optional cause, and
 * callers need not catch it.
 */
package com.alberio.edge.encryption.service.integration.exception;

public class IntegrationRetrieverServiceException extends RuntimeException {

    public IntegrationRetrieverServiceException(String message) {
        super(message);
    }

    public IntegrationRetrieverServiceException(String message, Throwable cause) {
        super(message, cause);
    }

}
