/*
 * Payload of an integration list response, pairing the customer data with the integrations, mapped
 * from the customerData and integrations JSON properties.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties( ignoreUnknown = true )
public class IntegrationListResponseDataDto {

    @JsonProperty("customerData")
    private CustomerDto customerDto;

    /**
     * A missing integrations property leaves this null rather than empty, so callers that iterate
     * it must check for null first.
     */
    @JsonProperty("integrations")
    private List<IntegrationDto> integrationDtoList;

}
