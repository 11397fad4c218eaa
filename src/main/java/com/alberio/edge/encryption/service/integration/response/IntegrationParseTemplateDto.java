/*
 * Wraps a parse-template response whose data property is held as a plain Object, so Jackson fills
 * it with whatever structure the JSON holds (maps, lists, strings, numbers) instead of a fixed
 * class.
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
public class IntegrationParseTemplateDto {

    @JsonProperty(value = "data")
    private Object data;
}
