package com.alberio.edge.encryption.service.alert.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The API's answer to an alert action; unknown fields of the answer are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertActionResponse {

    /**
     * Null when the answer has no "result" key.
     */
    @JsonProperty("result")
    private String result;

    public String getResult() {
        return result;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AlertActionResponse setResult(String result) {
        this.result = result;
        return this;
    }
}
