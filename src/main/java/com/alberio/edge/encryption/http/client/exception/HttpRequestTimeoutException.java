/*
 * Wraps an InterruptedIOException as an unchecked HttpRequestException, which DefaultRetryPolicy
 * treats as retryable.
 */
package com.alberio.edge.encryption.http.client.exception;

import java.io.InterruptedIOException;

public class HttpRequestTimeoutException extends HttpRequestException {

    public HttpRequestTimeoutException(final InterruptedIOException ex) {
        super(ex);
    }

}
