/*
 * Unchecked exception for credential retrieval failures, with an optional cause. Because it
 * extends RuntimeException, callers are not forced to catch it.
 */
package com.alberio.edge.encryption.service.monitoring.exception;

public class MonitoringCredentialsRetrieverServiceException extends RuntimeException {

    public MonitoringCredentialsRetrieverServiceException(String message) {
        super(message);
    }

    public MonitoringCredentialsRetrieverServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
