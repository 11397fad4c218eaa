/*
 * Error body written as {"message": ...}. The annotated field is serialized even though it has no
 * getter.
 */
package com.alberio.edge.encryption.api.error;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class ErrorResponse implements ExceptionalResponse {

    @JsonProperty("message")
    private final String message;

    public ErrorResponse(String message) {
        this.message = message;
    }
}
