/*
 * Unchecked exception that only wraps a given cause and, unlike the HTTP request exceptions,
 * extends RuntimeException directly.
 */
package com.alberio.edge.encryption.http.client.exception;

public class ResponseDeserializationException extends RuntimeException {

    public ResponseDeserializationException(final Throwable cause) {
        super(cause);
    }

}
