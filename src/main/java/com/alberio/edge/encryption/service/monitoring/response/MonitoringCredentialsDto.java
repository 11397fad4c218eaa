/*
 * Jackson binding for the credentials object in the response body. Each field maps to the JSON key
 * of the same name, unknown keys are skipped when reading, and null fields are left out when
 * writing. Setters return this so that values can be chained.
 */
package com.alberio.edge.encryption.service.monitoring.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL affects only serialization; when a key is absent from the input, the matching field
 * simply stays null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringCredentialsDto {

    /**
     * Explicit names fix the JSON keys, so renaming a Java field does not change the expected wire
     * format.
     */
    @JsonProperty("temporaryAccessKey")
    private String temporaryAccessKey;

    @JsonProperty("temporarySecretKey")
    private String temporarySecretKey;

    @JsonProperty("temporaryAccessToken")
    private String temporaryAccessToken;

    @JsonProperty("endpoint")
    private String endpoint;

    @JsonProperty("streamName")
    private String streamName;

    public String getTemporaryAccessKey() {
        return temporaryAccessKey;
    }

    public MonitoringCredentialsDto setTemporaryAccessKey(String temporaryAccessKey) {
        this.temporaryAccessKey = temporaryAccessKey;
        return this;
    }

    public String getTemporarySecretKey() {
        return temporarySecretKey;
    }

    public MonitoringCredentialsDto setTemporarySecretKey(String temporarySecretKey) {
        this.temporarySecretKey = temporarySecretKey;
        return this;
    }

    public String getTemporaryAccessToken() {
        return temporaryAccessToken;
    }

    public MonitoringCredentialsDto setTemporaryAccessToken(String temporaryAccessToken) {
        this.temporaryAccessToken = temporaryAccessToken;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public MonitoringCredentialsDto setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public String getStreamName() {
        return streamName;
    }

    public MonitoringCredentialsDto setStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }
}
