/*
 * Holds the per-request options HttpAction reads (custom headers, URL query parameters, a retry
 * policy and a body supplier) and can itself be the JSON body of POST, PUT and PATCH. The option
 * fields carry @JsonIgnore so Jackson leaves them out of that body, while requestIdentifier is
 * written.
 */
package com.alberio.edge.encryption.http.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alberio.edge.encryption.http.client.retry.RetryPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;

public class HttpRequest {


    @JsonIgnore
    private Map<String, String> customRequestHeaders;

    @JsonIgnore
    private Map<String, String> customUrlParameters;

    @JsonIgnore
    private RetryPolicy retryPolicy;

    @JsonIgnore
    private Supplier<Object> customBodySupplier;

    private String requestIdentifier;


    /**
     * Returns an empty map until a header is put, and otherwise a read-only view, so headers
     * change only through putCustomHeader.
     */
    @JsonIgnore
    public final Map<String, String> getCustomRequestHeaders() {
        if (customRequestHeaders == null) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(customRequestHeaders);
    }

    /**
     * Rejects a blank key or null value; the map is created on the first put, and a repeated key
     * replaces the earlier value.
     */
    public final void putCustomHeader(String key, String value) {
        Validate.notBlank(key);
        Validate.notNull(value);
        if (customRequestHeaders == null) {
            customRequestHeaders = new HashMap<>(1);
        }
        customRequestHeaders.put(key, value);
    }

    @JsonIgnore
    public final Map<String, String> getCustomUrlParameters() {
        if (customUrlParameters == null) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(customUrlParameters);
    }

    /**
     * Same rules as putCustomHeader; HttpAction skips any parameter whose name the base URL's
     * query already has.
     */
    public final void putCustomUrlParameter(String key, String value) {
        Validate.notBlank(key);
        Validate.notNull(value);
        if (customUrlParameters == null) {
            customUrlParameters = new HashMap<>(1);
        }
        customUrlParameters.put(key, value);
    }

    public final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }

    public Supplier<Object> getCustomBodySupplier() {
        return customBodySupplier;
    }

    /**
     * Returns this for chaining; the supplier's result replaces this object as the JSON body and
     * is fetched again on each attempt.
     */
    public HttpRequest setCustomBodySupplier(Supplier<Object> customBodySupplier) {
        this.customBodySupplier = customBodySupplier;
        return this;
    }
}
