/*
 * Unchecked exception that only wraps a given cause and extends RuntimeException directly.
 */
package com.alberio.edge.encryption.http.client.exception;

public class RequestSerializationException extends RuntimeException {

    public RequestSerializationException(final Throwable cause) {
        super(cause);
    }

}
