/*
 * Outer wrapper of an integration list response that holds the payload under the JSON property
 * data; unknown properties are ignored when read and a null payload is omitted when written.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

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
public class IntegrationListResponseDto {

    @JsonProperty(value = "data")
    private IntegrationListResponseDataDto integrationListResponseDataDto;
}
