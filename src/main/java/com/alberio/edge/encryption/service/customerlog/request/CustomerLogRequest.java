/*
 * Body of a customer-visible log entry. NON_NULL leaves unset fields, such as details, out of the
 * JSON, and the setters return this for chaining.
 */
package com.alberio.edge.encryption.service.customerlog.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * A log line shown to the customer in the API's logs; posted as JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CustomerLogRequest {

    private String message;

    private Level level;

    /**
     * Free-form extra data, serialized as a nested JSON object next to the message.
     */
    private Map<String, Object> details;

    public String getMessage() {
        return message;
    }

    public CustomerLogRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    public CustomerLogRequest setLevel(Level level) {
        this.level = level;
        return this;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public CustomerLogRequest setDetails(Map<String, Object> details) {
        this.details = details;
        return this;
    }

    /**
     * Severity of the entry. Jackson writes it by constant name, for example "WARN".
     */
    public enum Level {
        INFO, WARN, ERROR
    }
}
