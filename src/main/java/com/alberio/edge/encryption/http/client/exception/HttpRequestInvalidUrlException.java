/*
 * Wraps a URISyntaxException as the cause of an unchecked HttpRequestException for unparseable
 * URLs.
 */
package com.alberio.edge.encryption.http.client.exception;

import java.net.URISyntaxException;

public class HttpRequestInvalidUrlException extends HttpRequestException {

    public HttpRequestInvalidUrlException(final URISyntaxException ex) {
        super(ex);
    }

}
