package com.alberio.edge.encryption.http.client;

import java.io.IOException;

/**
 * Turns a 2xx response body into the result type; the body may be empty, or null when the
 * response has none.
 */
public interface ResponseBuilder<T> {
    T buildResponse(String responseContent) throws IOException;
}
