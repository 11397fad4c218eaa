/*
 * Holds the parameters, body and headers of one incoming request as three maps that start empty
 * and are never replaced. The add methods merge entries into these maps and ignore null or empty
 * input. A repeated key overwrites the earlier value. The getters return the live maps, so changes
 * made through them alter this object.
 */
package com.alberio.edge.encryption.service.integration;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class IncomingData {
    private Map<String, Object> requestParameters = new HashMap<>();
    private Map<String, Object> requestBody = new HashMap<>();
    private Map<String, Object> requestHeaders = new HashMap<>();


    public Map<String, Object> getRequestParameters() {
        return requestParameters;
    }

    public Map<String, Object> getRequestBody() {
        return requestBody;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    public void addRequestParameters(Map<String, Object> requestParams) {
        if (!CollectionUtils.isEmpty(requestParams)) {
            this.requestParameters.putAll(requestParams);
        }
    }

    public void addRequestBody(Map<String, Object> requestBody) {
        if (!CollectionUtils.isEmpty(requestBody)) {
            this.requestBody.putAll(requestBody);
        }
    }

    public void addHeader(Map<String, Object> requestHeaders) {
        if (!CollectionUtils.isEmpty(requestHeaders)) {
            this.requestHeaders.putAll(requestHeaders);
        }
    }
}
