/*
 * Serializable error body that pairs a fixed explanatory message with a map from field names to
 * error messages; the exception handlers in this package fill the map.
 */
package com.alberio.edge.encryption.api.error;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public final class BeanValidationErrorResponse implements ExceptionalResponse {

    @JsonProperty("message")
    private final String message = "Request body is not processable. Please check the errors.";

    @JsonProperty("errors")
    private final Map<String, String> errors;

    BeanValidationErrorResponse() {
        this.errors = new HashMap<>();
    }

    public BeanValidationErrorResponse(Map<String, String> errors) {
        // Copies the caller's map, so later changes to that map do not alter this response.
        this.errors = new HashMap<>(errors);
    }

    void addError(String field, String message){
        errors.put(field, message);
    }

    Map<String, String> getErrors() {
        return errors;
    }
}
