/*
 * Unchecked base exception for HTTP request failures; its constructors pass a message, a cause or
 * both to RuntimeException.
 */
package com.alberio.edge.encryption.http.client.exception;

public class HttpRequestException extends RuntimeException {

    public HttpRequestException(final String message) {
        super(message);
    }

    public HttpRequestException(final Throwable ex) {
        super(ex);
    }

    public HttpRequestException(final String message, final Throwable ex) {
        super(message, ex);
    }

}
