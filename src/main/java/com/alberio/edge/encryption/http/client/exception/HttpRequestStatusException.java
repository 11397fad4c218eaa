/*
 * Carries the status code, reason phrase and response body of a server reply as an unchecked
 * HttpRequestException, and HttpUtils reads its status code to spot 5xx and 429 failures.
 */
package com.alberio.edge.encryption.http.client.exception;

public class HttpRequestStatusException extends HttpRequestException {

    private final int statusCode;
    private final String reasonPhrase;
    private final String responseContent;

    public HttpRequestStatusException(final int statusCode, final String reasonPhrase, final String responseContent) {
        // The message joins all three values, e.g. 503 with Service Unavailable reads [503 Service
        // Unavailable] followed by the body.
        super("Server has responded with [" + statusCode + " " + reasonPhrase + "]. Response content: " + responseContent);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseContent = responseContent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public String getResponseContent() {
        return responseContent;
    }

}
