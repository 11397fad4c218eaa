/*
 * Per-request holder whose timestamp is fixed when the object is built, so getTookInMillis
 * measures from construction, not from the first getter call. The setters return this so that
 * calls can be chained.
 */
package com.alberio.edge.encryption.api.container;

import java.util.Map;
import java.util.Optional;

/**
 * Data of one request that must outlive the thread handling it: the monitoring context parked
 * while the request runs asynchronously, the origin URL and the request's timing.
 */
public class RequestScopedContainer {

    /**
     * Set once at construction. For example, if the container is built at 1000 and read at 1250,
     * getTookInMillis gives 250.
     */
    private final long creationTimeInMillis = System.currentTimeMillis();
    private Map executionContext;
    private String originUrl;
    private String requestId;
    private byte[] requestBody;
    private String responseBody;

    public Map getExecutionContext() {
        return executionContext;
    }

    public RequestScopedContainer setExecutionContext(Map executionContext) {
        this.executionContext = executionContext;
        return this;
    }

    /**
     * Drops the parked context, so a later getExecutionContext returns null.
     */
    public void clearExecutionContext() {
        executionContext = null;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public RequestScopedContainer setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Callers get an empty Optional instead of null when no body is stored.
     */
    public Optional<byte[]> getRequestBody() {
        return Optional.ofNullable(requestBody);
    }

    public String getResponseBody() {
        return responseBody;
    }

    public long getCreationTimeInMillis() {
        return creationTimeInMillis;
    }

    public long getTookInMillis() {
        return System.currentTimeMillis() - creationTimeInMillis;
    }
}
