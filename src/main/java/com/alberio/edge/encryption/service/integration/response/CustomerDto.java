/*
 * Jackson binding for the customer object in the integration list response, holding only
 * customerId. Unknown JSON properties are ignored on reading, and a null customerId is left out
 * when written.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDto {

    @JsonProperty(value = "customerId")
    private String customerId;

    public CustomerDto() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public CustomerDto setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }
}
