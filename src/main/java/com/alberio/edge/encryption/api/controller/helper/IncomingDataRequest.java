/*
 * Holds the parts of one incoming integration call: API key, request parameters, body, headers,
 * integration type and URI. Every setter returns the same instance, so a request can be built in
 * one chained expression. equals, hashCode and toString all cover the same six fields.
 */
package com.alberio.edge.encryption.api.controller.helper;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IncomingDataRequest {

    private String apiKey;

    /**
     * The parameter, body and header setters keep the caller's map reference, so later changes to
     * those maps show through this object.
     */
    private Map<String, Object> requestParams;

    private Map<String, Object> requestBody;

    private Map<String, Object> requestHeaders;

    private String integrationType;

    private String requestUri;

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Returning this is what allows the chained building style; the other setters follow the same
     * pattern.
     */
    public IncomingDataRequest setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public IncomingDataRequest setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public Map<String, Object> getRequestBody() {
        return requestBody;
    }

    public IncomingDataRequest setRequestBody(Map<String, Object> requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    public IncomingDataRequest setRequestHeaders(Map<String, Object> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public IncomingDataRequest setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
        return this;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public IncomingDataRequest setRequestUri(String requestUri) {
        this.requestUri = requestUri;
        return this;
    }

    /**
     * Uses getClass, so an instance never equals a subclass instance; maps are compared by content
     * through their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IncomingDataRequest that = (IncomingDataRequest) o;
        return
                Objects.equals(apiKey, that.apiKey) &&
                        Objects.equals(requestParams, that.requestParams) &&
                        Objects.equals(requestBody, that.requestBody) &&
                        Objects.equals(requestHeaders, that.requestHeaders) &&
                        Objects.equals(integrationType, that.integrationType) &&
                        Objects.equals(requestUri, that.requestUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent.
        return Objects.hash(apiKey, requestParams, requestBody, requestHeaders, integrationType, requestUri);
    }

    @Override
    public String toString() {
        // Prints every field in full, including the API key and headers.
        return new ToStringBuilder(this)
                .append("apiKey", apiKey)
                .append("requestParams", requestParams)
                .append("requestBody", requestBody)
                .append("requestHeaders", requestHeaders)
                .append("integrationType", integrationType)
                .append("requestUri", requestUri)
                .toString();
    }
}
