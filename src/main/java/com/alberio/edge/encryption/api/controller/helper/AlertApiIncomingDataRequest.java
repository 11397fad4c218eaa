/*
 * Pairs a parsed alert request with its key so both travel through handling as one object. The
 * setters return this for chaining, and both fields stay null until set.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.alberio.edge.encryption.api.controller.alert.request.BaseAlertApiRequest;

/**
 * An alert API call with the integration key it came with.
 */
public class AlertApiIncomingDataRequest {

    private String apiKey;

    private BaseAlertApiRequest request;

    public String getApiKey() {
        return apiKey;
    }

    public AlertApiIncomingDataRequest setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public BaseAlertApiRequest getRequest() {
        return request;
    }

    public AlertApiIncomingDataRequest setRequest(BaseAlertApiRequest request) {
        this.request = request;
        return this;
    }
}
