/*
 * Carries the base URL, API key and request body for one alert API call; the chained setters store
 * each value as given.
 */
package com.alberio.edge.encryption.service.alert.request;

import com.alberio.edge.encryption.api.controller.alert.request.BaseAlertApiRequest;

public class AlertApiActionRequest {
    private String baseUrl;
    private String apiKey;
    /**
     * Typed as BaseAlertApiRequest, so any subtype of it can be carried here.
     */
    private BaseAlertApiRequest request;

    public String getBaseUrl() {
        return baseUrl;
    }

    public AlertApiActionRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getApiKey() {
        return apiKey;
    }

    public AlertApiActionRequest setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public BaseAlertApiRequest getRequest() {
        return request;
    }

    public AlertApiActionRequest setRequest(BaseAlertApiRequest request) {
        this.request = request;
        return this;
    }
}
