/*
 * Wraps an IOException as the cause of an unchecked HttpRequestException.
 */
package com.alberio.edge.encryption.http.client.exception;

import java.io.IOException;

public class HttpRequestIOException extends HttpRequestException {

    public HttpRequestIOException(final IOException ex) {
        super(ex);
    }

}
